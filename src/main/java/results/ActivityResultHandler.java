package results;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.prirator.slideshow_icloud.tv.settings.SelectAlbumFragment;

/**
 * Result of the login screen opened by the TV album picker: the entered id and password sign in
 * again (the demo account takes the sample albums); a cancelled login closes the picker.
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final SelectAlbumFragment fragment;

    public ActivityResultHandler(int kind, SelectAlbumFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        // An OK result with no data counts as cancelled and closes the picker.
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            // The spinner is switched off by the status observer on DONE or ERROR.
            fragment.getParent().setLoading(true);
            // A missing extra reaches signIn as null.
            fragment.getViewModel().signIn(data.getStringExtra("LOGIN_ID"), data.getStringExtra("LOGIN_PW"));
        } else {
            fragment.getParent().finish();
        }
    }
}
