package app.fonts

import app.slideshow.data.FontItem

import android.widget.Filter

class FontItemFilter(private val owner: FontAdapter) : Filter() {

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val localItems: List<FontItem>
        // A null, empty or "all" constraint means no filtering, so every font is kept.
        val constraintString = constraint?.toString()?.takeUnless { it.isEmpty() || it == "all" }
        localItems = if (constraintString == null) {
            owner.allFonts
        } else {
            // This matches against the string form of subsets, so part of an entry also matches.
            owner.allFonts.filter { it.subsets.toString().contains(constraint!!) }.toMutableList()
        }

        owner.items = localItems
        val results = FilterResults()
        results.values = owner.items
        return results
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        // Null results become an empty list.
        owner.items = (results?.values ?: mutableListOf<FontItem>()) as List<FontItem>
        owner.notifyDataSetChanged()
    }
}
