/*
 * Nulls home's accountFragment when the dialog it listens to is dismissed; the account test
 * expects that field to be null afterwards.
 */
package listeners;

import android.content.DialogInterface;

import com.fenvozo.livestore.activities.HomeActivity;

/** When the account dialog closes, home forgets it. */
public class AccountListener implements DialogInterface.OnDismissListener {
    private final HomeActivity activity;

    public AccountListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.accountFragment = null;
    }
}
