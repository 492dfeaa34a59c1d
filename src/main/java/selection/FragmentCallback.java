/*
 * Serves as either of two observers of the TV album picker's view model, chosen by kind. For kind
 * 0 it reads status events: an error ends loading and shows the message, done ends loading and
 * posts task 17 for the fragment, and other statuses are ignored. For any other kind it reads task
 * events: a sign-in-again request empties the stored account name and launches the login screen
 * through the fragment's launcher, and a two-factor request opens a numeric text dialog that
 * cannot be cancelled.
 */
package selection;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Toast;

import app.slideshow.Status;
import app.slideshow.StatusEvent;
import app.slideshow.TaskEvent;
import app.slideshow.TaskType;
import app.prefs.PrefsHelper;
import app.task.TaskRunnable;

import com.prirator.slideshow_icloud.LoginActivity;
import com.prirator.slideshow_icloud.R;
import com.prirator.slideshow_icloud.tv.settings.SelectAlbumActivity;
import com.prirator.slideshow_icloud.tv.settings.SelectAlbumFragment;
import com.prirator.slideshow_lib.ui.dialog.EditTextDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Observers of the TV album picker's view model: kind 0 takes status events (album list loaded or
 * failed), any other kind takes task events (sign in again, two-factor code).
 */
public final class FragmentCallback extends Lambda implements Function1 {
    public final SelectAlbumFragment fragment;
    public final int kind;

    public FragmentCallback(SelectAlbumFragment fragment, int kind) {
        // Arity 1, as Kotlin's Lambda base class requires for a one-argument function.
        super(1);
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object obj) {
        SelectAlbumActivity parent = fragment.getParent();
        // The event type is inferred from kind, so an event of the other type throws
        // ClassCastException at the cast.
        if (kind == 0) {
            StatusEvent event = (StatusEvent) obj;
            if (event.status == Status.ERROR) {
                parent.setLoading(false);
                parent.showMessageDialog(event.message);
            } else if (event.status == Status.DONE) {
                parent.setLoading(false);
                // runOnUiThread runs the task at once when already on the UI thread, and posts it
                // otherwise.
                parent.runOnUiThread(new TaskRunnable(17, fragment));
            }
        } else {
            TaskEvent event = (TaskEvent) obj;
            if (event.type == TaskType.RE_OAUTH) {
                // A null message skips only the toast; the login still opens.
                if (event.message != null) {
                    Toast.makeText(parent, event.message, Toast.LENGTH_LONG).show();
                }
                // The stored account name is emptied before the login screen opens.
                PrefsHelper.putStringPref(parent, "ACCOUNT_NAME", "");
                fragment.getActivityResultLauncher().launch(new Intent(parent, LoginActivity.class));
            } else if (event.type == TaskType.TWO_FACTOR_AUTH) {
                EditTextDialogFragment dialog = new EditTextDialogFragment();
                Bundle arguments = new Bundle();
                arguments.putString("TAG_TITLE", fragment.getString(R.string.slideshow_two_factor_title));
                arguments.putString("TAG_MESSAGE", fragment.getString(R.string.slideshow_two_factor_message));
                arguments.putString("TAG_CURRENT_TEXT", "");
                // Numeric keyboard only, for a digit code.
                arguments.putInt("KEY_INPUT_TYPE", InputType.TYPE_CLASS_NUMBER);
                dialog.setArguments(arguments);
                // Back and outside taps cannot dismiss it.
                dialog.setCancelable(false);
                // Uses the fragment's child manager, so the dialog belongs to the picker fragment
                // rather than the activity.
                dialog.show(fragment.getChildFragmentManager(), "TAG");
            }
        }
        return Unit.INSTANCE;
    }
}
