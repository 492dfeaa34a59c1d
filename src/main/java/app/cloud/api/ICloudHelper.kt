package app.cloud.api

import android.content.Context
import app.model.PhotoIndexItem
import app.slideshow.Status
import app.slideshow.StatusEvent
import app.prefs.PrefsHelper
import app.slideshow.data.Album
import app.slideshow.data.Picture
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * The iCloud web client of one view model. It signs in (id and password, two-factor code, trust,
 * account login), keeps the session (sign-in values and cookies) in the preferences, and loads the
 * album list, the album counts and the photo pages. Results reach the view model through [events],
 * on the scope's thread.
 *
 * The sign-in and setup base URLs are the preferences [AUTH_BASE_URL_KEY] and [SETUP_BASE_URL_KEY]
 * (real endpoints by default); the photo database URL comes from the account login answer.
 */
class ICloudHelper(
    val context: Context,
    private val callback: AlbumCallbacks,
    val scope: CoroutineScope
) {

    companion object {
        /** iCloud item types (uniform type identifiers) and the media type the slideshow uses. */
        @JvmField
        val ITEM_TYPES: Map<String, String> = mapOf(
            "public.jpeg" to "IMAGE",
            "public.png" to "IMAGE",
            "public.heic" to "IMAGE",
            "public.heif" to "IMAGE",
            "public.tiff" to "IMAGE",
            "com.compuserve.gif" to "IMAGE",
            "com.apple.quicktime-movie" to "VIDEO",
            "public.mpeg-4" to "VIDEO"
        )

        /**
         * These preferences override the base URLs. Their values must end with "/" for Retrofit.
         */
        const val AUTH_BASE_URL_KEY = "ICLOUD_AUTH_BASE_URL"
        const val SETUP_BASE_URL_KEY = "ICLOUD_SETUP_BASE_URL"
        const val DEFAULT_AUTH_BASE_URL = "https://idmsa.apple.com/appleauth/auth/"
        const val DEFAULT_SETUP_BASE_URL = "https://setup.icloud.com/setup/ws/1/"

        /** Preference holding the saved session (JSON: sign-in values and cookies). */
        const val SESSION_KEY = "ICLOUD_SESSION"

        private const val WEB_ORIGIN = "https://www.icloud.com"

        // The public client key of the iCloud web sign-in, as open iCloud clients send it.
        private const val WIDGET_KEY = "d39ba9916b7251055b22c7f910e2ea796ee65e98b2ddecea8f5dde8d9d1a815d"

        /**
         * These are the keys of the session map, which is also the saved "session" JSON object.
         * Renaming a key strands values saved under the old name.
         */
        private const val ACCOUNT = "account"
        private const val CLIENT_ID = "client_id"
        private const val COUNTRY = "account_country"
        private const val SESSION_ID = "session_id"
        private const val SESSION_TOKEN = "session_token"
        private const val TRUST_TOKEN = "trust_token"
        private const val SCNT = "scnt"

        /** Answer headers of the sign-in calls and the session values they set. */
        private val SESSION_HEADERS = mapOf(
            "X-Apple-ID-Account-Country" to COUNTRY,
            "X-Apple-ID-Session-Id" to SESSION_ID,
            "X-Apple-Session-Token" to SESSION_TOKEN,
            "X-Apple-TwoSV-Trust-Token" to TRUST_TOKEN,
            "scnt" to SCNT
        )

        private val JSON_TYPE = "application/json; charset=utf-8".toMediaTypeOrNull()
    }

    /** Sign-in values of the session (session id, scnt, session token, trust token, country). */
    private val session = HashMap<String, String>()

    /** Cookies set by the iCloud answers; sent back on the setup and database calls. */
    val cookies = HashMap<String, String>()

    /** Query parameters of the photo database calls (client, dsid, remapEnums, …). */
    val queryParams = HashMap<String, String>()

    /** Answer of the account login or validate call (dsInfo, webservices). */
    var accountInfo: JSONObject? = null

    /** The album list of the last fetch; the built-in albums come first. */
    @JvmField
    val fetchedAlbums = ArrayList<Album>()

    /**
     * Setting the list copies into fetchedAlbums rather than replacing it, so code holding
     * fetchedAlbums sees the new content. Assigning fetchedAlbums itself is skipped, because
     * clearing first would empty it.
     */
    var albums: MutableList<Album>
        get() = fetchedAlbums
        set(value) {
            if (value !== fetchedAlbums) {
                fetchedAlbums.clear()
                fetchedAlbums.addAll(value)
            }
        }

    val events = Events()

    /** Albums whose count query has run in the current fetch. */
    private var countedAlbums = 0

    /** Base URL of the setup service (account login, validate). */
    val baseUrl: String
        get() = PrefsHelper.getStringPref(context, SETUP_BASE_URL_KEY, DEFAULT_SETUP_BASE_URL)

    /** Base URL of the sign-in service (sign-in, security code, trust). */
    val authBaseUrl: String
        get() = PrefsHelper.getStringPref(context, AUTH_BASE_URL_KEY, DEFAULT_AUTH_BASE_URL)

    /** Headers of the setup and database calls. */
    val sessionHeaders: HashMap<String, String>
        get() {
            // A new map is built on each read, so callers such as authHeaders can add entries
            // without affecting other calls.
            val headers = hashMapOf("Origin" to WEB_ORIGIN, "Referer" to "$WEB_ORIGIN/")
            if (cookies.isNotEmpty()) {
                // Cookies are sent as "a=1; b=2". Their order follows the HashMap and is not
                // fixed.
                headers["Cookie"] = cookies.entries.joinToString("; ") { it.key + "=" + it.value }
            }
            return headers
        }

    /** Headers of the sign-in service calls. */
    private fun authHeaders(): HashMap<String, String> {
        val headers = sessionHeaders
        // The client id is made once per session and then kept. It is also the OAuth state here
        // and, without its "auth-" prefix, the database clientId, and it is saved with the
        // session.
        val clientId = session.getOrPut(CLIENT_ID) { "auth-" + UUID.randomUUID() }
        headers["Accept"] = "application/json"
        headers["X-Apple-OAuth-Client-Id"] = WIDGET_KEY
        headers["X-Apple-OAuth-Client-Type"] = "firstPartyAuth"
        headers["X-Apple-OAuth-Redirect-URI"] = WEB_ORIGIN
        headers["X-Apple-OAuth-Require-Grant-Code"] = "true"
        headers["X-Apple-OAuth-Response-Mode"] = "web_message"
        headers["X-Apple-OAuth-Response-Type"] = "code"
        headers["X-Apple-OAuth-State"] = clientId
        headers["X-Apple-Widget-Key"] = WIDGET_KEY
        // The session id and scnt from an earlier answer are sent back; a fresh session sends
        // neither.
        session[SESSION_ID]?.let { headers["X-Apple-ID-Session-Id"] = it }
        session[SCNT]?.let { headers["scnt"] = it }
        return headers
    }

    /**
     * A new service is built per call and the base URL is read from the preferences each time, so
     * a changed preference applies to the next call.
     */
    private fun authApi() = CloudServiceFactory.create(authBaseUrl, "application/json")

    private fun setupApi() = CloudServiceFactory.create(baseUrl, "application/json")

    /** The photo database service; its URL comes from the account info. */
    fun databaseApi(): CloudApiService {
        // Throws when there is no account info yet or the URL is missing; fetchAlbums catches that
        // and reports ERROR.
        val url = accountInfo!!.getJSONObject("webservices").getJSONObject("ckdatabasews").getString("url")
        // Retrofit needs the base URL to end with "/".
        return CloudServiceFactory.create("$url/", "application/json")
    }

    // ---- session -------------------------------------------------------------------------------

    /** Restores the saved session and signs in with it: validate, else account login with its token. */
    fun loadSessionData() {
        // The restore runs before the launch, on the caller's thread.
        restoreSession()
        scope.launch {
            // Nothing is saved, so NG is reported at once without a network call.
            if (cookies.isEmpty() && session[SESSION_TOKEN] == null) {
                events.sendResult(LoginResult(LoginStatus.NG, null))
            } else if (validate()) {
                events.sendResult(LoginResult(LoginStatus.SUCCESS, null))
            } else if (session[SESSION_TOKEN] != null) {
                accountLogin()
            } else {
                events.sendResult(LoginResult(LoginStatus.NG, null))
            }
        }
    }

    fun start() = loadSessionData()

    /** Checks the session with the validate call; true when it is still valid. */
    suspend fun validate(): Boolean {
        return try {
            // Any failure, including a missing or non-JSON body, counts as an invalid session.
            updateAccountInfo(JSONObject(fetchAccountInfo(this)!!))
            // Saving here also stores the client id that updateAccountInfo may just have created.
            saveSessionData()
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Takes the sign-in values and cookies of an answer into the session; persist also saves it
     * (after the security code, so a failed trust step can be retried with the same session).
     */
    fun updateSession(headers: Headers, persist: Boolean) {
        for ((header, key) in SESSION_HEADERS) {
            // Headers missing from this answer keep their earlier values.
            headers[header]?.let { session[key] = it }
        }
        for (setCookie in headers.values("Set-Cookie")) {
            // Only the name=value part before the first ";" is kept, so attributes are dropped.
            // For example, "a=b; Path=/" gives name "a" and value "b".
            val pair = setCookie.substringBefore(';')
            val name = pair.substringBefore('=').trim()
            // A cookie without "=" gets an empty value and is therefore removed below.
            val value = pair.substringAfter('=', "").trim()
            if (name.isEmpty()) continue
            // An empty or "" value removes the cookie instead of storing an empty one.
            if (value.isEmpty() || value == "\"\"") cookies.remove(name) else cookies[name] = value
        }
        if (persist) saveSessionData()
    }

    fun saveSessionData() {
        val json = JSONObject()
        // The casts select the JSONObject(Map) constructor.
        json.put("session", JSONObject(session as Map<*, *>))
        json.put("cookies", JSONObject(cookies as Map<*, *>))
        PrefsHelper.putStringPref(context, SESSION_KEY, json.toString())
    }

    private fun restoreSession() {
        // The maps are cleared first so nothing from an earlier session survives. A broken saved
        // value is logged and can leave the maps empty or partly read.
        session.clear()
        cookies.clear()
        try {
            val json = JSONObject(PrefsHelper.getStringPref(context, SESSION_KEY, "{}"))
            readInto(json.optJSONObject("session"), session)
            readInto(json.optJSONObject("cookies"), cookies)
        } catch (e: Exception) {
            logError(e)
        }
    }

    private fun readInto(json: JSONObject?, map: HashMap<String, String>) {
        if (json == null) return
        for (key in json.keys()) {
            map[key] = json.getString(key)
        }
    }

    /** Keeps the account info and sets the database query parameters from it. */
    fun updateAccountInfo(info: JSONObject) {
        accountInfo = info
        // This is the same client id the sign-in headers use. For example, "auth-1234" becomes
        // clientId "1234".
        val clientId = session.getOrPut(CLIENT_ID) { "auth-" + UUID.randomUUID() }
        // Fixed values sent with every database call.
        queryParams["clientBuildNumber"] = "2021Project52"
        queryParams["clientMasteringNumber"] = "2021B29"
        queryParams["clientId"] = clientId.removePrefix("auth-")
        queryParams["remapEnums"] = "true"
        queryParams["getCurrentSyncToken"] = "true"
        // dsid is set only when present and non-empty; otherwise a dsid from an earlier answer
        // stays.
        info.optJSONObject("dsInfo")?.optString("dsid")?.takeIf { it.isNotEmpty() }?.let {
            queryParams["dsid"] = it
        }
    }

    // ---- sign-in -------------------------------------------------------------------------------

    /** Signs in with the Apple ID and password; a 409 answer asks for the two-factor code. */
    fun signIn(id: String, password: String) {
        // The session is restored first so the same account's trust token goes into trustTokens.
        restoreSession()
        // A different account starts with an empty session and no cookies.
        if (session[ACCOUNT] != id) {
            session.clear()
            cookies.clear()
            session[ACCOUNT] = id
        }
        // The account name is saved before the call, even if the sign-in then fails.
        PrefsHelper.putStringPref(context, "ACCOUNT_NAME", id)
        val trustTokens = JSONArray()
        session[TRUST_TOKEN]?.let { trustTokens.put(it) }
        val body = JSONObject()
            .put("accountName", id)
            .put("password", password)
            .put("rememberMe", true)
            .put("trustTokens", trustTokens)
            .toString().toRequestBody(JSON_TYPE)
        scope.launch {
            try {
                val result = authApi().signIn(authHeaders(), hashMapOf("isRememberMeEnabled" to "true"), body)
                // Session values are taken and saved from failed and 409 answers too. The security
                // code call sends this answer's session id and scnt.
                updateSession(result.raw().headers, true)
                when {
                    result.isSuccessful -> accountLogin()
                    result.code() == 409 -> events.sendResult(LoginResult(LoginStatus.TWO_FACTOR_AUTH, null))
                    else -> events.sendResult(
                        LoginResult(LoginStatus.NG, "signin HTTP error. HTTP status code: ${result.code()}")
                    )
                }
            } catch (e: Exception) {
                logError(e)
                events.sendResult(LoginResult(LoginStatus.NG, e.message))
            }
        }
    }

    /** Sends the two-factor code; on success the session is trusted and the account logged in. */
    fun submitInput(code: String) {
        val body = JSONObject().put("securityCode", JSONObject().put("code", code))
            .toString().toRequestBody(JSON_TYPE)
        scope.launch {
            // authHeaders is read inside the coroutine, after any session change made before the
            // launch.
            SecurityCodeVerifier(authApi(), authHeaders(), body, this@ICloudHelper).verify()
        }
    }

    fun handleInputText(code: String) = submitInput(code)

    fun submitAuthCode(code: String) = submitInput(code)

    suspend fun onVerified() {
        TrustSessionVerifier(authApi(), authHeaders(), this).verify()
    }

    suspend fun onTrustSuccess() {
        accountLogin()
    }

    /** Account login with the session token; its answer gives the photo database URL. */
    private suspend fun accountLogin() {
        // Missing session values are sent as empty strings rather than left out.
        val body = JSONObject()
            .put("accountCountryCode", session[COUNTRY] ?: "")
            .put("dsWebAuthToken", session[SESSION_TOKEN] ?: "")
            .put("extended_login", true)
            .put("trustToken", session[TRUST_TOKEN] ?: "")
            .toString().toRequestBody(JSON_TYPE)
        try {
            val result = setupApi().loginAccount(sessionHeaders, body)
            if (!result.isSuccessful) {
                events.sendResult(
                    LoginResult(LoginStatus.NG, "accountLogin HTTP error. HTTP status code: ${result.code()}")
                )
                return
            }
            // This is not persisted here; saveSessionData after updateAccountInfo stores the
            // cookies and the client id together.
            updateSession(result.raw().headers, false)
            val info = JSONObject(result.body()!!.string())
            updateAccountInfo(info)
            saveSessionData()
            // A two-factor code is asked for only when a challenge is required and the browser is
            // not trusted. A missing hsaTrustedBrowser counts as trusted.
            if (info.optBoolean("hsaChallengeRequired") && !info.optBoolean("hsaTrustedBrowser", true)) {
                events.sendResult(LoginResult(LoginStatus.TWO_FACTOR_AUTH, null))
            } else {
                events.sendResult(LoginResult(LoginStatus.SUCCESS, null))
            }
        } catch (e: Exception) {
            logError(e)
            events.sendResult(LoginResult(LoginStatus.NG, e.message))
        }
    }

    // ---- albums and photos ---------------------------------------------------------------------

    /**
     * Loads the album list with each album's count (and card image); ends with a DONE or ERROR
     * status event.
     */
    fun fetchAlbums() {
        scope.launch {
            // Both are reset per fetch. If the job sends any status event itself, the summary
            // below is skipped.
            events.statusSent = false
            countedAlbums = 0
            try {
                SyncAlbumsJob(databaseApi(), this@ICloudHelper).run()
            } catch (e: Exception) {
                logError(e)
            }
            if (!events.statusSent) {
                // countedAlbums counts attempts, failed ones included, so DONE means every count
                // query ran. For example, 5 albums with 4 counted gives ERROR, and so does an
                // empty list.
                if (albums.isNotEmpty() && countedAlbums == albums.size) {
                    events.send(StatusEvent(Status.DONE))
                } else {
                    events.send(StatusEvent(Status.ERROR, "album list could not be loaded"))
                }
            }
        }
    }

    /** Reads the album's photo count (photoNum); it stays -1 when the count query fails. */
    suspend fun loadPhotoCount(api: CloudApiService, album: Album) {
        // resultsLimit 1 is enough, since only the single count record is read.
        val query = JSONObject()
            .put("resultsLimit", 1)
            .put("query", JSONObject()
                .put("filterBy", JSONObject()
                    .put("fieldName", "indexCountID")
                    .put("comparator", "IN")
                    .put("fieldValue", JSONObject().put("type", "STRING_LIST").put("value", JSONArray().put(album.objType))))
                .put("recordType", "HyperionIndexCountLookup"))
            .put("zoneWide", true)
            .put("zoneID", JSONObject().put("zoneName", "PrimarySync"))
        val body = JSONObject().put("batch", JSONArray().put(query)).toString().toRequestBody(JSON_TYPE)
        try {
            // The blocking execute runs on IO; the result is applied back on the scope's thread.
            val text = withContext(Dispatchers.IO) {
                val response = api.queryRecordsBatch(sessionHeaders, queryParams, body).execute()
                if (!response.isSuccessful) throw Exception("HTTP error. HTTP status code: ${response.code()}")
                response.body()!!.string()
            }
            // A missing level in the answer throws and is logged, and photoNum keeps its previous
            // value.
            album.photoNum = JSONObject(text).getJSONArray("batch").getJSONObject(0)
                .getJSONArray("records").getJSONObject(0)
                .getJSONObject("fields").getJSONObject("itemCount").getInt("value")
        } catch (e: Exception) {
            logError(e)
        }
        // The album is counted even after a failure, so fetchAlbums can tell that every query ran.
        countedAlbums++
    }

    /** Reads the first photo page of a user album for its card image (cardImageUrl). */
    suspend fun loadCardImage(api: CloudApiService, album: Album) {
        // Offset 0 and limit 1 ask for the first photo, which gives resultsLimit 2.
        val body = buildRecordsRequest(0, 1, album.iD, album.objType).toRequestBody(JSON_TYPE)
        try {
            val text = withContext(Dispatchers.IO) {
                val response = api.queryRecords(sessionHeaders, queryParams, body).execute()
                if (!response.isSuccessful) throw Exception("HTTP error. HTTP status code: ${response.code()}")
                response.body()!!.string()
            }
            val records = JSONObject(text).getJSONArray("records")
            for (i in 0 until records.length()) {
                val record = records.getJSONObject(i)
                // The first CPLMaster record supplies the image; the rest are ignored.
                if (record.optString("recordType") == "CPLMaster") {
                    val fields = record.getJSONObject("fields")
                    // The thumbnail is preferred and the original is the fallback. If neither
                    // exists this throws, and cardImageUrl stays unset.
                    val res = fields.optJSONObject("resJPEGThumbRes") ?: fields.getJSONObject("resOriginalRes")
                    album.cardImageUrl = res.getJSONObject("value").getString("downloadURL")
                    break
                }
            }
        } catch (e: Exception) {
            logError(e)
        }
    }

    /**
     * Body of a photo page query: limit photos from offset, each an asset record and its master
     * record. objType is the album's count type; its part before ":" names the list and the part
     * after it the album or smart album.
     */
    fun buildRecordsRequest(offset: Int, limit: Int, albumId: String, objType: String): String {
        val filters = JSONArray()
            .put(filter("startRank", "INT64", offset))
            .put(filter("direction", "STRING", "ASCENDING"))
        // For example, "CPLAssetInSmartAlbumByAssetDate:Video" gives list
        // "CPLAssetInSmartAlbumByAssetDate" and smart album "VIDEO". Without ":", the whole
        // objType is used for both parts.
        val type = objType.substringBefore(':')
        val recordType = when {
            type.startsWith("CPLContainerRelation") -> {
                filters.put(filter("parentId", "STRING", albumId))
                "CPLContainerRelationLiveByAssetDate"
            }
            type.startsWith("CPLAssetInSmartAlbum") -> {
                filters.put(filter("smartAlbum", "STRING", objType.substringAfter(':').uppercase()))
                "CPLAssetAndMasterInSmartAlbumByAssetDate"
            }
            else -> type.replaceFirst("CPLAsset", "CPLAssetAndMaster")
        }
        return JSONObject()
            .put("query", JSONObject().put("filterBy", filters).put("recordType", recordType))
            .put("resultsLimit", limit * 2)
            .put("zoneID", JSONObject().put("zoneName", "PrimarySync"))
            .toString()
    }

    private fun filter(name: String, type: String, value: Any): JSONObject {
        return JSONObject()
            .put("fieldName", name)
            .put("comparator", "EQUALS")
            .put("fieldValue", JSONObject().put("type", type).put("value", value))
    }

    /** Hands results to the view model. */
    inner class Events {
        internal var statusSent = false

        fun send(event: StatusEvent) {
            // statusSent is marked before the callback, so fetchAlbums sends no second status even
            // if the callback throws.
            statusSent = true
            callback.handleResponse(event)
        }

        /**
         * Login results do not set statusSent.
         */
        fun sendResult(result: LoginResult) {
            callback.handleLoginResult(result)
        }

        fun sendPictures(event: StatusEvent, item: PhotoIndexItem, pictures: ArrayList<Picture>?) {
            callback.onPictureIndexItem(event, item, pictures)
        }
    }
}
