/*
 * Builds a one-element array once, at class load, holding a G5.n_2 reference created for this
 * class.
 */
package app.config;

import G5.r_2;

public final class SessionPropertyReferences {
    public static final M5.c_2[] properties;

    static {
        G5.n_2 reference = new G5.n_2(SessionPropertyReferences.class);
        r_2.a.getClass();
        properties = new M5.c_2[]{reference};
    }
}
