package app.cloud.api;

/**
 * Result of a sign-in step sent to the view model; responseData is the error text of a failed
 * step, or null.
 */
public final class LoginResult {

    public final LoginStatus status;

    /**
     * The shown code sets this only on NG results, and even an NG result can carry null from
     * e.message.
     */
    public final String responseData;

    public LoginResult(LoginStatus status, String responseData) {
        this.status = status;
        this.responseData = responseData;
    }

    @Override
    public String toString() {
        return "LoginResult(status=" + status + ", responseData=" + responseData + ")";
    }
}
