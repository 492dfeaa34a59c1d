/*
 * Resumption state for SampleRateProvider.refreshSampleRate. o keeps the resumed result, sets
 * label's top bit and calls refreshSampleRate again with this object.
 */
package app.config;

public final class SettingsContinuation extends z5.c_2 {
    public Object result;
    public final SampleRateProvider this$0;
    public SampleRateProvider L$0;
    public int label;

    public SettingsContinuation(SampleRateProvider sampleRateProvider, x5.d_2 completion) {
        super(completion);
        this.this$0 = sampleRateProvider;
    }

    @Override
    public final Object o(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshSampleRate(this);
    }
}
