/*
 * Builds SlideshowViewModel instances over prefs written straight through PrefsHelper: one
 * selected album, a display order, and a CACHE_PHOTOS JSON array whose entries are stamped either
 * now or three hours back. signedIn wires an ICloudHelper whose database URL points at a local
 * HttpServer, feeds it a successful login and stops the worker timer, so only explicit
 * onSlideshowReady calls advance the queue. The tests read the photo list and count the server's
 * requests to see which pictures come from the cache and which are asked for again. They also
 * check that a PHOTO_ONLY filter keeps a video cached but out of the playlist.
 */
package slideshow.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.ViewModelKt;

import app.cloud.api.LoginResult;
import app.cloud.api.LoginStatus;
import app.cloud.api.ICloudHelper;
import app.model.PhotoIndexItem;
import app.slideshow.Status;
import app.slideshow.StatusEvent;
import app.prefs.PrefsHelper;
import app.slideshow.data.Album;
import app.slideshow.data.Picture;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the slideshow's photo queue rests on: display order, cache age, media type, interval. */
@RunWith(RobolectricTestRunner.class)
public class SlideshowRulesTest {

    /**
     * One CACHE_PHOTOS entry: key ALBUM-1__index, an index item carrying its CREATED_AT stamp, and
     * an image picture named p plus the index with a loopback URL on port 1.
     */
    private static JSONObject cached(int index, String createdAt) throws Exception {
        return new JSONObject().put("key", "ALBUM-1__" + index)
                .put("index_item", new JSONObject().put("ALBUM_ID", "ALBUM-1").put("INDEX", index).put("CREATED_AT", createdAt))
                .put("picture", new JSONObject().put("id", "p" + index).put("media_type", "IMAGE")
                        .put("url", "http://127.0.0.1:1/p" + index).put("filename", "p" + index + ".jpg")
                        .put("description", "").put("creation_time", "").put("created_at", ""));
    }

    /** A signed-in view model over one album of three pictures, cached as given (fresh ones now). */
    private static SlideshowViewModel signedIn(String order, String url, boolean... fresh) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<Album> albums = new ArrayList<>();
        // The album's count is the number of flags, so three flags give an album of three
        // pictures.
        albums.add(new Album("ALBUM-1", "Trip", fresh.length, "", "", "CPLContainerRelationLiveByAssetDate", "CPLContainerRelationNotDeletedByAssetDate:ALBUM-1"));
        PrefsHelper.saveSelectedAlbums(app, albums);
        PrefsHelper.putStringPref(app, "DISPLAY_ORDER", order);
        JSONArray cache = new JSONArray();
        // Both stamps use the app's own date format so the view model can parse them; old lies 3 *
        // 3600000 ms, three hours, before now.
        String now = PrefsHelper.dateFormat.format(new Date());
        String old = PrefsHelper.dateFormat.format(new Date(System.currentTimeMillis() - 3 * 3600_000L));
        for (int i = 0; i < fresh.length; i++) {
            cache.put(cached(i, fresh[i] ? now : old));
        }
        PrefsHelper.putStringPref(app, "CACHE_PHOTOS", cache.toString());
        SlideshowViewModel viewModel = new SlideshowViewModel(app);
        ICloudHelper helper = new ICloudHelper(app, viewModel, ViewModelKt.getViewModelScope(viewModel));
        helper.setAccountInfo(new JSONObject("{\"webservices\":{\"ckdatabasews\":{\"url\":\"" + url + "\"}}}"));
        viewModel.iCloudHelper = helper;
        // Selected albums updated just now: no album refetch, the queue is built from the cache.
        viewModel.handleLoginResult(new LoginResult(LoginStatus.SUCCESS, null));
        // Cancelled right after login so that no timed tick moves the queue behind the test's
        // back.
        viewModel.workerTimer.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        return viewModel;
    }

    private static void step(SlideshowViewModel viewModel) {
        viewModel.onSlideshowReady();
        // Cancelled again after each step so the queue moves only when the test calls step.
        viewModel.workerTimer.cancel();
    }

    @Test
    public void queueFollowsDisplayOrderAndRefetchesStaleCache() throws Exception {
        AtomicInteger fetches = new AtomicInteger();
        // Port 0 lets the system pick a free loopback port; each request is counted and answered
        // with status 500 and no body (-1), so a fetch is seen but never succeeds.
        HttpServer database = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        database.createContext("/", exchange -> {
            fetches.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        database.start();
        String url = "http://127.0.0.1:" + database.getAddress().getPort();
        try {
            SlideshowViewModel reverse = signedIn("reverse", url, true, true, true);
            // With three fresh entries the count event reports all three pictures.
            assertEquals(3, (int) reverse.getCountEvent().getValue());
            step(reverse);
            // In reverse order the first picture shown is the highest index, p2.
            assertEquals("p2", reverse.getPhotoList().get(0).iD);

            // In fixed order: picture 0 comes from the fresh cache; picture 1's entry is 3 hours old
            // and is asked of the iCloud database again instead.
            SlideshowViewModel fixed = signedIn("fixed", url, true, false, true);
            step(fixed);
            assertEquals("p0", fixed.getPhotoList().get(0).iD);
            // p0 came from the fresh cache entry, so the server has not been asked for anything
            // yet.
            assertEquals(0, fetches.get());
            step(fixed);
            // p1's stale entry is not put into the list, so it still holds one picture.
            assertEquals(1, fixed.getPhotoList().size());
            // The refetch is not finished when step returns: poll up to 200 times 25 ms, about
            // five seconds, idling the main looper between checks, until the server has counted a
            // request.
            for (int i = 0; i < 200 && fetches.get() == 0; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Exactly one request reached the database.
            assertEquals(1, fetches.get());
        } finally {
            // Stopped with no delay inside finally so the port is released even when an assert
            // fails.
            database.stop(0);
        }
    }

    @Test
    public void photoOnlyLeavesVideosOutOfThePlaylist() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.putStringPref(app, "MEDIA_TYPE", "PHOTO_ONLY");
        SlideshowViewModel viewModel = new SlideshowViewModel(app);
        ArrayList<Picture> video = new ArrayList<>();
        video.add(new Picture("v", "VIDEO", "http://127.0.0.1:1/v.mov", "v.mov", "", "", ""));
        // Index 0 carries a video and index 1 an image, each handed in with a DONE status.
        viewModel.onPictureIndexItem(new StatusEvent(Status.DONE), new PhotoIndexItem(0, "ALBUM-1", ""), video);
        ArrayList<Picture> photo = new ArrayList<>();
        photo.add(new Picture("p", "IMAGE", "http://127.0.0.1:1/p.jpg", "p.jpg", "", "", ""));
        viewModel.onPictureIndexItem(new StatusEvent(Status.DONE), new PhotoIndexItem(1, "ALBUM-1", ""), photo);
        assertEquals(1, viewModel.getPhotoList().size());
        assertEquals("p", viewModel.getPhotoList().get(0).iD);
        // The video is still cached (CACHE_PHOTOS) for a later change of the filter.
        assertTrue(viewModel.getObtainedPhotoList().containsKey("ALBUM-1__0"));
    }
}
