/*
 * Handles a tap in the language list by storing the chosen label and value on the fragment, then
 * filtering the font adapter by that value.
 */
package app.fonts

import android.view.View
import android.widget.AdapterView

import com.prirator.slideshow_lib.mobile.settings.overlay.font.SelectGoogleFontsFragment

class LanguageItemClickListener(
    private val fragment: SelectGoogleFontsFragment,
    private val languageList: Array<String>,
    private val languageValueList: Array<String>
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Both arrays are indexed by the same position, so they must stay parallel.
        fragment.languageLabel = languageList[position]
        fragment.languageValue = languageValueList[position]

        // Any adapter other than a FontAdapter makes this cast throw.
        val adapter = fragment.fontListView.adapter as FontAdapter
        val fontFilter = FontFilter(adapter)
        fontFilter.filter(fragment.languageValue)
    }
}
