/*
 * Kotlin function object that tests whether a display feature's bounds have any extent.
 */
package app.window;

import androidx.window.sidecar.SidecarDisplayFeature;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NonEmptyBoundsPredicate extends Lambda implements Function1 {
    public static final NonEmptyBoundsPredicate INSTANCE = new NonEmptyBoundsPredicate(1);

    public NonEmptyBoundsPredicate(int arity) {
        super(arity);
    }

    public final Boolean hasNonEmptyBounds(SidecarDisplayFeature sidecarDisplayFeature) {
        // Only a rect with both width and height zero gives false; a 0 by 1000 line still counts
        // as non-empty.
        return Boolean.valueOf(sidecarDisplayFeature.getRect().width() != 0 || sidecarDisplayFeature.getRect().height() != 0);
    }

    @Override
    public Object invoke(Object obj) {
        return hasNonEmptyBounds((SidecarDisplayFeature) obj);
    }
}
