/*
 * Source of session settings, plus a fetch that completes through the passed continuation.
 */
package app.config;

public interface EventSink {
    P5.a_2 getConfigFlow();

    Boolean getSessionEnabled();

    Double getSamplingRate();

    Object fetchConfigs(x5.d_2 continuation);
}
