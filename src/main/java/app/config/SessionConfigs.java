/*
 * Immutable value object holding five session settings, any of which may be null. equals compares
 * each field with G5.j.a, hashCode folds the same fields in the same order, and toString prints
 * them all by name.
 */
package app.config;

public final class SessionConfigs {
    public final Integer cacheDuration;
    public final Long cacheUpdatedTime;
    public final Boolean sessionEnabled;
    public final Integer sessionRestartTimeout;
    public final Double sessionSamplingRate;

    public SessionConfigs(Boolean sessionEnabled, Double sessionSamplingRate, Integer sessionRestartTimeout, Integer cacheDuration, Long cacheUpdatedTime) {
        this.sessionEnabled = sessionEnabled;
        this.sessionSamplingRate = sessionSamplingRate;
        this.sessionRestartTimeout = sessionRestartTimeout;
        this.cacheDuration = cacheDuration;
        this.cacheUpdatedTime = cacheUpdatedTime;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionConfigs)) {
            return false;
        }
        SessionConfigs sessionConfigs = (SessionConfigs) obj;
        // If a field is added, it must go into equals, hashCode and toString together, so that
        // equal objects keep equal hashes.
        return G5.j.a(this.sessionEnabled, sessionConfigs.sessionEnabled) && G5.j.a(this.sessionSamplingRate, sessionConfigs.sessionSamplingRate) && G5.j.a(this.sessionRestartTimeout, sessionConfigs.sessionRestartTimeout) && G5.j.a(this.cacheDuration, sessionConfigs.cacheDuration) && G5.j.a(this.cacheUpdatedTime, sessionConfigs.cacheUpdatedTime);
    }

    @Override
    public final int hashCode() {
        Boolean bool = this.sessionEnabled;
        int hashCode = 0;
        // Each step computes (previous + field hash) * 31, and a null field counts as 0, so an
        // object with every field null hashes to 0. Example: sessionEnabled true (hash 1231) with
        // all other fields null gives 1231 * 31^4 = 1136854351.
        int hashCode2 = (bool == null ? 0 : bool.hashCode()) * 31;
        Double d = this.sessionSamplingRate;
        int hashCode3 = (hashCode2 + (d == null ? 0 : d.hashCode())) * 31;
        Integer num = this.sessionRestartTimeout;
        int hashCode4 = (hashCode3 + (num == null ? 0 : num.hashCode())) * 31;
        Integer num2 = this.cacheDuration;
        int hashCode5 = (hashCode4 + (num2 == null ? 0 : num2.hashCode())) * 31;
        Long l = this.cacheUpdatedTime;
        // The last field is added without a final multiply by 31.
        if (l != null) {
            hashCode = l.hashCode();
        }
        return hashCode5 + hashCode;
    }

    @Override
    public final String toString() {
        // With every field null this prints "SessionConfigs(sessionEnabled=null,
        // sessionSamplingRate=null, ...)", because null values appear as the text null.
        return "SessionConfigs(sessionEnabled=" + this.sessionEnabled + ", sessionSamplingRate=" + this.sessionSamplingRate + ", sessionRestartTimeout=" + this.sessionRestartTimeout + ", cacheDuration=" + this.cacheDuration + ", cacheUpdatedTime=" + this.cacheUpdatedTime + ')';
    }
}
