package app.cloud.api;

import java.util.ArrayList;

import app.model.PhotoIndexItem;
import app.slideshow.StatusEvent;
import app.slideshow.data.Picture;

/**
 * What ICloudHelper reports to its view model: the album list (status event), the outcome of a
 * sign-in step, and one page of photos loaded for an index item.
 */
public interface AlbumCallbacks {

    void handleResponse(StatusEvent event);

    void handleLoginResult(LoginResult event);

    /**
     * orgPictureIndexItem is the item the page was asked for. pictures may be null, since
     * Events.sendPictures passes a nullable list.
     */
    void onPictureIndexItem(StatusEvent event, PhotoIndexItem orgPictureIndexItem, ArrayList<Picture> pictures);
}
