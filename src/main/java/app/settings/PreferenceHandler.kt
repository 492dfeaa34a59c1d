/*
 * Backs the settings screen's preferences. As a change listener, it lets numeric values of 20000
 * or more through freely and gates smaller ones behind subscription checks on the fragment's
 * parent activity. As a click listener, it shows an about dialog when mode is 1 and otherwise
 * leaves the screen, asking first if no album is selected.
 */
package app.settings

import android.os.Bundle
import androidx.preference.Preference
import com.prirator.slideshow_icloud.R
import com.prirator.slideshow_icloud.mobile.settings.MySettingsActivity
import com.prirator.slideshow_lib.mobile.settings.TopFragment
import com.prirator.slideshow_lib.ui.dialog.ConfirmDialogFragment
import java.util.HashMap
import androidx.preference.Preference.OnPreferenceChangeListener as PreferenceChangeListener
import androidx.preference.Preference.OnPreferenceClickListener as PreferenceClickListener

/**
 * A single instance can serve both listener roles; mode only changes click handling.
 */
class PreferenceHandler(val fragment: TopFragment, val mode: Int) : PreferenceChangeListener , PreferenceClickListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {

        // The cast assumes the preference holds a numeric string; any other value throws
        // ClassCastException or NumberFormatException.
        val value = newValue as String
        // For example, "30000" is saved immediately, while "5000" goes on to the purchase checks.
        if (Integer.parseInt(value) >= 20000) {
            return true
        }

        val context = fragment.parent

        if (context.isPurchaseEnabled("PURCHASE_TYPE_SUBSCRIPTION")) {
            return true
        }

        // This branch is reached only when isPurchaseEnabled is false, so the user gets a premium
        // message and the value is rejected.
        if (!context.isPurchased("PURCHASE_TYPE_SUBSCRIPTION")) {
            val title = fragment.getString(R.string.msg_purchase_title_get_premium)
            val message = fragment.getString(R.string.msg_purchase_message_get_premium)

            context.showMessageDialog(title, message, "TopFragment")
            return false
        }

        // Remember the chosen value until the purchase dialog is answered
        fragment.driftDelay = value
        // Returning false below keeps the old preference value, which leaves driftDelay as the
        // only record of the requested one.
        with(ConfirmDialogFragment()) {
            arguments = Bundle().apply {
                // The host must be MySettingsActivity, or this cast throws.
                val customer = context as MySettingsActivity
                putString(
                    "KEY_TITLE",
                    customer.billingController.getPurchaseMessage("PURCHASE_TYPE_SUBSCRIPTION")
                )
            }
            isCancelable = false
            show(fragment.childFragmentManager, "TAG")
        }

        return false
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        val context = fragment.parent
        when(mode){
            1 -> {
                // This shadows the outer context with the activity type needed for its strings and
                // dialog.
                val context = context as MySettingsActivity
                var texts = HashMap<String, String>().apply{
                    put("TAG_TITLE",context.getString(R.string.pref_title_about_app,context.getString(R.string.app_name)))
                    put("TAG_MESSAGE",context.getString(R.string.pref_message_about_app,"1.1.0"))
                }
                // Both keys were put just above, so both lookups return the strings.
                context.showMessageDialog(texts["TAG_TITLE"],texts["TAG_MESSAGE"]!!,"TopFragment")
            }
            else ->{
                // With no album selected yet, the user confirms before the screen finishes.
                if(context.hasNoSelectedAlbums()){
                    val msg = fragment.getString(R.string.msg_finish_app)
                    context.showConfirmDialog(msg,"TAG_DIALOG_FINISH")
                }else{
                    context.finish()
                }
            }

        }
        // Returning true marks the click as handled in both modes.
        return true
    }
}
