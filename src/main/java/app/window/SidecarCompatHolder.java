/*
 * Groups an activity with the executor and callback used for its layout updates, plus a slot for
 * layout info.
 */
package app.window;

import android.app.Activity;

import j0.x_2;

import java.util.concurrent.Executor;

public final class SidecarCompatHolder {
    public final Activity activity;
    public final O.a_2 callback;
    public final Executor executor;
    /**
     * Not set by the constructor, so it stays null until it is assigned.
     */
    public P0.k_2 layoutInfo;

    public SidecarCompatHolder(Activity activity, B0.c_2 executor, x_2 callback) {
        this.activity = activity;
        this.executor = executor;
        this.callback = callback;
    }
}
