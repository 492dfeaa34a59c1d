package handler;

import app.slideshow.data.Album;

import com.prirator.slideshow_icloud.R;
import com.prirator.slideshow_icloud.mobile.settings.SelectAlbumFragment;

import album.AlbumAdapter;

/**
 * Taps on the phone album grid (kind 9): the tapped album becomes the view model's current one and
 * the fragment asks whether to select it or, when it is selected already, to remove it.
 */
public final class ItemClickHandler {
    public final int kind;
    public final SelectAlbumFragment fragment;

    public ItemClickHandler(int kind, SelectAlbumFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    public final void onItemClick(int position) {
        SelectAlbumFragment fragment = this.fragment;
        AlbumAdapter adapter = (AlbumAdapter) fragment.albumListView.getAdapter();
        // No adapter, or a position outside the current list, leaves the view model untouched and
        // opens no dialog.
        if (adapter == null || position < 0 || position >= adapter.getAlbumList().size()) {
            return;
        }
        Album album = adapter.getAlbumList().get(position);
        // Set before the dialog so its answer acts on this album and index.
        fragment.getViewModel().selectedIndex = position;
        fragment.getViewModel().tmpAlbum = album;
        // The select list is read at the same index as the album list.
        if (adapter.getSelectList().get(position)) {
            // The dialog tag decides which action the answer runs: remove or select.
            fragment.showConfirmDialog(fragment.getString(R.string.settings_albums_remove_dialog_title, album.title), "TAG_DIALOG_FOR_REMOVE_ALBUM");
        } else {
            fragment.showConfirmDialog(fragment.getString(R.string.settings_albums_select_dialog_title, album.title), "TAG_DIALOG_FOR_SELECT_ALBUM");
        }
    }
}
