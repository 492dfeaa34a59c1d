/*
 * Requests the trust status with the given headers. On success, the response headers are passed to
 * client.updateSession with false, and then client.onTrustSuccess is called. A non-successful
 * status sends an NG LoginResult naming the HTTP code. Exceptions are logged and reported as NG
 * with their message.
 */
package app.cloud.api

import app.cloud.api.LoginStatus
import app.cloud.api.LoginResult
import java.util.HashMap

class TrustSessionVerifier(
    private val api: CloudApiService,
    private val headers: HashMap<String, String>,
    private val client: ICloudHelper
) {

    suspend fun verify() {
        try {
            val result = api.getTrustStatus(headers)
            val response = result.raw()

            if (result.isSuccessful) {
                client.updateSession(response.headers, false)
                client.onTrustSuccess()
            } else {
                client.events.sendResult(
                    LoginResult(LoginStatus.NG, "trust session HTTP error. HTTP status code: ${response.code}")
                )
            }

        } catch (e: Exception) {
            logError(e)
            client.events.sendResult(LoginResult(LoginStatus.NG, e.message))
        }
    }
}
