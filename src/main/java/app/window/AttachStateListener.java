/*
 * Reacts to a view being attached to a window, in one of two modes fixed by the constructor used.
 * Mode 0 waits for the activity's window token and then hands it to SidecarCompat once. Mode 1
 * calls k on its V_2 target, then runs g on the result of j0.j.i for the parent of a view held by
 * that target.
 */
package app.window;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import j0.C_2;
import j0.V_2;
import j0.w_2;

import java.lang.ref.WeakReference;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    /**
     * Holds a WeakReference to the activity in mode 0 and a C_2 in mode 1; the fields are typed as
     * Object so both modes can share them.
     */
    public final Object owner;
    public final Object target;
    /**
     * Is 0 or 1 and picks the branch in onViewAttachedToWindow.
     */
    public final int kind;

    public AttachStateListener(C_2 owner, V_2 target) {
        this.kind = 1;
        this.owner = owner;
        this.target = target;
    }

    public AttachStateListener(SidecarCompat target, Activity activity) {
        this.kind = 0;
        this.target = target;
        // Held weakly so that this listener does not keep a finished activity alive.
        this.owner = new WeakReference<>(activity);
    }

    private final void ignoreView(View view) {
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        IBinder iBinder;
        WindowManager.LayoutParams attributes;
        switch (this.kind) {
            case 0:
                // Removed first, so the work runs at most once even if the view is attached again.
                view.removeOnAttachStateChangeListener(this);
                Activity activity = (Activity) ((WeakReference) this.owner).get();
                if (activity == null) {
                    iBinder = null;
                } else {
                    Window window = activity.getWindow();
                    if (window == null || (attributes = window.getAttributes()) == null) {
                        iBinder = null;
                    } else {
                        iBinder = attributes.token;
                    }
                }
                // Nothing is forwarded when the activity has been collected or its window has no
                // token yet.
                if (!(activity == null || iBinder == null)) {
                    ((SidecarCompat) this.target).onWindowAttached(iBinder, activity);
                    return;
                }
                return;
            default:
                V_2 stateManager = (V_2) this.target;
                w_2 fragment = stateManager.c;
                stateManager.k();
                j0.j.i((ViewGroup) fragment.Y_3.getParent(), ((C_2) this.owner).r).g();
                return;
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }
}
