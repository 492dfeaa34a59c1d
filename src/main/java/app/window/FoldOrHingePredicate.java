/*
 * Kotlin function object that tests whether a sidecar display feature is a fold or a hinge.
 */
package app.window;

import androidx.window.sidecar.SidecarDisplayFeature;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FoldOrHingePredicate extends Lambda implements Function1 {
    /**
     * A shared stateless instance with arity 1, for use wherever a one-argument predicate is
     * expected.
     */
    public static final FoldOrHingePredicate INSTANCE = new FoldOrHingePredicate(1);

    public FoldOrHingePredicate(int arity) {
        super(arity);
    }

    public final Boolean isFoldOrHinge(SidecarDisplayFeature sidecarDisplayFeature) {
        boolean isFoldOrHinge = false;
        // 1 and 2 are the library's fold and hinge type values; any other type, such as 0, yields
        // false.
        if (sidecarDisplayFeature.getType() == 1 || sidecarDisplayFeature.getType() == 2) {
            isFoldOrHinge = true;
        }
        return Boolean.valueOf(isFoldOrHinge);
    }

    @Override
    public Object invoke(Object obj) {
        return isFoldOrHinge((SidecarDisplayFeature) obj);
    }
}
