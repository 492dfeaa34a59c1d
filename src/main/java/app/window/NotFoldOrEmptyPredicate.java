/*
 * Kotlin function object that passes every non-fold feature, and passes a fold only when its width
 * or height is zero.
 */
package app.window;

import androidx.window.sidecar.SidecarDisplayFeature;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NotFoldOrEmptyPredicate extends Lambda implements Function1 {
    public static final NotFoldOrEmptyPredicate INSTANCE = new NotFoldOrEmptyPredicate(1);

    public NotFoldOrEmptyPredicate(int arity) {
        super(arity);
    }

    public final Boolean isNotFoldOrEmpty(SidecarDisplayFeature sidecarDisplayFeature) {
        // A hinge gives true. A fold of 0 by 2000 also gives true because its width is zero, while
        // a fold of 10 by 2000 gives false.
        return Boolean.valueOf(sidecarDisplayFeature.getType() != 1 || sidecarDisplayFeature.getRect().width() == 0 || sidecarDisplayFeature.getRect().height() == 0);
    }

    @Override
    public Object invoke(Object obj) {
        return isNotFoldOrEmpty((SidecarDisplayFeature) obj);
    }
}
