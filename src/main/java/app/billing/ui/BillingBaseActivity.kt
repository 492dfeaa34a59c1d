/*
 * Provides a shared purchase screen. It inflates one layout, starts a looping loading animation,
 * creates a BillingController from the subclass's publicKey and attaches a BillingManager to it.
 * Button clicks, and a hidden key sequence, open confirmation dialogs; each dialog's tag routes
 * the user's answer in onDialogButtonClick to a purchase or query call on the controller. The
 * lifecycle overrides are final, so subclasses only supply the key. Resume, stop and destroy each
 * forward one signal to the controller.
 */
package app.billing.ui

import app.billing.BillingController
import app.dialog.listeners.ConfirmDialogListener
import app.settings.callbacks.FunctionObserver
import app.settings.callbacks.PurchaseResultHandler
import app.task.BillingManager
import app.ui.binding.BaseControlsBinding

import com.android.billingclient.api.BillingClient

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.prirator.slideshow_icloud.R
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.prirator.slideshow_lib.ui.dialog.ConfirmDialogFragment
import com.prirator.slideshow_lib.ui.dialog.MessageDialogFragment

import androidx.fragment.app.FragmentActivity

abstract class BillingBaseActivity : FragmentActivity(), ConfirmDialogListener {
    /**
     * Counts consecutive D-pad left presses. It returns to 0 on any other key, on reaching 30, or
     * when the consume dialog is confirmed.
     */
    var leftPressCount = 0

    /**
     * Assigned in onCreate, so onResume, onStop, onDestroy and launchPurchase may only run after
     * it.
     */
    lateinit var billingController: BillingController

    abstract val publicKey: String

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding must be set here, before setLoading(true) below reads it.
        binding = DataBindingUtil.inflate<BaseControlsBinding>(layoutInflater, R.layout.activity_purchase_itemcount, null, false)
        binding.presenter = this
        setContentView(binding.root)

        setLoading(true)

        // The background is cast to AnimationDrawable and started at once, so the drawable
        // resource has to be an animation.
        binding.imageView.apply {
            background = ContextCompat.getDrawable(this@BillingBaseActivity, R.drawable.v1_ic_heart_beat)
            (background as AnimationDrawable).start()
        }

        // The concrete activity supplies the (encoded) public key.
        billingController = BillingController(this, publicKey)

        // Purchase results come back through loadEvent, observed with this activity as lifecycle
        // owner.
        billingController.loadEvent.observe(this,
            FunctionObserver(6, PurchaseResultHandler(6, this))
        )

        //Billing API作製
        billingController.billingManager = BillingManager(billingController.activity, billingController, billingController.publicKey)

    }

    final override fun onDestroy() {
        super.onDestroy()
        // The controller's connection is ended after the activity's own teardown.
        billingController.endConnection()
    }

    /**
     * The dialog cannot be dismissed by cancelling, and it is tagged with the concrete class's
     * simple name.
     */
    fun showMessageDialog(msg: String) {
        val newFragment = MessageDialogFragment()
        newFragment.setCancelable(false)
        val bundle = Bundle()
        bundle.putString(KEY_MESSAGE, msg)
        newFragment.arguments = bundle
        newFragment.show(supportFragmentManager, javaClass.simpleName)
    }

    //ボタン処理
    fun clickButton(view: View){
        // Item purchases always go to launchPurchase. Subscription purchases stop with a message
        // when the controller already reports premium.
        when(view.id) {
            R.id.button_item -> { launchPurchase(PURCHASE_TYPE_ITEM) }
            R.id.button_subscription -> {
                if (billingController.subscriptionPremium) {
                    val msg = getString(R.string.message_already_premium)
                    showMessageDialog(msg)
                }else{
                    launchPurchase(PURCHASE_TYPE_SUBSCRIPTION)
                }
            }
        }
    }


    //購入のかくにん
    final override fun onDialogButtonClick(didSelectPositiveButton: Boolean, dialogTag: String?) {
        // A negative answer to any dialog only hides the loading view. A positive answer with a
        // tag not listed here does nothing.
        if(didSelectPositiveButton) {
            when(dialogTag) {
                DIALOG_TAG_PURCHASE_ITEM-> {
                    billingController.purchaseNextItem()
                }
                DIALOG_TAG_PURCHASE_SUBSCRIPTION -> {
                    billingController.purchaseSubscription()
                }
                DIALOG_TAG_CONFIRM_ITEM_CONSUME -> {
                    // Restarts the hidden sequence, so another 30 presses are needed.
                    leftPressCount=0
                    billingController.queryPurchases()
                }
            }
        } else {
            setLoading(false)
        }
    }

    // Thirty left presses in a row ask whether to consume all purchases
    final override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        when(keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Example: 29 left presses followed by a right press reset the count to 0. On the
                // 30th consecutive left press the dialog opens, and the count also returns to 0.
                leftPressCount++
                if(leftPressCount>=30) {
                    val newFragment: ConfirmDialogFragment = ConfirmDialogFragment()
                    val bundle = Bundle()
                    bundle.putString(KEY_TITLE, getString(R.string.message_all_consume))
                    newFragment.arguments = bundle
                    newFragment.setCancelable(false)

                    newFragment.show(supportFragmentManager, DIALOG_TAG_CONFIRM_ITEM_CONSUME)
                    leftPressCount=0
                }
            }
            else-> {
                leftPressCount=0
            }
        }

        // The key is always passed to the superclass, so counting never consumes it.
        return super.onKeyDown(keyCode, event)
    }


    final override fun onResume() {
        super.onResume()
        // Every return to the foreground calls onConnected on the controller.
        billingController.onConnected()
    }

    final override fun onStop() {
        super.onStop()
        // Sets the controller's pendingPurchaseCheck flag on each stop. This pairs with
        // onConnected in onResume.
        billingController.pendingPurchaseCheck = true
    }

    fun launchPurchase(purchaseType: String) {
        // 3 while no billing manager exists, -1 while it has no result yet
        val billingManager = billingController.billingManager
        // Example: with a manager whose result code is 0, status is 0 and the dialog path runs.
        // Only status -1 leads to the connection-failed message.
        val status = if (billingManager != null) billingManager.billingResult?.responseCode ?: -1 else BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
        if (status > -1) {

            setLoading(true)
            // If getPurchaseMessage returns null, no confirmation dialog is shown.
            val msg = billingController.getPurchaseMessage(purchaseType)
            if(msg!=null) {
                val newFragment: ConfirmDialogFragment = ConfirmDialogFragment()
                newFragment.setCancelable(false)
                val bundle = Bundle()
                bundle.putString(KEY_TITLE, msg)

                //タグが違う
                val tag = if(purchaseType==PURCHASE_TYPE_ITEM) DIALOG_TAG_PURCHASE_ITEM else DIALOG_TAG_PURCHASE_SUBSCRIPTION

                newFragment.arguments = bundle
                // onDialogButtonClick matches this tag to choose between purchaseNextItem and
                // purchaseSubscription.
                newFragment.show(supportFragmentManager, tag)
            }
        }else{
            showMessageDialog(getString(R.string.message_connection_failed))
        }
    }

    fun setLoading(loading: Boolean) {
        // Reads binding, so it is only usable once onCreate has inflated the layout.
        binding.setVisible(loading)
    }

    /**
     * Assigned once in onCreate. setLoading and the animated image depend on it.
     */
    lateinit var binding :BaseControlsBinding

    companion object {
        const val KEY_MESSAGE = "message"
        const val KEY_TITLE = "KEY_TITLE"
        const val PURCHASE_TYPE_ITEM = "PURCHASE_TYPE_ITEM"
        const val PURCHASE_TYPE_SUBSCRIPTION = "PURCHASE_TYPE_SUBSCRIPTION"
        /**
         * The dialog tags double as keys in onDialogButtonClick, so changing a value here changes
         * which branch a dialog's answer reaches.
         */
        const val DIALOG_TAG_PURCHASE_ITEM = "DIALOG_TAG_PURCHASE_ITEM"
        const val DIALOG_TAG_PURCHASE_SUBSCRIPTION = "DIALOG_TAG_PURCHASE_SUBSCRIPTION"
        const val DIALOG_TAG_CONFIRM_ITEM_CONSUME = "dialog_confirm_all_consume"
    }
}
