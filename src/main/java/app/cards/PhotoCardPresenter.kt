/*
 * Binds Album items to leanback ImageCardView cards. onCreateViewHolder builds a PhotoCardView
 * with page colors. onBindViewHolder fills in the title, the count text and the image according to
 * the album's id. onUnbindViewHolder then clears the badge and the image. The ALL_PHOTOS and
 * FAVORITE_PHOTOS ids get bundled drawables, while any other album loads its cardImageUrl and, if
 * shared, shows a badge.
 */
package app.cards

import androidx.core.content.ContextCompat
import android.view.ViewGroup
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import com.bumptech.glide.Glide
import com.prirator.slideshow_lib.R
import app.slideshow.data.Album

class PhotoCardPresenter : Presenter() {
    /**
     * Both colors stay 0 until the first onCreateViewHolder reads them from resources.
     */
    var infoAreaColor: Int = 0
    var backgroundColor: Int = 0

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        // Both casts throw ClassCastException if the item is not an Album or the view is not an
        // ImageCardView.
        val album = item as Album
        val cardView = viewHolder.view as ImageCardView
        cardView.setTitleText(album.title)
        val lp = cardView.getMainImageView().layoutParams
        // Every card's main image gets a fixed 320 by 320 pixel size.
        lp.width = 320
        lp.height = 320
        cardView.getMainImageView().layoutParams = lp
        var album_id = album.iD

        if (album_id == "ALL_PHOTOS" ) {
            // A negative photoNum means the count is unknown, so "All" is shown instead; a
            // photoNum of 0 still shows "0".
            if ( album.photoNum > -1) {
                cardView.setContentText(viewHolder.view.context.getString(R.string.text_to_slides,
                        album.photoNum.toString()))
            } else {
                cardView.setContentText(
                    viewHolder.view.context.getString(R.string.text_to_slides, "All"))
            }
            val image = R.drawable.imagecompleted
            Glide.with(viewHolder.view.context)
                .load(image)
                .centerCrop()
                .into(cardView.getMainImageView())
        } else if (album_id == "FAVORITE_PHOTOS" ) {
            // This follows the same rule, showing "??" when the count is negative.
            if ( album.photoNum > -1) {
                cardView.setContentText(viewHolder.view.context.getString(R.string.text_to_slides,
                        album.photoNum.toString()))
            } else {
                cardView.setContentText(
                    viewHolder.view.context.getString(R.string.text_to_slides, "??"))
            }
            val image = R.drawable.iofavorite
            Glide.with(viewHolder.view.context)
                .load(image)
                .centerCrop()
                .into(cardView.getMainImageView())
        } else {
            // The badge is set only for shared albums; unbind clears it so a recycled card does
            // not keep it.
            if(album.listType == "shared_album") {
                val badgeIcon = ContextCompat.getDrawable(viewHolder.view.context,
                        R.drawable.shared_icon)
                cardView.setBadgeImage(badgeIcon)
            }

                // Here the count is shown as is, even when it is negative.
                cardView.setContentText(viewHolder.view.context.getString(R.string.text_to_slides,
                        album.photoNum.toString()))


                var image_url = album.cardImageUrl

                // Load the image
                Glide.with(viewHolder.view.context).load(
                    image_url
                )
                    .centerCrop()
                    .into(cardView.getMainImageView())
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {

        backgroundColor = ContextCompat.getColor(parent.context, R.color.page_backround)
        infoAreaColor = ContextCompat.getColor(parent.context, R.color.default_background)

        val cardView: ImageCardView = PhotoCardView(this, parent.context)
        cardView.setFocusable(true)
        cardView.setFocusableInTouchMode(true)
        cardView.setBackgroundColor(backgroundColor)
        cardView.setInfoAreaBackgroundColor(backgroundColor)
        return Presenter.ViewHolder(cardView)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        val cardView = viewHolder.view as ImageCardView
        // Both images are cleared so a recycled card shows nothing stale before its next bind.
        cardView.setBadgeImage(null)
        cardView.setMainImage(null)
    }

}
