/*
 * Posts the security code body with the given headers. On a successful response, the response
 * headers go to client.updateSession with true, and then client.onVerified is called. A
 * non-successful status sends an NG LoginResult carrying the HTTP code. An exception is logged and
 * sent as NG with its message.
 */
package app.cloud.api

import app.cloud.api.LoginStatus
import app.cloud.api.LoginResult
import okhttp3.RequestBody
import java.util.HashMap

class SecurityCodeVerifier(
    private val api: CloudApiService,
    private val headers: HashMap<String, String>,
    private val body: RequestBody,
    private val client: ICloudHelper
) {

    suspend fun verify() {
        try {
            val result = api.verifySecurityCode(headers, body)
            val response = result.raw()

            if (result.isSuccessful) {
                client.updateSession(response.headers, true)
                client.onVerified()
            } else {
                client.events.sendResult(
                    LoginResult(LoginStatus.NG, "HTTP error. HTTP status code: ${response.code}")
                )
            }

        } catch (e: Exception) {
            logError(e)
            client.events.sendResult(LoginResult(LoginStatus.NG, e.message))
        }
    }
}
