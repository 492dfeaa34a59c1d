package app.cloud.api

import app.cloud.api.ErrorCode
import app.cloud.api.AlbumResult
import okhttp3.RequestBody
import java.util.HashMap

class HttpStatusVerifier(
    private val api: CloudApiService,
    private val cookies: HashMap<String, String>,
    private val session: RequestBody,
    private val client: ICloudHelper
) {

    /**
     * Success updates the session with the new headers and true as its flag, then moves on through
     * onVerified.
     */
    suspend fun verify() {
        try {
            val result = api.verifySecurityCode(cookies, session)
            val response = result.raw()

            if (result.isSuccessful) {
                client.updateSession(response.headers, true)
                client.onVerified()
            } else {
                // A non-success status is reported with its code as an NG result, and the session
                // is left unchanged.
                client.events.sendResult(
                    AlbumResult(ErrorCode.NG, "HTTP error. HTTP status code: ${response.code}")
                )
            }

        } catch (e: Exception) {
            logError(e)
            client.events.sendResult(AlbumResult(ErrorCode.NG, e.message))
        }
    }
}
