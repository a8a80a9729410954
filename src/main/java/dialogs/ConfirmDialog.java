/*
 * A two-button alert whose four texts come from newInstance and whose buttons call listener, which
 * must be set before either button is pressed.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ConfirmDialog extends DialogFragment {
    public interface OnConfirmListener {
        void onConfirm();

        void onCancel();
    }

    public OnConfirmListener listener;
    private String[] texts;

    public static ConfirmDialog newInstance(String title, String message, String positive, String negative) {
        ConfirmDialog dialog = new ConfirmDialog();
        // Order is title, message, positive, negative, matching the indexes read in
        // onCreateDialog.
        dialog.texts = new String[]{title, message, positive, negative};
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(texts[0])
                .setMessage(texts[1])
                .setPositiveButton(texts[2], (dialog, which) -> listener.onConfirm())
                .setNegativeButton(texts[3], (dialog, which) -> listener.onCancel())
                .create();
    }
}
