/*
 * Turns albumList into inflated cards, one per position, and reads selectList at the same position
 * to show or hide each card's check mark. Both lists are public and are replaced or edited from
 * outside; the adapter only reads them, so the caller must notify it after a change. The click
 * handler is looked up on each tap, so it may be set after binding.
 */
package album

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.slideshow.data.Album
import com.bumptech.glide.Glide
import com.prirator.slideshow_icloud.R
import handler.ItemClickHandler

/**
 * The phone album grid: one card per album with its cover, title and photo count; a selected album
 * shows the check mark. A tap goes to [onItemClickListener] with the position.
 */
class AlbumAdapter : RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>() {
    var albumList: ArrayList<Album> = ArrayList()
    /**
     * Parallel to albumList by position; it may be shorter, and positions past its end count as
     * unselected.
     */
    var selectList: ArrayList<Boolean> = ArrayList()
    var onItemClickListener: ItemClickHandler? = null

    class AlbumViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.requireViewById(R.id.album_item_image)
        val title: TextView = view.requireViewById(R.id.album_item_title)
        val count: TextView = view.requireViewById(R.id.album_item_count)
        val check: ImageView = view.requireViewById(R.id.album_item_check)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mobile_item_album, parent, false)
        return AlbumViewHolder(view)
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        val album = albumList[position]
        holder.title.text = album.title
        holder.count.text = album.photoNum.toString()
        // INVISIBLE keeps the check's space in the layout, so selected and unselected cards line
        // up.
        holder.check.visibility = if (position < selectList.size && selectList[position]) View.VISIBLE else View.INVISIBLE
        val cover = album.cardImageUrl
        if (cover.isNullOrEmpty()) {
            holder.image.setImageResource(R.drawable.album_placeholder)
        } else {
            Glide.with(holder.image).load(cover).placeholder(R.drawable.album_placeholder).into(holder.image)
        }
        // adapterPosition is read at tap time, so a card moved since binding reports where it is
        // now.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int = albumList.size
}
