package callbacks;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.fenvozo.livestore.activities.HomeActivity;

/** The settings screen may have changed the language, so home applies its words again. */
public class ResultCallback implements ActivityResultCallback<ActivityResult> {
    private final HomeActivity activity;

    public ResultCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        activity.applyLocalizedText();
    }
}
