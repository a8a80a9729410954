/*
 * Shows an error message with one button, labelled with the stored language's Change Playlist
 * word, that calls whatever listener is set when the dialog is built.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import helpers.AppUtils;

public class ConnectionErrorDialog extends DialogFragment {
    public DialogInterface.OnClickListener listener;
    private String[] texts;

    public static ConnectionErrorDialog newInstance(Context context, String message) {
        ConnectionErrorDialog dialog = new ConnectionErrorDialog();
        // The label is read when newInstance runs, so the current word table decides it.
        dialog.texts = new String[]{message, AppUtils.getWordModels(context).getChange_playlist()};
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(texts[0])
                .setPositiveButton(texts[1], listener)
                .create();
    }
}
