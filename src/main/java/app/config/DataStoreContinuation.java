/*
 * Holds resumption state for PreferencesStore.updateConfigValue. o stores the resumed result and
 * sets label's top bit, then calls updateConfigValue again with null arguments and this object.
 */
package app.config;

public final class DataStoreContinuation extends z5.c_2 {
    public Object result;
    public final PreferencesStore this$0;
    public int label;

    public DataStoreContinuation(PreferencesStore preferencesStore, x5.d_2 completion) {
        super(completion);
        this.this$0 = preferencesStore;
    }

    @Override
    public final Object o(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.updateConfigValue(null, null, this);
    }
}
