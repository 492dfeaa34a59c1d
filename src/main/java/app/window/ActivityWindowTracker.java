/*
 * Keeps a list of callbacks per activity and passes each newly tracked activity's window token to
 * the l_2 held in tokenRegistry. Each registration becomes a SidecarCompatHolder of activity,
 * executor and callback in a copy-on-write list. Both a and b run under one static lock, so list
 * scans and registry calls do not interleave. The first holder for an activity passes its token to
 * g, or defers that until the decor view attaches. Later holders instead receive the stored
 * layoutInfo of the earlier one. Removing callbacks through b calls f on an activity once no
 * holder for it remains.
 */
package app.window;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.Window;
import android.view.WindowManager;

import j0.x_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import v5.o_2;

public final class ActivityWindowTracker implements Q0.a_2 {
    public static volatile ActivityWindowTracker instance;
    public static final ReentrantLock lock = new ReentrantLock();
    /**
     * May be null; then a answers every registration with a fresh P0.k_2 and b does nothing.
     */
    public final b_2 tokenRegistry;
    public final CopyOnWriteArrayList listeners;

    /**
     * Only a non-null registry is given, through h, a P3.c_2 built around this tracker.
     */
    public ActivityWindowTracker(l_2 sidecarCompat) {
        this.tokenRegistry = sidecarCompat;
        this.listeners = new CopyOnWriteArrayList();
        if (sidecarCompat != null) {
            sidecarCompat.h(new P3.c_2(17, this));
        }
    }

    @Override
    public final void a(Context context, B0.c_2 executor, x_2 consumer) {
        Intrinsics.checkNotNullParameter(context, "context");
        Object result = null;
        // A context that is not an Activity skips the locked block and leaves result null, so it
        // gets the same fallback value as a missing registry.
        Activity safeActivity = context instanceof Activity ? (Activity) context : null;
        if (safeActivity != null) {
            ReentrantLock reentrantLock = lock;
            reentrantLock.lock();
            try {
                b_2 tokenRegistry = this.tokenRegistry;
                if (tokenRegistry == null) {
                    consumer.accept(new P0.k_2(o_2.r));
                    // This return leaves through the finally block, so the lock is released and
                    // the fallback check at the end is not reached.
                    return;
                }
                boolean alreadyRegistered = false;
                CopyOnWriteArrayList copyOnWriteArrayList = this.listeners;
                // The instanceof test is always true for this list, so only isEmpty decides
                // whether the scan runs.
                if (!(copyOnWriteArrayList instanceof Collection) || !copyOnWriteArrayList.isEmpty()) {
                    Iterator iterator = copyOnWriteArrayList.iterator();
                    while (iterator.hasNext()) {
                        if (Intrinsics.areEqual(((SidecarCompatHolder) iterator.next()).activity, safeActivity)) {
                            alreadyRegistered = true;
                            break;
                        }
                    }
                }

                // The new holder is appended whether or not the activity was already present, so
                // one activity can have several holders.
                SidecarCompatHolder holder = new SidecarCompatHolder(safeActivity, executor, consumer);
                copyOnWriteArrayList.add(holder);
                if (alreadyRegistered) {
                    // The activity is already tracked: hand its last known layout to the new callback.
                    Iterator holderIterator = copyOnWriteArrayList.iterator();
                    Object match;
                    while (true) {
                        if (!holderIterator.hasNext()) {
                            match = null;
                            break;
                        }
                        match = holderIterator.next();
                        // The search stops at the earliest holder for the activity, which is an
                        // older one, not the holder just appended. Its layoutInfo may still be
                        // null, and then no replay runs.
                        if (safeActivity.equals(((SidecarCompatHolder) match).activity)) {
                            break;
                        }
                    }
                    SidecarCompatHolder existingHolder = (SidecarCompatHolder) match;
                    if (existingHolder != null) {
                        result = existingHolder.layoutInfo;
                    }
                    if (result != null) {
                        holder.layoutInfo = (P0.k_2) result;
                        app.task.l_2 replayTask = new app.task.l_2(holder, 13, result);
                        B0.c_2 holderExecutor = holder.executor;
                        // The replay runs on the new holder's own executor rather than on the
                        // caller's thread.
                        holderExecutor.execute(replayTask);
                    }
                } else {
                    l_2 extension = (l_2) tokenRegistry;
                    Window window = safeActivity.getWindow();
                    IBinder token = null;
                    // Null attributes leave token null and take the deferred path through the
                    // attach listener.
                    WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
                    if (attributes != null) {
                        token = attributes.token;
                    }

                    // Without a window token yet, registration waits until the decor view is attached.
                    Activity registeredActivity = token != null ? safeActivity : null;
                    if (token != null) {
                        extension.g(token, registeredActivity);
                    } else {
                        Activity pendingActivity = safeActivity;
                        AttachStateListener attachStateListener = new AttachStateListener(extension, pendingActivity);
                        pendingActivity.getWindow().getDecorView().addOnAttachStateChangeListener(attachStateListener);
                    }
                }
            } finally {
                reentrantLock.unlock();
            }
            // Set only after the locked block completes for an Activity, so the fallback below
            // fires only for non-Activity contexts.
            result = Unit.INSTANCE;
        }
        if (result == null) {
            consumer.accept(new P0.k_2(o_2.r));
        }
    }

    @Override
    public final void b(x_2 consumer) {
        lock.lock(); try {
            b_2 tokenRegistry = this.tokenRegistry;
            if (tokenRegistry == null) {
                return;
            }

            ArrayList arrayList = new ArrayList();
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                // Holders are matched by reference equality on the callback, so an equal but
                // distinct consumer is not removed.
                if (((SidecarCompatHolder) next).callback == consumer) {
                    arrayList.add(next);
                }
            }

            this.listeners.removeAll(arrayList);
            Iterator removedIterator = arrayList.iterator();
            while (removedIterator.hasNext()) {
                Activity activity = ((SidecarCompatHolder) removedIterator.next()).activity;
                CopyOnWriteArrayList copyOnWriteArrayList = this.listeners;
                boolean stillRegistered = true;
                if (copyOnWriteArrayList instanceof Collection && copyOnWriteArrayList.isEmpty()) {
                    stillRegistered = false;
                } else {
                    Iterator remainingIterator = copyOnWriteArrayList.iterator();
                    while (true) {
                        if (!remainingIterator.hasNext()) {
                            stillRegistered = false;
                            break;
                        } else if (Intrinsics.areEqual(((SidecarCompatHolder) remainingIterator.next()).activity, activity)) {
                            break;
                        }
                    }
                }
                // Example: holders (A, c1) and (A, c2). Removing c1 leaves (A, c2), so f is not
                // called; removing c2 afterwards leaves no holder for A and calls f(A).
                if (!stillRegistered) {
                    b_2 extension = this.tokenRegistry;
                    if (extension != null) {
                        ((l_2) extension).f(activity);
                    }
                }
            }
        } finally { lock.unlock(); }
    }
}
