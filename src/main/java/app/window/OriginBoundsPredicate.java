/*
 * Kotlin function object that tests whether a display feature's bounds start at zero on the left
 * or top edge.
 */
package app.window;

import androidx.window.sidecar.SidecarDisplayFeature;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OriginBoundsPredicate extends Lambda implements Function1 {
    public static final OriginBoundsPredicate INSTANCE = new OriginBoundsPredicate(1);

    public OriginBoundsPredicate(int arity) {
        super(arity);
    }

    public final Boolean isAtOrigin(SidecarDisplayFeature sidecarDisplayFeature) {
        // Either coordinate suffices: left 540 with top 0 gives true, while left 540 with top 100
        // gives false.
        return Boolean.valueOf(sidecarDisplayFeature.getRect().left == 0 || sidecarDisplayFeature.getRect().top == 0);
    }

    @Override
    public Object invoke(Object obj) {
        return isAtOrigin((SidecarDisplayFeature) obj);
    }
}
