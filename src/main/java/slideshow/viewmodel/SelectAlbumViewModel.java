/*
 * Loads the album list for the album picker and reports progress by posting to statusData and
 * taskData. checkAccount picks the source: the demo account reads bundled sample albums, and any
 * other account gets an ICloudHelper built with this view model as its callbacks. A successful
 * login result resets albumList and fetches albums. A completed fetch fills albumList, records the
 * ALL_PHOTOS album and posts DONE or ERROR. checkAccount must run before fetchAlbums or a non-demo
 * signIn.
 */
package slideshow.viewmodel;

import timer.OneShotTimer;

import app.worker.WorkerTask;

import app.model.PhotoIndexItem;

import kotlin.jvm.internal.Intrinsics;

import app.cloud.api.AlbumCallbacks;
import app.cloud.api.LoginResult;
import app.cloud.api.ICloudHelper;

import app.slideshow.BaseViewModel;
import app.slideshow.Status;
import app.slideshow.StatusEvent;
import app.slideshow.TaskEvent;
import app.slideshow.TaskType;

import app.prefs.PrefsHelper;

import app.slideshow.data.Album;

import compat.Logger;
import kotlin.io.TextStreamsKt;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

import kotlinx.serialization.internal.ArrayListSerializer;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Point;

import androidx.lifecycle.ViewModelKt;

import com.prirator.slideshow_icloud.R;
import com.prirator.slideshow_lib.util.exeption.CrashlyticsException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

public final class SelectAlbumViewModel extends BaseViewModel implements AlbumCallbacks {
    /**
     * Unset until a login succeeds, a fetch completes or the samples load. Read it through
     * getAlbumList, which throws while it is unset.
     */
    public ArrayList albumList;
    /**
     * Holds the last album whose iD is ALL_PHOTOS, and keeps its earlier value if none matches.
     */
    public Album allPhotosAlbum;
    public int selectedIndex = -1;
    public ICloudHelper iCloudHelper;
    public Album tmpAlbum;
    /** Size of the window showing the album grid. */
    public Point displaySize;

    @Override // app.cloud.api.AlbumCallbacks
    public final void handleResponse(StatusEvent event) {
        // Ordinal 0 is handled as a failed fetch and ordinal 1 as a completed one; any other
        // status is ignored.
        int ordinal = event.status.ordinal();
        if (ordinal == 0) {
            String responseData = event.message;
            if (responseData != null) {
                Logger.setCustomKey("responseData", responseData);
            }
            Logger.recordException(new CrashlyticsException("FailedToGetAlbumInformation", 0));
            Status status = Status.ERROR;
            statusData.postValue(new StatusEvent(status, getApplication().getString(R.string.album_list_load_error)));
            return;
        }
        if (ordinal != 1) {
            return;
        }
        ICloudHelper iCloudHelper = this.iCloudHelper;
        if (iCloudHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("iCloudHelper");
            throw null;
        }
        ArrayList fetchedAlbums = iCloudHelper.fetchedAlbums;
        // Throws if the helper's list is null, so albumList is never set to null here.
        Intrinsics.checkNotNullParameter(fetchedAlbums, "<set-?>");
        this.albumList = fetchedAlbums;
        ArrayList albumList = getAlbumList();
        // Holds 1 until some album has photoNum above 0. For example, counts [0, 0, 3] reach 0 and
        // post DONE, while an empty list keeps 1 and posts ERROR.
        int allEmpty = 1;
        for (Iterator it = albumList.iterator(); it.hasNext(); ) {
            Album album = (Album) it.next();
            if (Intrinsics.areEqual(album.iD, "ALL_PHOTOS")) {
                this.allPhotosAlbum = album;
            }
            Intrinsics.areEqual(album.iD, "FAVORITE_PHOTOS");
            if (allEmpty != 0) {
                if (album.photoNum > 0) {
                    allEmpty = 0;
                }
            }
        }
        if (allEmpty == 0) {
            statusData.postValue(new StatusEvent(Status.DONE));
            return;
        }
        Logger.recordException(new CrashlyticsException("Album is empty", 0));
        Status status2 = Status.ERROR;
        statusData.postValue(new StatusEvent(status2, getApplication().getString(R.string.album_list_load_error)));
    }

    public SelectAlbumViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

    @Override // app.cloud.api.AlbumCallbacks
    public final void handleLoginResult(LoginResult event) {
        // Ordinal 0 moves on to the album fetch, ordinal 2 asks for two-factor authentication, and
        // any other ordinal asks for a fresh sign-in.
        int ordinal = event.status.ordinal();
        if (ordinal != 0) {
            TaskType taskType = TaskType.RE_OAUTH;
            if (ordinal != 2) {
                String responseData = event.responseData;
                // The crash report and the sign-in message are added only when the result carries
                // response data. Otherwise the re-auth task is posted bare.
                if (responseData != null) {
                    Logger.setCustomKey("responseData", responseData);
                    Logger.recordException(new CrashlyticsException("FailedToGetAlbumInformation", 0));
                    taskData.postValue(new TaskEvent(taskType, getApplication().getString(R.string.album_info_sign_in_again)));
                } else {
                    taskData.postValue(new TaskEvent(taskType));
                }
            } else {
                taskData.postValue(new TaskEvent(TaskType.TWO_FACTOR_AUTH));
            }
        } else {
            // An empty list is set before fetching, so getAlbumList returns an empty list instead
            // of throwing while the fetch is pending.
            this.albumList = new ArrayList();
            fetchAlbums();
        }
    }

    /**
     * Only rejects a null orgPictureIndexItem; picture index items cause no other action here.
     */
    @Override // app.cloud.api.AlbumCallbacks
    public final void onPictureIndexItem(StatusEvent wrapper, PhotoIndexItem orgPictureIndexItem, ArrayList arrayList) {
        Intrinsics.checkNotNullParameter(orgPictureIndexItem, "orgPictureIndexItem");
    }

    public final ArrayList<Album> getAlbumList() {
        ArrayList arrayList = this.albumList;
        if (arrayList != null) {
            return arrayList;
        }
        Intrinsics.throwUninitializedPropertyAccessException("albumList");
        throw null;
    }

    /**
     * Without an iCloudHelper from checkAccount, this throws UninitializedPropertyAccessException.
     */
    public final void fetchAlbums() {
        ICloudHelper iCloudHelper = this.iCloudHelper;
        if (iCloudHelper != null) {
            iCloudHelper.fetchAlbums();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("iCloudHelper");
            throw null;
        }
    }

    public final Album getTmpAlbum() {
        Album album = this.tmpAlbum;
        if (album != null) {
            return album;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tmpAlbum");
        throw null;
    }

    public final void checkAccount() {
        // The empty default means no saved account, which leads to the cloud path.
        String pref = PrefsHelper.getStringPref(getApplication(), "ACCOUNT_NAME", "");
        // The demo account is served bundled sample albums instead of the cloud
        if (pref.equals("demo-account@mail.example")) {
            loadSampleAlbums();
            return;
        }
        // Each call builds a new helper and replaces any earlier one. The helper is given the view
        // model's coroutine scope, which is cancelled when the view model is cleared.
        ICloudHelper helper = new ICloudHelper(getApplication(), this, ViewModelKt.getViewModelScope(this));
        this.iCloudHelper = helper;
        helper.loadSessionData();
    }

    /** The login screen's answer: the demo account takes checkAccount's sample albums, any other id signs in. */
    public final void signIn(String id, String password) {
        if (id.equals("demo-account@mail.example")) {
            // Saving the id first makes checkAccount, now and on later calls, take the
            // sample-album path.
            PrefsHelper.putStringPref(getApplication(), "ACCOUNT_NAME", id);
            checkAccount();
            return;
        }
        // Any other id needs the iCloudHelper set by an earlier checkAccount.
        this.iCloudHelper.signIn(id, password);
    }

    public final void loadSampleAlbums() {
        try {
            Application application = getApplication();
            Resources resources = application.getResources();
            AssetManager assets = resources.getAssets();
            InputStream inputStream = assets.open("sample_albums.json");
            Intrinsics.checkNotNullExpressionValue(inputStream, "open(...)");
            String readAll = TextStreamsKt.readText(new BufferedReader(new InputStreamReader(inputStream)));
            inputStream.close();
            JsonSettings jsonSettings = JsonSettings.JSON_DEFAULT;
            // Decodes a JSON array of albums with unknown keys ignored. A missing asset or
            // malformed JSON propagates unchanged through rethrow.
            ArrayList arrayList = (ArrayList) JsonKt.Json(Json.Default, jsonSettings).decodeFromString(new ArrayListSerializer(Album.Companion.serializer()), readAll);
            Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
            this.albumList = arrayList;
            // Runs the same ALL_PHOTOS scan as handleResponse, but the sample path reaches DONE
            // without checking photo counts.
            for (Album album : (ArrayList<Album>) getAlbumList()) {
                if (Intrinsics.areEqual(album.iD, "ALL_PHOTOS")) {
                    this.allPhotosAlbum = album;
                }
                Intrinsics.areEqual(album.iD, "FAVORITE_PHOTOS");
            }
            // Hands WorkerTask kind 1 to a one-shot timer given 2000, so DONE is posted later by
            // onSampleAlbumsLoaded instead of here.
            new OneShotTimer(new WorkerTask(1, this), 2000).start();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /** The sample albums are in place (WorkerTask kind 1, after loadSampleAlbums). */
    public final void onSampleAlbumsLoaded() {
        statusData.postValue(new StatusEvent(Status.DONE));
    }

    public final void setDisplaySize(Point size) {
        this.displaySize = size;
    }

    /**
     * Throws any Throwable, checked ones included, without declaring it. The RuntimeException
     * return type only lets callers write throw rethrow(th).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
