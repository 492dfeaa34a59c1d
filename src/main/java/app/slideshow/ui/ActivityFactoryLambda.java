/*
 * Yields one of several activity-scoped objects, chosen by the variant fixed at construction: view
 * model pieces (a store, creation extras, a saved-state factory), a fully-drawn reporter, or a
 * back-press dispatcher. Variant 5 builds a reporter whose callback is a second instance with
 * variant 4, so running that callback reports the activity as fully drawn. Any variant outside 0
 * to 5 takes the back-dispatcher branch.
 */
package app.slideshow.ui;

import app.task.DeferredRunnable;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.activity.FullyDrawnReporter;
import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.Z;

import c.d_2;
import c.g_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityFactoryLambda extends Lambda implements Function0 {
    /**
     * Selects the branch of invoke and never changes after construction.
     */
    public final int variant;
    public final ComponentActivity activity;

    public ActivityFactoryLambda(ComponentActivity componentActivity, int variant) {
        super(0);
        this.variant = variant;
        this.activity = componentActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return (Z) this.activity.I.getValue();
            case 1:
                return this.activity.getViewModelStore();
            case 2:
                return this.activity.getDefaultViewModelCreationExtras();
            case 3:
                {
                    ComponentActivity activity = this.activity;
                    // The intent's extras become the factory's default arguments, and null is
                    // passed when the activity has no intent.
                    return new SavedStateViewModelFactory(activity.getApplication(), activity,
                            activity.getIntent() != null ? activity.getIntent().getExtras() : null);
                }
            case 4:
                this.activity.reportFullyDrawn();
                return Unit.INSTANCE;
            case 5:
                return new FullyDrawnReporter(this.activity.w, new ActivityFactoryLambda(this.activity, 4));
            default:
                {
                    ComponentActivity activity = this.activity;
                    OnBackPressedDispatcher dispatcher = new OnBackPressedDispatcher(new d_2(activity, 1));
                    // On API 33+ the dispatcher is registered with the activity from the main thread.
                    if (Build.VERSION.SDK_INT >= 33) {
                        // Below API 33 no observer is added, and the dispatcher is returned
                        // without registration.
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            // Off the main thread, registration is posted to the main looper, so
                            // the dispatcher can be returned before it is registered.
                            new Handler(Looper.getMainLooper()).post(new DeferredRunnable(activity, 20, dispatcher));
                        } else {
                            g_2 observer = new g_2(dispatcher, activity);
                            // On the main thread the observer is added at once, before the
                            // dispatcher is returned.
                            activity.r.a(observer);
                        }
                    }
                    return dispatcher;
                }
        }
    }
}
