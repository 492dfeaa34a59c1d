/*
 * Builds and feeds the slideshow queue: a login result leads to the album list, either refetched
 * or taken from the selected albums, and then to distributeApiCalls. onPhotoCountsUpdated turns
 * per-album counts into index lists, reusing pictures cached in shared preferences under
 * CACHE_PHOTOS. Each onSlideshowReady step takes one index and queues its cached picture if fresh,
 * or launches a PhotoListLoader whose batch onPictureIndexItem stores in the obtained maps.
 * START_RUNNABLE events and waitingForPhotos decide when readyEvent fires, and onDestroy writes
 * the obtained maps back to the cache. Sample mode replaces all of this with a fixed list read
 * from an asset.
 */
package slideshow.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import app.cloud.api.LoginResult
import app.cloud.api.CloudServiceFactory
import app.cloud.api.LoginStatus
import app.cloud.api.AlbumCallbacks
import app.cloud.api.ICloudHelper
import app.cloud.api.PhotoListLoader
import compat.Logger
import app.model.PhotoIndexItem
import app.slideshow.RetryRunnable
import app.slideshow.StatusEvent
import app.slideshow.TaskEvent
import app.slideshow.TaskType
import app.slideshow.BaseSlideshowViewModel
import app.slideshow.Status
import app.prefs.PrefsHelper
import app.slideshow.data.Album
import app.slideshow.data.Picture
import app.task.TaskRunnable
import app.worker.WorkerTask
import com.prirator.slideshow_icloud.R
import com.prirator.slideshow_lib.util.exeption.CrashlyticsException
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Collections
import java.util.Date
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.KSerializer
import org.json.JSONArray
import org.json.JSONObject
import timer.OneShotTimer

/**
 * スライドショーのデータを操作するクラス
 */
class SlideshowViewModel(application: Application) :
        BaseSlideshowViewModel(application),
        AlbumCallbacks,
        DefaultLifecycleObserver {
    /**
     * Pictures queued for display; onSlideshowReady tops it up while it holds fewer than 2, and
     * startPhotoThread does nothing but set waitingForPhotos while it is empty.
     */
    var photoList: ArrayList<Picture> = ArrayList()
    /**
     * Used only in sample mode: a copy of the asset list that refills photoList once it runs
     * empty.
     */
    var originalPhotoList: ArrayList<Picture> = ArrayList()

    /** 取得済みの写真 (HashMap) */
    var obtainedPhotoList: HashMap<String, Picture> = HashMap()

    /** 取得済みの写真のインデックス (HashMap) */
    var obtainedIndexList: HashMap<String, PhotoIndexItem> = HashMap()

    /**
     * Indexes not yet taken in the current pass; onSlideshowReady removes one per step and refills
     * it from allIndexList as soon as it empties.
     */
    var remainingIndexList: ArrayList<PhotoIndexItem> = ArrayList()

    /** 全インデックスリスト (シャッフル前の元データ) */
    val allIndexList = ArrayList<PhotoIndexItem>()

    private var nextAlbumIndex = 1

    var pendingCount = 0

    /**
     * The single loader thread; startPhotoThread does not start another while this one is alive.
     */
    private var refreshThread: Thread? = null
    /**
     * Album-list retries after an ERROR; after the third, the service is finished with an error
     * message.
     */
    private var retryCount = 0

    /**
     * Must be set before any login or album callback runs, because those paths read its albums,
     * account info, query params and scope.
     */
    lateinit var iCloudHelper: ICloudHelper

    // Getters
    override fun getAlbumList(): ArrayList<Album> {
        return albumList
    }

    /**
     * Assigned in handleLoginResult on SUCCESS, or in handleResponse on ERROR; calling
     * getAlbumList before either throws UninitializedPropertyAccessException.
     */
    private lateinit var albumList: ArrayList<Album>

    override fun getAlbumCounts(): HashMap<Album, HashMap<String, Int>> {
        return albumListNumber
    }

    /**
     * Set only through setAlbumCounts; onPhotoCountsUpdated requires both KEY_API_COUNT and
     * KEY_PHOTO_NUM for every album in albumList.
     */
    private lateinit var albumListNumber: HashMap<Album, HashMap<String, Int>>

    override fun setAlbumCounts(albumCounts: HashMap<Album, HashMap<String, Int>>) {
        albumListNumber = albumCounts
    }

    /** A picture has been loaded into cachedBitmap (or a video into videoPath) by startPhotoThread. */
    val loadState = MutableLiveData<StatusEvent>()

    /** 1 or -1: videos are written to tmp1.mp4 and tmp-1.mp4 in turn. */
    var tempFileSign = 1
    var videoPath: String? = null

    /**
     * Albums fetched from the account; it is reset to empty just before reloadAlbums, so an ERROR
     * while it is still empty means the album fetch itself failed.
     */
    private lateinit var allAlbumList: ArrayList<Album>

    /**
     * Switches onSlideshowReady to cycling originalPhotoList instead of fetching by index.
     */
    private var isSampleMode = false

    /** The slideshow can (re)start: a picture is queued while the last step found none. */
    val readyEvent = MutableLiveData<Boolean>()

    /** A photo load failed for good; the text tells why ("403" when the albums need an update). */
    val errorEvent = MutableLiveData<String>()

    /** How many photos (indexes) the selected albums gave; 0 means nothing to show. */
    val countEvent = MutableLiveData<Int>()

    /**
     * Set when a step found no picture queued; the next START_RUNNABLE posts readyEvent. The first
     * START_RUNNABLE starts the slideshow through SlideshowStateHandler, so this starts unset.
     */
    @Volatile
    var waitingForPhotos = false

    fun appContext(): Context = appContext

    /** Loads the next picture or video (TaskRunnable 18); loadState tells when it is ready. */
    fun loadNext() = startPhotoThread()

    /**
     * The flag is cleared before posting, so one wait produces one readyEvent; a START_RUNNABLE
     * that leaves photoList empty keeps the wait open.
     */
    override fun onTaskPosted(event: TaskEvent) {
        if (event.type == TaskType.START_RUNNABLE && waitingForPhotos && photoList.isNotEmpty()) {
            waitingForPhotos = false
            readyEvent.postValue(true)
        }
    }

    companion object {
        /**
         * Keys both obtained maps and the cached JSON entries, e.g. album "A" and index 5 give
         * "A__5". createdAt is not part of the key, so a refetched item overwrites the older
         * entry.
         */
        private fun createPhotoKey(item: PhotoIndexItem): String {
            return item.albumId + "__" + item.index
        }
    }

    /** アセットからサンプルフォトをロードしてスライドショーを開始する */
    fun loadSamplePhotos() {
        isSampleMode = true
        // Integer arithmetic, e.g. a slideInterval of 10 gives 7.
        workerDelay = settings.slideInterval * 3 / 4

        val stream = appContext.resources.assets.open("sample_photos.json")
        val jsonText = BufferedReader(InputStreamReader(stream)).use { it.readText() }

        photoList =
                Json { ignoreUnknownKeys = true }
                        .decodeFromString(ListSerializer(Picture.Companion.serializer() as KSerializer<Picture>), jsonText).toCollection(ArrayList())
        // Separate copy, so that draining photoList leaves the full set for the refill in
        // onSlideshowReady.
        originalPhotoList = ArrayList(photoList)
        countEvent.postValue(photoList.size)

        // Sample mode skips login and counts and starts the first worker step after a fixed delay
        // of 2000.
        OneShotTimer(WorkerTask(2, this), 2000).start()
    }

    /**
     * On ERROR, retries the album fetch if no albums are known, and otherwise falls back to every
     * selected album unfiltered. On DONE, keeps only the selected albums present in
     * iCloudHelper.fetchedAlbums, compared with Album equality.
     */
    override fun handleResponse(event: StatusEvent) {
        val type = event.status
        if (type === Status.ERROR) {
            if (allAlbumList.isEmpty()) {
                if (retryCount < 3) {
                    retryCount++
                    val task = LazyValue(0, this)
                    // Inside run, this is the RetryRunnable, so the new timer runs the retry; the
                    // previous timer is cancelled first so that only one retry is pending.
                    RetryRunnable(task).run {
                        workerTimer?.cancel()
                        workerTimer = OneShotTimer(this, 10000)
                    }
                    workerTimer?.start()
                } else {
                    val error = appContext.getString(R.string.album_list_load_error)
                    val sendData = TaskEvent(TaskType.FINISH_SERVICE, error)
                    taskEvents.postValue(sendData)
                }
            } else {
                albumList = ArrayList(selectedAlbums)
                distributeApiCalls()
            }
        } else if (type === Status.DONE) {
            // 選択済みのアルバムのうち、取得したアルバムリストに含まれるものだけを対象にする
            allAlbumList.addAll(iCloudHelper.fetchedAlbums)
            val albumList = selectedAlbums
            for (a in albumList) {
                if (allAlbumList.contains(a)) {
                    getAlbumList().add(a)
                }
            }
            // None of the selected albums still exist in the account, so the service finishes with
            // a message instead of loading photos.
            if (getAlbumList().isEmpty()) {
                val message = appContext.getString(R.string.selected_albums_missing)
                val selectAlbumEvent =
                        TaskEvent(TaskType.FINISH_SERVICE, message)
                taskEvents.postValue(selectAlbumEvent)
            } else {
                distributeApiCalls()
            }
        }
    }

    /**
     * SUCCESS rebuilds albumList from scratch; 2FA and every other status are handed to the UI
     * through taskEvents.
     */
    override fun handleLoginResult(response: LoginResult) {
        when (response.status) {
            LoginStatus.SUCCESS -> {
                albumList = ArrayList()
                try {
                    val nowTime = Date().time
                    val lastAlbumUpdateTime = settings.lastAlbumUpdateTime
                    val diffTime = (nowTime - lastAlbumUpdateTime) / 1000
                    // Age in seconds against 43200, i.e. 12 hours: an update 13 hours ago gives
                    // 46800, so the albums are refetched; 2 hours ago gives 7200, so the selected
                    // albums are used directly.
                    if (diffTime > 43200) {
                        allAlbumList = ArrayList()
                        reloadAlbums()
                    } else {
                        val albums = selectedAlbums
                        val albumList = getAlbumList()
                        albumList.addAll(albums)
                        distributeApiCalls()
                    }
                } catch (e: Exception) {
                    // Any failure while checking the age falls back to the selected albums, as if
                    // the list were recent.
                    Logger.recordException(e)
                    val albums = selectedAlbums
                    val albumList = getAlbumList()
                    albumList.addAll(albums)
                    distributeApiCalls()
                }
            }
            LoginStatus.TWO_FACTOR_AUTH -> {
                taskEvents.postValue(TaskEvent(TaskType.TWO_FACTOR_AUTH))
            }
            else -> {
                // Any status other than SUCCESS or TWO_FACTOR_AUTH asks for sign-in again; the
                // response data, when present, is logged and a message is attached.
                val taskType: TaskType = TaskType.RE_OAUTH
                val responseData = response.responseData
                if (responseData != null) {
                    Logger.setCustomKey("responseData", responseData)
                    Logger.recordException(
                            CrashlyticsException("FailedToGetAlbumInformation")
                    )
                    val message =
                            appContext.getString(R.string.album_info_sign_in_again)
                    taskEvents.postValue(TaskEvent(taskType, message))
                } else {
                    taskEvents.postValue(TaskEvent(taskType))
                }
            }
        }
    }

    /**
     * ERROR only reports a load error. On DONE, pictures[0] is the requested index and each later
     * picture is the next index in the same album, e.g. a request for index 40 returning 5
     * pictures also caches 41 to 44. pictures must be non-null and non-empty on DONE.
     */
    override fun onPictureIndexItem(
            event: StatusEvent,
            orgPictureIndexItem: PhotoIndexItem,
            pictures: ArrayList<Picture>?
    ) {
        when (event.status) {
            Status.ERROR -> {
                val responseData = event.message
                if (responseData != null) {
                    Logger.setCustomKey("responseData", responseData)
                }
                Logger.recordException(CrashlyticsException("FailedToGetAlbumInformation"))
                val message = appContext.getString(R.string.photo_load_error)
                taskEvents.postValue(TaskEvent(TaskType.SHOW_ERROR, message))
            }
            Status.DONE -> {
                // Stamps the item with the retrieval time; onSlideshowReady compares this stamp
                // with transitionDuration to decide whether the cached picture can be reused.
                val retrievalDate = PrefsHelper.dateFormat.format(Date())
                val pictureIndexItem =
                        PhotoIndexItem(
                                orgPictureIndexItem.index,
                                orgPictureIndexItem.albumId,
                                retrievalDate
                        )

                val picture = pictures!![0]
                val photoKey = createPhotoKey(pictureIndexItem)
                // A video under PHOTO_ONLY is not queued but is still cached below, so the key
                // stays resolvable later.
                if (!("VIDEO" == picture.mediaType && "PHOTO_ONLY" == settings.mediaFilter)) {
                    photoList.add(picture)
                }
                obtainedPhotoList[photoKey] = picture
                obtainedIndexList[photoKey] = pictureIndexItem

                // Pictures beyond the first are only cached; their entries in allIndexList and
                // remainingIndexList get the new stamp, so later steps find them fresh instead of
                // fetching them again.
                for (i in 1 until pictures.size) {
                    val nextIndexItem =
                            PhotoIndexItem(
                                    pictureIndexItem.index + i,
                                    pictureIndexItem.albumId,
                                    pictureIndexItem.createdAt
                            )
                    val nextPicture = pictures[i]
                    val nextPhotoKey = createPhotoKey(nextIndexItem)
                    obtainedPhotoList[nextPhotoKey] = nextPicture
                    obtainedIndexList[nextPhotoKey] = nextIndexItem

                    val nextIndex = nextIndexItem.index
                    val nextAlbumId = nextIndexItem.albumId
                    val allCount = allIndexList.size
                    var j = 0
                    while (j < allCount) {
                        if (allIndexList[j].albumId == nextAlbumId &&
                                        allIndexList[j].index == nextIndex
                        ) {
                            // Linear scan that stops at the first match with the same album and
                            // index; it replaces the entry only when the stamp differs.
                            if (allIndexList[j].createdAt != nextIndexItem.createdAt) {
                                allIndexList[j] = nextIndexItem
                            }
                            break
                        }
                        j++
                    }
                    val remainingCount = remainingIndexList.size
                    var k = 0
                    while (k < remainingCount) {
                        if (remainingIndexList[k].albumId == nextAlbumId &&
                                        remainingIndexList[k].index == nextIndex
                        ) {
                            if (remainingIndexList[k].createdAt != nextIndexItem.createdAt) {
                                remainingIndexList[k] = nextIndexItem
                            }
                            break
                        }
                        k++
                    }
                }

                // Posted even when the picture was filtered out; onTaskPosted checks photoList
                // before posting readyEvent.
                taskEvents.postValue(TaskEvent(TaskType.START_RUNNABLE))
            }
            else -> {}
        }
    }

    /** 取得済みの写真とインデックスをキャッシュとして保存する */
    override fun onDestroy(owner: LifecycleOwner) {
        val context: Context = appContext
        val item = obtainedPhotoList
        val index = obtainedIndexList
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = sharedPreferences.edit()
        // Writes one entry per obtained picture, holding its key, index item and picture fields,
        // as a JSON array under CACHE_PHOTOS; onPhotoCountsUpdated reads the same array back.
        try {
            val jsonArray = JSONArray()
            for ((key, value) in item) {
                val indexItemJsonObject = JSONObject()
                // The index map is expected to hold every key of the picture map, since both are
                // written together in onPictureIndexItem and restored from the same entries.
                indexItemJsonObject.put("ALBUM_ID", index[key]!!.albumId)
                indexItemJsonObject.put("INDEX", index[key]!!.index)
                indexItemJsonObject.put("CREATED_AT", index[key]!!.createdAt)
                val pictureJsonObject = JSONObject()
                pictureJsonObject.put("id", value.iD)
                pictureJsonObject.put("media_type", value.mediaType)
                pictureJsonObject.put("url", value.url)
                pictureJsonObject.put("filename", value.filename)
                pictureJsonObject.put("description", value.description)
                pictureJsonObject.put("creation_time", value.creationTime)
                pictureJsonObject.put("created_at", value.createdAt)
                val newJSONObject = JSONObject()
                newJSONObject.put("key", key)
                newJSONObject.put("index_item", indexItemJsonObject)
                newJSONObject.put("picture", pictureJsonObject)
                jsonArray.put(newJSONObject)
            }
            editor.putString("CACHE_PHOTOS", jsonArray.toString())
            editor.apply()
        } catch (e: Exception) {
            Logger.recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Runs one worker step. Sample mode refills from the asset copy. Otherwise, while fewer than 2
     * pictures are queued, it takes one index and either queues its cached picture or starts a
     * fetch. With 2 or more queued it only restores the normal delay.
     */
    override fun onSlideshowReady() {
        if (isSampleMode) {
            if (photoList.isEmpty()) {
                photoList = ArrayList(originalPhotoList)
                if ("random" == settings.displayOrder) {
                    Collections.shuffle(photoList)
                }
            }
        } else if (remainingIndexList.size > 0 && photoList.size < 2) {
            // Short delay while the queue is low, so steps repeat quickly until 2 pictures are
            // queued.
            workerDelay = 2000
            val order = settings.displayOrder
            val item: PhotoIndexItem?
            if ("reverse" == order) {
                // reverse takes from the end, and every other order takes from the front; random
                // order is already shuffled in the list itself.
                item = remainingIndexList.removeAt(remainingIndexList.size - 1)
            } else {
                item = remainingIndexList.removeAt(0)
            }
            // 空になるときにもシャッフル
            if (remainingIndexList.isEmpty()) {
                // The taken item is already removed, so the refill starts a new full pass,
                // reshuffled when the order is random.
                remainingIndexList = ArrayList(allIndexList)
                if ("random" == order) {
                    Collections.shuffle(remainingIndexList)
                }
            }
            val createdTime = item.createdAt
            var isValid = false
            try {
                val formatTime = PrefsHelper.dateFormat
                // A stamp that is null or does not parse ends in the catch, which leaves isValid
                // false, so the picture is fetched again.
                val addedTime = formatTime.parse(createdTime)!!.time

                // 取得から一定時間以内ならキャッシュを使う
                val nowTime = Date().time
                val time = (nowTime - addedTime) / 1000
                // Age in seconds, e.g. fetched 30 seconds ago with a transitionDuration of 60
                // gives 30 <= 60, so the cached picture is reused.
                if (time <= transitionDuration) {
                    isValid = true
                }
            } catch (e: Exception) {
                Logger.recordException(e)
            }

            if (isValid) {
                val photoKey = createPhotoKey(item)
                val picture = obtainedPhotoList[photoKey]
                if (!("VIDEO" == picture!!.mediaType && "PHOTO_ONLY" == settings.mediaFilter)) {
                    photoList.add(picture)
                }
                taskEvents.postValue(TaskEvent(TaskType.START_RUNNABLE))
            } else {
                val iCloudHelper = iCloudHelper
                val albumId = item.albumId
                var album: Album? = null
                // Finds the album the index belongs to; if it is not in albumList, the first album
                // is used, which needs albumList to be non-empty.
                for (a in getAlbumList()) {
                    if (albumId == a.iD) {
                        album = a
                        break
                    }
                }
                if (album == null) {
                    album = getAlbumList()[0]
                }

                // The service URL is read from the account info's webservices.ckdatabasews entry,
                // with a trailing slash added for the service base URL.
                val baseUrl = iCloudHelper.accountInfo?.getJSONObject("webservices")?.getJSONObject("ckdatabasews")?.getString("url") + "/"

                val retrofit =
                        "application/json".let {
                                CloudServiceFactory.create(
                                        baseUrl,
                                        it,
                                )
                        }

                val headers: HashMap<String, String> = iCloudHelper.queryParams
                headers["remapEnums"] = "True"
                headers["getCurrentSyncToken"] = "True"

                val requestBody = JSONObject()
                requestBody.put("albumId", albumId)
                requestBody.put("index", item.index)

                val call: PhotoListLoader =
                        PhotoListLoader(iCloudHelper, retrofit, album, item)
                // The load runs asynchronously in iCloudHelper.scope, so this step does not wait
                // for it; the timer below is rescheduled either way.
                iCloudHelper.scope.launch { call.load() }
            }
        } else if (photoList.size >= 2) {
            // Back to the normal pace, three quarters of the slide interval.
            workerDelay = settings.slideInterval * 3 / 4
        }
        // Every path, including an empty remainingIndexList, schedules another WorkerTask(3) after
        // the current workerDelay.
        workerTimer = OneShotTimer(WorkerTask(3, this), workerDelay.toLong())
        workerTimer?.start()
    }

    /**
     * Restores the obtained maps from CACHE_PHOTOS, then builds one index per photo for each
     * album, reusing a cached index item when its key exists. Each new index gets a fixed 2010
     * stamp so that it is fetched when first taken. Finally it shuffles, reports the count and
     * starts the worker.
     */
    override fun onPhotoCountsUpdated() {
        // 保存されているデータを読み込む
        val context: Context = appContext
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val allCache = HashMap<String, Picture>()
        try {
            // A missing key reads as an empty array; if parsing fails midway, the entries read so
            // far are kept.
            val dbString = sharedPreferences.getString("CACHE_PHOTOS", "[]")
            val jsonArray = JSONArray(dbString)
            var i = 0
            while (i < jsonArray.length()) {
                val newJSONObject = jsonArray[i] as JSONObject
                val pictureJsonObject = newJSONObject.getJSONObject("picture")
                val photoId = pictureJsonObject.getString("id")
                val mediaType = pictureJsonObject.getString("media_type")
                val photoUrl = pictureJsonObject.getString("url")
                val filename = pictureJsonObject.getString("filename")
                val description = pictureJsonObject.getString("description")
                val creationTime = pictureJsonObject.getString("creation_time")
                val createdAt = pictureJsonObject.getString("created_at")
                val picture =
                        Picture(
                                photoId,
                                mediaType,
                                photoUrl,
                                filename,
                                description,
                                creationTime,
                                createdAt
                        )
                val cacheKey = newJSONObject.getString("key")
                allCache[cacheKey] = picture
                i++
            }
        } catch (e: Exception) {
            Logger.recordException(e)
        }

        // Replaces the in-memory map entirely with the restored one.
        obtainedPhotoList = allCache

        // 保存されているデータを読み込む
        val context2: Context = appContext
        val sharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(context2)
        val cachedIndexes = HashMap<String, PhotoIndexItem>()
        try {
            val indexCacheJson = sharedPreferences2.getString("CACHE_PHOTOS", "[]")
            val indexArray = JSONArray(indexCacheJson)
            var i = 0
            while (i < indexArray.length()) {
                val newJSONObject = indexArray[i] as JSONObject
                val indexJsonObject = newJSONObject.getJSONObject("index_item")
                val albumId = indexJsonObject.getString("ALBUM_ID")
                val index = indexJsonObject.getInt("INDEX")
                val createdAt = indexJsonObject.getString("CREATED_AT")
                val indexPicture = PhotoIndexItem(index, albumId, createdAt)
                val cacheKey = newJSONObject.getString("key")
                cachedIndexes[cacheKey] = indexPicture
                i++
            }
        } catch (e: Exception) {
            Logger.recordException(e)
        }

        obtainedIndexList = cachedIndexes

        for (a in getAlbumList()) {
            val counts = getAlbumCounts()
            val mapCount = counts[a]
            val apiCallCount: Int = mapCount?.get("KEY_API_COUNT")!!

            val photoNumCounts = getAlbumCounts()
            val photoNumMap = photoNumCounts[a]
            var photoNumber: Int = photoNumMap?.get("KEY_PHOTO_NUM")!!
            // Limits an album to 100 photos per API call, e.g. 3 calls and 450 photos give indexes
            // 0 to 299.
            photoNumber = Math.min(apiCallCount * 100, photoNumber)

            for (i in 0 until photoNumber) {
                val index = PhotoIndexItem(i, a.iD, "2010-01-01 00:00:00")
                val photoKey = createPhotoKey(index)
                // A cached item keeps its real retrieval stamp, so onSlideshowReady can reuse the
                // cached picture while it is still fresh.
                if (obtainedIndexList.containsKey(photoKey)) {
                    remainingIndexList.add(obtainedIndexList[photoKey]!!)
                    allIndexList.add(obtainedIndexList[photoKey]!!)
                } else {
                    remainingIndexList.add(index)
                    allIndexList.add(index)
                }
            }
        }

        // 初回のシャッフル
        if ("random" == settings.displayOrder) {
            // Only the working list is shuffled; allIndexList keeps album order and is copied and
            // reshuffled on each refill.
            Collections.shuffle(remainingIndexList)
        }
        countEvent.postValue(allIndexList.size)
        startWorker()
    }

    fun reloadAlbums() {
        iCloudHelper.fetchAlbums()
    }

    // Initialize Threads
    fun startPhotoThread() {
        // Nothing queued: remember the wait so that the next START_RUNNABLE with a queued picture
        // posts readyEvent.
        if (photoList.isEmpty()) {
            waitingForPhotos = true
            return
        }
        // At most one TaskRunnable(18) started here runs at a time; a call during a load is
        // dropped and not queued.
        if (refreshThread != null && refreshThread!!.isAlive) {
            return
        }
        refreshThread = Thread(TaskRunnable(18, this))
        refreshThread!!.start()
    }
}
