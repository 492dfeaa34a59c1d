package app.cards

import android.content.Context
import androidx.leanback.widget.ImageCardView

/**
 * Album card whose background follows the focus: the presenter's info-area color when selected,
 * its background color otherwise.
 */
class PhotoCardView(val presenter: PhotoCardPresenter, context: Context) : ImageCardView(context) {

    override fun setSelected(selected: Boolean) {
        val color = if (selected) presenter.infoAreaColor else presenter.backgroundColor
        // The card and its info area get the same color, so the focused card reads as one block.
        setBackgroundColor(color)
        setInfoAreaBackgroundColor(color)
        super.setSelected(selected)
    }
}
