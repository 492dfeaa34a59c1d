package callback;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.prirator.slideshow_icloud.R;
import com.prirator.slideshow_icloud.mobile.settings.SelectAlbumFragment;

/**
 * The login screen's answer to the phone album picker (kind 6): the id and password sign in
 * again (the demo account takes the sample albums); a cancelled login leaves the picker.
 */
public final class ResultCallback implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final SelectAlbumFragment fragment;

    public ResultCallback(int kind, SelectAlbumFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        SelectAlbumFragment fragment = this.fragment;
        Intent data = result.getData();
        // Signs in only with both a success code and an Intent; an absent extra reaches signIn as
        // null.
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            fragment.getViewModel().signIn(data.getStringExtra("LOGIN_ID"), data.getStringExtra("LOGIN_PW"));
        } else {
            // Any other result, cancel included, shows the error and pops the picker off the back
            // stack.
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.picScheduleAddressBook_OauthError), Toast.LENGTH_SHORT).show();
            fragment.getParentFragmentManager().popBackStack();
        }
    }
}
