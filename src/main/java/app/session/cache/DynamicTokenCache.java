/*
 * Builds and records one callback object per supported feature name the first time that name is
 * requested. The object is wrapped in an AnalyticsEventForwarder and passed to the service's o.
 * Results live in a concurrent map keyed by feature name, so a later call for the same name
 * returns null instead of building a second object.
 */
package app.session.cache;

import R1.B_2;
import R1.k_2;

import app.analytics.AnalyticsEventForwarder;
import app.dialog.results.c_2;

import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public final class DynamicTokenCache implements a_2 {
    public static volatile DynamicTokenCache instance;
    public final c_2 service;
    public final ConcurrentHashMap entries;

    public DynamicTokenCache(c_2 binder) {
        B_2.h(binder);
        this.service = binder;
        this.entries = new ConcurrentHashMap();
    }

    /**
     * Returns a new k_2(5) only when this call stored an object. These inputs all yield null:
     * names found in app.analytics.a_2.c, names other than "fiam" and "clx", the empty string, and
     * names already present.
     */
    public final k_2 a(String feature, app.process.B_2 config) {
        Object configuredFeatureCallback;
        Collection blockedFeatures = app.analytics.a_2.c;
        if (blockedFeatures.contains(feature)) {
            return null;
        }

        if (feature.isEmpty() || !entries.containsKey(feature) || entries.get(feature) == null) {
            boolean isFiam = "fiam".equals(feature);
            c_2 target = this.service;
            if (isFiam) {
                app.process.B_2 cb = new app.process.B_2(1, false);
                cb.t = config;
                target.o(new AnalyticsEventForwarder(0, cb));
                cb.s = new HashSet();
                configuredFeatureCallback = cb;
            } else if ("clx".equals(feature)) {
                P3.c_2 cb = new P3.c_2(18);
                cb.s = config;
                target.o(new AnalyticsEventForwarder(1, cb));
                configuredFeatureCallback = cb;
            } else {
                return null;
            }

            // Storing under the feature name makes the containsKey test above fail on any later
            // call with the same name.
            entries.put(feature, configuredFeatureCallback);
            return new k_2(5);
        }
        return null;
    }
}
