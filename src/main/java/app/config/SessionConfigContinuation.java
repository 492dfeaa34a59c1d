/*
 * Saved state for RemoteSessionSettings.fetchConfigs. o stores the resumed result, sets label's
 * top bit and calls fetchConfigs again with this object, so the fetch continues with the state
 * kept here.
 */
package app.config;

public final class SessionConfigContinuation extends z5.c_2 {
    public Object L$0;
    public Y5.a_2 L$1;
    public Object result;
    public final RemoteSessionSettings this$0;
    public int label;

    public SessionConfigContinuation(RemoteSessionSettings remoteSessionSettings, x5.d_2 completion) {
        super(completion);
        this.this$0 = remoteSessionSettings;
    }

    @Override
    public final Object o(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchConfigs(this);
    }
}
