/*
 * Ignores which dialog or button fired and replays a tap on home's changeLayout view through
 * HomeActivity.onClick, so the dialog and the tile share one path.
 */
package callbacks;

import android.content.DialogInterface;

import com.fenvozo.livestore.activities.HomeActivity;

/** The connection-error dialog's button takes the change-playlist tile's path. */
public class NoConnectionCallback implements DialogInterface.OnClickListener {
    private final HomeActivity activity;

    public NoConnectionCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onClick(activity.changeLayout);
    }
}
