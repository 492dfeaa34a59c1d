/*
 * Filters the owning adapter's fonts by subset, then publishes the result back to the adapter and
 * refreshes its views.
 */
package app.fonts

import app.slideshow.data.FontItem

import android.widget.Filter

class FontFilter(private val owner: FontAdapter) : Filter() {

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val localItems: List<FontItem>
        // A null, empty or "all" constraint keeps the full list. Otherwise a font matches when its
        // subsets' string form contains the constraint.
        val constraintString = constraint?.toString()?.takeUnless { it.isEmpty() || it == "all" }
        localItems = if (constraintString == null) {
            owner.fonts
        } else {
            owner.fonts.filter { it.subsets.toString().contains(constraint!!) }.toMutableList()
        }

        val results = FilterResults()
        results.values = localItems
        return results
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        // A null result becomes an empty list, which clears the visible fonts.
        owner.filteredFonts = (results?.values ?: mutableListOf<FontItem>()) as List<FontItem>
        owner.notifyDataSetChanged()
    }
}
