package app.cloud.api;

/**
 * Outcome of a sign-in step. The view models branch on the ordinal: 0 signed in, 2 a two-factor
 * code is needed, anything else asks for the login again.
 */
public enum LoginStatus {
    /**
     * The view models branch on the ordinal, so reordering or inserting constants changes their
     * behavior.
     */
    SUCCESS,
    NG,
    TWO_FACTOR_AUTH
}
