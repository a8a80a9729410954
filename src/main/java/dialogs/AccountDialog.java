package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.fenvozo.livestore.activities.HomeActivity;
import com.fenvozo.livestore.models.LoginModel;

import helpers.PreferenceHelper;

import utils.DeviceUtils;

/** The stored username and the stored login's expiry. */
public class AccountDialog extends DialogFragment {
    public HomeActivity activity;
    public DialogInterface.OnDismissListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // activity must be set before the dialog is built; it supplies both the context and the
        // words.
        PreferenceHelper prefs = new PreferenceHelper(activity);
        LoginModel login = prefs.getLoginModel();
        // With no stored login the second line is empty; a login without exp_date shows Unlimited.
        String expiry = login != null ? DeviceUtils.formatExpireDate(login.getExp_date()) : "";
        return new AlertDialog.Builder(activity)
                .setTitle(activity.words.getAccount())
                .setMessage(prefs.getUsername() + "\n" + expiry)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // listener must be set before dismissal; it lets the owner drop its reference to this
        // fragment.
        listener.onDismiss(dialog);
    }
}
