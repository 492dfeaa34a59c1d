package com.prirator.slideshow_lib.mobile.settings

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.PurchaseCountBinding
import com.prirator.slideshow_icloud.mobile.settings.MySettingsActivity
import com.prirator.slideshow_lib.R
import com.prirator.slideshow_lib.ui.dialog.PurchaseMaximumNumberDialogFragment
import androidx.fragment.app.Fragment
import app.settings.MobileSettingsHost
import java.text.NumberFormat
import java.util.EventListener

class PurchaseMaximumCountFragment :
    Fragment() , EventListener {
    lateinit var binding: PurchaseCountBinding
    lateinit var parent: MobileSettingsHost
    var maxCount: Int = 0

    companion object


    fun clickButton() {

        // The purchase dialog is built only when the subscription product can be bought (its details
        // are loaded). Otherwise the user gets the google_play_down message instead.
        if(parent.isPurchased("PURCHASE_TYPE_SUBSCRIPTION")) {

            // Create and show the PurchaseMaximumNumberDialogFragment
            val dialog =  PurchaseMaximumNumberDialogFragment()
            val arguments = Bundle()
            // The host must be a MySettingsActivity, not just an MobileSettingsHost, or this cast throws
            // ClassCastException.
            var photoCount = ( parent as MySettingsActivity).billingController.photoCount


            arguments.putInt("KEY_CURRENT_NUMBER_OF_PHOTOS",photoCount)
            arguments.putString("KEY_PRICE_ITEM",parent.getProductId("PURCHASE_TYPE_ITEM"))
            arguments.putString("KEY_PRICE_SUBSCRIPTION",parent.getProductId("PURCHASE_TYPE_SUBSCRIPTION"))
            dialog.arguments = arguments
            dialog.isCancelable = false // to user can not press outside dialog
            dialog.show(childFragmentManager, "PurchaseMaximumCountFragment")
        } else {
            parent.showMessageDialog(null,
            getString(R.string.google_play_down), "TAG"

            )
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement MobileSettingsHost throws here at attach. parent is set only
        // here, so the click and purchase callbacks must not run before attach.
        this.parent = context as MobileSettingsHost
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(layoutInflater, R.layout.mobile_fragment_purchase_maximum_number, container, false) // Sets up the layout
        return binding.root // That's the view we return
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.fragment = this

        val numberFormat = NumberFormat.getInstance()
        var photoCount = ( parent as MySettingsActivity).billingController.photoCount
        // The count is formatted in the default locale, for example 12000 becomes "12,000" in an
        // English locale.
        binding.countText  = getString(R.string.purchase_count, numberFormat.format(photoCount) )
        // Animate information Icon
        val imageView : View = binding.iconView
        var avd = ContextCompat.getDrawable(parent,
            R.drawable.avd_earth_rotate
        )
        imageView.background = avd
        // Get the drawable from the background
        val drawable = imageView.background
        (drawable as AnimationDrawable).start()
        imageView.setOnClickListener {
            clickButton()
        }

    }

    /**
     * Reads photoCount again so the label shows the count after a purchase. binding must already
     * be inflated.
     */
    fun purchaseFinished() {
        val numberFormat = NumberFormat.getInstance()
        var photoCount = ( parent as MySettingsActivity).billingController.photoCount
        binding.setCountText(getString(R.string.purchase_count, numberFormat.format(photoCount) ))

    }


    fun purchaseNumberOfPhotosButtonClick(
        dialogTag: String?,
        isPositiveButton: Boolean,
        buttonTag: String?)
    {
        // Only the confirm button acts; the cancel button does nothing.
        if (isPositiveButton)
        {
            if (buttonTag == "RADIOBUTTON_ITEM")
            {
                parent.startPurchase("PURCHASE_TYPE_ITEM")
            }
            else if (buttonTag == "RADIOBUTTON_SUBSCRIPTION") // Check for subscription
            {
                // A pending subscription change shows an error dialog instead of starting another
                // subscription.
                if (parent.isPurchaseEnabled("PURCHASE_TYPE_SUBSCRIPTION"))
                {
                    parent.showMessageDialog( null,
                         getString(R.string.error_pending_purchase_dialog),
                       "PurchaseMaximumCountFragment"
                    )
                }
                else
                {
                    parent.startPurchase("PURCHASE_TYPE_SUBSCRIPTION")
                }
            }

        }

    }


}
