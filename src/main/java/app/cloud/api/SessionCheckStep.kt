package app.cloud.api

import org.json.JSONObject

/**
 * Checks that the saved session is still valid (the validate call) before the albums are loaded;
 * the answer refreshes the account info and with it the photo database URL.
 */
class SessionCheckStep(
    api: CloudApiService,
    private val client: ICloudHelper
) {

    suspend fun check(): Boolean {
        return try {
            // Unlike ICloudHelper.validate, this neither saves the session nor hides the failure
            // from the log.
            client.updateAccountInfo(JSONObject(fetchAccountInfo(client)!!))
            true
        } catch (e: Exception) {
            logError(e)
            false
        }
    }
}
