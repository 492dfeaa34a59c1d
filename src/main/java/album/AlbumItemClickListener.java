/*
 * Reads the clicked row's header id to choose between a select and a remove confirmation. The
 * album is parked in the view model's tmpAlbum and its title is put into the message. The dialog
 * tag names the action for whoever handles the answer.
 */
package album;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import app.slideshow.data.Album;

import com.prirator.slideshow_icloud.R;
import com.prirator.slideshow_icloud.tv.settings.SelectAlbumFragment;

import slideshow.viewmodel.SelectAlbumViewModel;

/**
 * Album card click in the TV album picker: a card in row 0 asks
 * to select the album, a card in row 1 asks to remove it. Other rows and items are ignored.
 */
public final class AlbumItemClickListener implements OnItemViewClickedListener {
    public final SelectAlbumFragment fragment;

    public AlbumItemClickListener(SelectAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        if (!(item instanceof Album)) {
            return;
        }
        // A null row or a row without a header yields -1, which matches neither branch, so the
        // click does nothing.
        HeaderItem header = row == null ? null : row.getHeaderItem();
        long headerId = header != null ? header.getId() : -1L;
        SelectAlbumViewModel viewModel = fragment.getViewModel();
        if (headerId == 0L) {
            // Each click overwrites the parked album, and the message then reads the title back
            // from it.
            viewModel.tmpAlbum = (Album) item;
            fragment.getParent().showConfirmDialog(fragment.getString(R.string.message_album_select_confirm, viewModel.getTmpAlbum().title), "TAG_DIALOG_FOR_SELECT_ALBUM");
        } else if (headerId == 1L) {
            viewModel.tmpAlbum = (Album) item;
            fragment.getParent().showConfirmDialog(fragment.getString(R.string.message_album_remove_confirm, viewModel.getTmpAlbum().title), "TAG_DIALOG_FOR_REMOVE_ALBUM");
        }
    }
}
