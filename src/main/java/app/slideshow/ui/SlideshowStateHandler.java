/*
 * Reacts to events for a SlideshowActivity, with the variant choosing the event kind. Variant 0
 * takes a TaskEvent and, by its type, finishes the service, shows an error, starts the slideshow,
 * returns to login, or asks for a numeric two-factor code. Variant 1 only sets a pending-redirect
 * flag when a StatusEvent reports DONE. Any other variant toasts ERROR messages and, on DONE,
 * pushes the view model's weather and forecast into their bindings. Every path returns Unit.
 */
package app.slideshow.ui;

import app.slideshow.Status;
import app.slideshow.StatusEvent;
import app.slideshow.TaskEvent;
import app.prefs.PrefsHelper;
import app.runner.ActivityRunnable;
import app.ui.binding.FullscreenImageBinding;
import app.ui.binding.WeatherForecastBinding;
import app.ui.binding.WeatherForecastBindingImpl;
import app.ui.binding.WeatherInfoBinding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentManager;

import com.prirator.slideshow_icloud.R;
import com.prirator.slideshow_icloud.LoginActivity;
import com.prirator.slideshow_icloud.slideshow.SlideshowActivity;
import com.prirator.slideshow_lib.ui.dialog.EditTextDialogFragment;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SlideshowStateHandler extends Lambda implements Function1 {
    public final int variant;
    public final SlideshowActivity activity;

    public SlideshowStateHandler(SlideshowActivity slideshowActivity, int variant) {
        super(1);
        this.variant = variant;
        this.activity = slideshowActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                {
                    TaskEvent event = (TaskEvent) obj;
                    SlideshowActivity activity = this.activity;
                    String message = event.message;
                    // This switches on the ordinal, so the case numbers follow the declaration
                    // order of the type's enum constants, and reordering those constants changes
                    // which action runs.
                    switch (event.type.ordinal()) {
                        case 0:
                            activity.onFinishService(message);
                            break;
                        case 1:
                            activity.onShowError(message);
                            break;
                        case 2:
                            // isLoading is cleared on every event of this type, even when the
                            // slideshow is already running.
                            activity.isLoading = false;
                            // Start the slideshow once, hiding the loading state.
                            if (!activity.isSlideshowRunning) {
                                FullscreenImageBinding binding = activity.bindingFullscreenImageBinding;
                                binding.setLoading(false);
                                // The runnable is created on the first start and then reused, so
                                // later starts post the same instance.
                                if (activity.slideshowRunnable == null) {
                                    activity.slideshowRunnable = new ActivityRunnable(4, activity);
                                }
                                // The flag is set before posting, so a later event of this type
                                // skips the block and does not post the runnable a second time.
                                activity.isSlideshowRunning = true;
                                Handler handler = activity.handler;
                                ActivityRunnable runnable = activity.slideshowRunnable;
                                // Posting, not calling run, means the first slide starts on the
                                // handler's thread after this event returns.
                                handler.post(runnable);
                            }
                            break;
                        case 3:
                            // Clear the stored account and go back to the login screen.
                            if (message != null) {
                                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                            }
                            PrefsHelper.putString(activity, "ACCOUNT_NAME", "");
                            Intent intent = new Intent(activity, LoginActivity.class);
                            ActivityResultLauncher<Intent> launcher = activity.loginLauncher;
                            // The login screen opens through loginLauncher, so its result goes to
                            // the callback registered with that launcher.
                            launcher.launch(intent);
                            break;
                        case 4:
                            // Ask the user to type in a number.
                            EditTextDialogFragment fragment = new EditTextDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("TAG_TITLE", activity.getString(R.string.slideshow_two_factor_title));
                            bundle.putString("TAG_MESSAGE", activity.getString(R.string.slideshow_two_factor_message));
                            // The dialog opens with an empty text field.
                            bundle.putString("TAG_CURRENT_TEXT", "");
                            // The number input type limits the field to digits.
                            bundle.putInt("KEY_INPUT_TYPE", InputType.TYPE_CLASS_NUMBER);
                            fragment.setArguments(bundle);
                            // A non-cancelable dialog cannot be dismissed by back press or an
                            // outside tap, so the user has to answer it.
                            fragment.setCancelable(false);
                            FragmentManager fragmentManager = activity.getSupportFragmentManager();
                            // This returns right after show, and the entered digits are not read
                            // in this handler.
                            fragment.show(fragmentManager, "TAG");
                            break;
                        default:
                            // Any other ordinal is ignored.
                            break;
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                // Any status other than DONE leaves pendingRedirect as it is, and this handler
                // only ever sets it to true.
                if (((StatusEvent) obj).status == Status.DONE) {
                    this.activity.pendingRedirect = true;
                }
                return Unit.INSTANCE;
            default:
                {
                    StatusEvent event = (StatusEvent) obj;
                    Status status = event.status;
                    // ERROR only shows the message and DONE refreshes the weather views. Any other
                    // status does nothing.
                    if (status == Status.ERROR) {
                        Toast.makeText(this.activity, event.message, Toast.LENGTH_SHORT).show();
                    } else if (status == Status.DONE) {
                        SlideshowActivity activity = this.activity;
                        // The weather and forecast updates are independent. A null currentWeather
                        // still lets the forecast update, and a null binding skips only its own
                        // update.
                        if (activity.getViewModel().currentWeather != null) {
                            WeatherInfoBinding weatherBinding = activity.weatherBinding;
                            if (weatherBinding != null) {
                                // Assigning the field alone does not refresh the view. The dirty
                                // bit, notifyVariableChanged and requestRebind together have the
                                // binding read it again.
                                weatherBinding.weatherData = activity.getViewModel().currentWeather;
                                // Locking the binding keeps the flag update atomic against other
                                // code that locks the same object.
                                synchronized (weatherBinding) {
                                    weatherBinding.mDirtyFlags |= 4L;
                                }
                                weatherBinding.notifyVariableChanged();
                                weatherBinding.requestRebind();
                            }
                        }
                        if (activity.getViewModel().forecastList != null) {
                            WeatherForecastBinding tileListBinding = activity.tileListBinding;
                            if (tileListBinding != null) {
                                ArrayList list = activity.getViewModel().forecastList;
                                // The cast requires tileListBinding to be a
                                // WeatherForecastBindingImpl, and any other WeatherForecastBinding
                                // here throws ClassCastException.
                                WeatherForecastBindingImpl bindingImpl = (WeatherForecastBindingImpl) tileListBinding;
                                bindingImpl.tiles = list;
                                synchronized (bindingImpl) {
                                    // Uses the same dirty-bit, notify and rebind sequence as the
                                    // weather binding above, here for the tiles list.
                                    bindingImpl.mDirtyFlags = 4L | bindingImpl.mDirtyFlags;
                                }
                                bindingImpl.notifyVariableChanged();
                                bindingImpl.requestRebind();
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
