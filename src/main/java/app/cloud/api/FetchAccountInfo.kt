/*
 * Calls validateSession with the helper's session headers and a plain-text body holding the
 * literal text "null", on a service created for the helper's base URL, and returns the response
 * text on success.
 */
package app.cloud.api

import app.cloud.api.CloudServiceFactory
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun fetchAccountInfo(iCloudHelper: ICloudHelper): String? {
        val body =
                "null".toRequestBody(
                        "text/plain; charset=utf-8".toMediaTypeOrNull(),
                )
        val api =
                "text/plain".let {
                        CloudServiceFactory.create(
                                iCloudHelper.baseUrl,
                                it,
                        )
                }
        try {
                val response = api.validateSession(iCloudHelper.sessionHeaders, body)
                if (response.isSuccessful) {
                        return response.body()!!.string()
                } else {
                        throw Exception()
                }
        } catch (e: Exception) {
                // Any failure reaches the caller as a bare Exception, whether from a non-success
                // status or from the call itself.
                throw Exception()
        }
}
