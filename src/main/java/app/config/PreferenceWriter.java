/*
 * A two-argument suspending block that edits a mutable preferences object. c copies the block for
 * a new run and stores the preferences in L$0, and h runs that copy at once. o writes value under
 * key, or removes key when value is null, then hands the edited preferences to
 * PreferencesStore.updateSessionConfigs.
 */
package app.config;

import F5.p_2;

public final class PreferenceWriter extends z5.g_2 implements p_2 {
    public Object L$0;
    public final PreferencesStore dataStore;
    public final d0.d_2 key;
    public final Object value;

    public PreferenceWriter(Object value, d0.d_2 key, PreferencesStore store, x5.d_2 completion) {
        super(2, completion);
        this.value = value;
        this.key = key;
        this.dataStore = store;
    }

    @Override
    public final x5.d_2 c(Object obj, x5.d_2 completion) {
        PreferenceWriter preferenceWriter = new PreferenceWriter(this.value, this.key, this.dataStore, completion);
        preferenceWriter.L$0 = obj;
        return preferenceWriter;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        PreferenceWriter preferenceWriter = (PreferenceWriter) c((d0.b_2) obj, (x5.d_2) obj2);
        u5.k_2 unit = u5.k_2.a;
        preferenceWriter.o(unit);
        return unit;
    }

    @Override
    public final Object o(Object obj) {
        p6.d_2.q(obj);
        d0.b_2 mutablePreferences = (d0.b_2) this.L$0;
        d0.d_2 key = this.key;
        Object value = this.value;
        // A null value means delete, so writing null clears a stored entry instead of storing
        // null.
        if (value != null) {
            mutablePreferences.getClass();
            G5.j.e(key, "key");
            mutablePreferences.c(key, value);
        } else {
            mutablePreferences.getClass();
            G5.j.e(key, "key");
            mutablePreferences.a();
            mutablePreferences.a.remove(key);
        }
        // Reached after both the put and the remove branch, so updateSessionConfigs always gets
        // the preferences as edited.
        PreferencesStore.updateSessionConfigs(this.dataStore, mutablePreferences);
        return u5.k_2.a;
    }
}
