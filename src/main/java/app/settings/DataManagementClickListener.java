/*
 * Handles clicks on the data-management settings rows, with the action fixed by an integer at
 * construction. Three branches only ask the hosting activity to show a non-cancelable confirmation
 * dialog under a distinct tag. Branch 2 instead clears the thumbnail cache at once, toasts the
 * outcome and pops the page.
 */
package app.settings;

import android.content.Context;
import android.widget.Toast;

import androidx.preference.Preference;

import app.prefs.PrefsHelper;
import app.task.TaskRunnable;

import com.prirator.slideshow_icloud.R;
import com.prirator.slideshow_lib.mobile.settings.DataManagementFragment;

import compat.Logger;

import java.io.File;
import java.text.SimpleDateFormat;

public final class DataManagementClickListener implements Preference.OnPreferenceClickListener {
    /**
     * Chooses the branch in onPreferenceClick; any value other than 0, 1 and 2 falls to the
     * default branch.
     */
    public final int actionId;
    public final DataManagementFragment fragment;

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        DataManagementFragment fragment = this.fragment;
        switch (this.actionId) {
            case 0: {
                MobileSettingsHost parent = fragment.parent;
                // The message text is formatted with a contact address and the instance id from
                // PrefsHelper.
                String string = fragment.getString(R.string.confirm_send_support_email, "support@app.example", PrefsHelper.getInstanceId(parent));
                // Each branch passes its own tag, so the dialogs it shows can be told apart by
                // tag.
                parent.showConfirmDialog(string, "TAG_SEND_EMAIL");
                return true;
            }
            case 1: {
                MobileSettingsHost parent = fragment.parent;
                String string = fragment.getString(R.string.confirm_remove_data);
                parent.showConfirmDialog(string, "TAG_DIALOG_REMOVE");
                return true;
            }
            case 2: {
                String string;
                try {
                    // The task runs on its own thread, in parallel with the preference removal and
                    // file deletion below.
                    new Thread(new TaskRunnable(20, fragment)).start();
                    SimpleDateFormat dateFormat = PrefsHelper.dateFormat;
                    MobileSettingsHost parent = fragment.parent;
                    // The stored CACHE_PHOTOS preference is removed before the matching files are
                    // deleted.
                    PrefsHelper.removePref(parent, "CACHE_PHOTOS");
                    Context context = fragment.parent;
                    String absolutePath = context.getFilesDir().getAbsolutePath();
                    CacheFileFilter filter = new CacheFileFilter(0);
                    // Delete the cached album thumbnails from the files directory.
                    String[] names = new File(absolutePath).list(filter);
                    // If the directory cannot be listed, names is null and reading its length
                    // throws, which the catch below turns into the failure toast.
                    int length = names.length;
                    for (int i = 0; i < length; i++) {
                        String name = names[i];
                        new File(absolutePath + "/" + name).delete();
                    }
                } catch (Exception e) {
                    Logger.recordException(e);
                    Context context = fragment.parent;
                    string = context.getString(R.string.message_api_key_send_failed, context.getString(R.string.clear_cache_action));
                    Toast.makeText(fragment.getContext(), string, Toast.LENGTH_LONG).show();
                    fragment.getParentFragmentManager().popBackStack();
                    return true;
                }
                // Reached only when every step above finished without throwing.
                Context context = fragment.parent;
                string = context.getString(R.string.tv_setting_saved, context.getString(R.string.clear_cache_action));
                Toast.makeText(fragment.getContext(), string, Toast.LENGTH_LONG).show();
                fragment.getParentFragmentManager().popBackStack();
                return true;
            }
            // Handles any actionId other than 0, 1 and 2.
            default: {
                MobileSettingsHost parent = fragment.parent;
                String string = fragment.getString(R.string.confirm_open_cancel_page);
                parent.showConfirmDialog(string, "TAG_OPEN_CANCEL_PAGE");
                return true;
            }
        }
    }

    public DataManagementClickListener(DataManagementFragment dataManagementFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = dataManagementFragment;
    }
}
