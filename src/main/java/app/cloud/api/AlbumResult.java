package app.cloud.api;

/**
 * Result of a sign-in step sent to the view model; responseData is the error text of a failed
 * step, or null.
 */
public final class AlbumResult {

    public final ErrorCode status;

    public final String responseData;

    public AlbumResult(ErrorCode status, String responseData) {
        this.status = status;
        this.responseData = responseData;
    }

    @Override
    public String toString() {
        return "AlbumResult(status=" + status + ", responseData=" + responseData + ")";
    }
}
