/*
 * Hosts the album-selection fragment on a TV screen. It also applies the stored analytics consent,
 * runs a billing connection, and asks for confirmation before the user leaves. onCreate inflates
 * the layout, finds the fragment, applies the logging flag to analytics and crash reporting, then
 * builds the BillingController and attaches a BillingManager to it. The controller is reconnected
 * in onResume, marked for a pending purchase check in onStop and closed in onDestroy. onKeyDown
 * intercepts Back and Home to show the dialogs. Their answers return through onDialogButtonClick,
 * which handles the finish and purchase tags itself and passes every other tag to the fragment.
 */
package com.prirator.slideshow_icloud.tv.settings

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity
import app.billing.BillingController
import app.settings.callbacks.FunctionObserver
import app.settings.callbacks.PurchaseResultHandler
import com.google.firebase.analytics.FirebaseAnalytics
import compat.Logger
import com.prirator.slideshow_icloud.R
import com.prirator.slideshow_lib.ui.dialog.ConfirmDialogFragment
import com.prirator.slideshow_lib.ui.dialog.MessageDialogFragment
import binding.SelectAlbumBinding
import app.dialog.listeners.ConfirmDialogListener
import app.prefs.PrefsHelper
import app.task.BillingManager

class SelectAlbumActivity : FragmentActivity(), ConfirmDialogListener {

    lateinit var binding: SelectAlbumBinding
    lateinit var selectAlbumFragment: SelectAlbumFragment
    lateinit var firebaseAnalytics: FirebaseAnalytics
    lateinit var billingController: BillingController
    /**
     * Starts false and is not changed in this class; only onKeyDown reads it, to decide on the
     * purchase prompt.
     */
    var canPurchaseMore: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelectAlbumBinding(layoutInflater.inflate(R.layout.activity_select_album, null))
        // setLoading writes to binding, so binding has to be assigned on the line above before
        // this call.
        setLoading(true)
        setContentView(binding.root)

        // The cast throws if the view with R.id.fragment does not hold a SelectAlbumFragment.
        selectAlbumFragment = supportFragmentManager.findFragmentById(R.id.fragment) as SelectAlbumFragment

        /// Firebase initialize
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // Defaults to true, so collection stays on until the preference is stored as false.
        val canLogging = PrefsHelper.getBooleanPref(
            this,
            "PERMISSION_LOGGING",
            true
        )
        firebaseAnalytics.setAnalyticsCollectionEnabled(canLogging)
        // Crashlytics follows the same flag, so turning logging off also stops crash reports.
        Logger.setCollectionEnabled(canLogging)
        // The instance id is only ensured while logging is allowed.
        if (canLogging) {
            PrefsHelper.ensureInstanceId(this)
        }

        billingController = BillingController(
            this,
            "4vzBR1GRtzTnm77l7dO8A47t/zypbGZCA4hld1GE0V4ISGAEGl5jsj00EjzAt6LegbU/WN/MglEugYQbMw0wr5Ic1iP61Rx+A8yVhIaMwwzcsMoth9olfPbvae0lW8x3lVBIHRRHvNW06/O+4xhRCUeunPYw7aHoaw3d2n3eilefjZdVXScKZ7s7grKzECnhwh4KeI16/zn9gx5gFcOQTOAInaYplxQx7a7sV13UlAx+5rjCcBNeCmjUhG/LkrI27tkbuWUZfjQeD8fGOrAKD9RvytpqmDLImBsOXMFkTIhWRVQqCauvrWEdQKKfFlKfsARs5P4yEifr4pd1az/ajT3gU4wKZKE22V/2ssmQzDlYIABqexXJxTdl1jeoYUaYfibZqUCr2PwVy4Fm80sMQwoAKQ5q5U4pZNpmseavIT07ZfgjUaNtOSFL9uKD3wYm4gxPFcbvcQxMcH6MzGmRW4gmXDA2LPEjS1BeR/yu+0lDonPgU16HpNQrYllDkkj0iYOi5d4DZMGWyKnVWHZz6A=="
        )
        // Observed with this activity as lifecycle owner, so load events stop arriving once it is
        // destroyed.
        billingController.loadEvent.observe(
            this,
            FunctionObserver(4, PurchaseResultHandler(2, this))
        )
        // The manager is built from the controller's own activity and publicKey and stored back on
        // it, so the controller must exist before this step.
        billingController.billingManager =
            BillingManager(
                billingController.activity,
                billingController,
                billingController.publicKey
            )
    }

    override fun onDestroy() {
        super.onDestroy()

        billingController.endConnection()
    }

    /**
     * A finish tag finishes only on a positive answer. A purchase tag opens the purchase screen on
     * a positive answer but finishes either way. Any other tag, null included, goes to the
     * fragment.
     */
    override fun onDialogButtonClick(positive: Boolean, tag: String?) {
        if (tag == "TAG_CONFIRM_FINISH") {
            if (positive) finish()

        } else if (tag == "TAG_CONFIRM_PURCHASE") {
            if (positive) {
                val intent = Intent(this, MyPurchaseItemCountActivity::class.java)
                startActivity(intent)
            }
            finish()
        } else {
            selectAlbumFragment.onDialogButtonClick(positive, tag)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_BACK -> {
                // Only with an empty fragment back stack; otherwise the key keeps its default
                // handling.
                if (supportFragmentManager.backStackEntryCount < 1) {
                    if (PrefsHelper.getSelectedAlbums(this).isEmpty()) {
                        // アルバムが0件の場合
                        // finishの確認ダイアログを出す
                        showConfirmDialog(
                            message = getString(R.string.confirm_dialog_finish),
                            tag = "TAG_CONFIRM_FINISH"
                        )
                        // Returning true consumes the key, so the screen stays until the dialog is
                        // answered.
                        return true
                    }
                    // Fires only when canPurchaseMore is true and photoCount is exactly 500; with
                    // 499 or 501 the key falls through to default handling.
                    if (canPurchaseMore && billingController.photoCount == 500) {
                        // 課金画面へ誘導するダイアログを出す
                        showConfirmDialog(
                            message = getString(
                                R.string.confirm_dialog_purchase,
                                500
                            ),
                            tag = "TAG_CONFIRM_PURCHASE"
                        )
                        return true
                    }
                }
            }
        }
        // Reached for all other keys and for Back or Home when neither dialog applies.
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        billingController.onConnected()
    }

    override fun onStop() {
        super.onStop()

        billingController.pendingPurchaseCheck = true
    }

    fun setLoading(isLoading: Boolean) {
        // 画面全体のプログレスを設定する
        binding.showProgress = isLoading
        // invalidateAll makes the binding rebind so the new showProgress value takes effect.
        binding.invalidateAll()
    }

    fun showConfirmDialog(message: String?, tag: String?) {
        val dialog = ConfirmDialogFragment()
        val bundle = Bundle()
        bundle.putString("KEY_TITLE", message)
        dialog.arguments = bundle
        // Not cancelable, so the dialog cannot be dismissed without pressing one of its buttons.
        dialog.isCancelable = false
        // The tag is the fragment tag that onDialogButtonClick later branches on.
        dialog.show(supportFragmentManager, tag)
    }

    fun showMessageDialog(message: String) {
        // MessageDialogFragment
        val dialog = MessageDialogFragment()
        dialog.isCancelable = false
        val bundle = Bundle()
        bundle.putString("message", message)
        dialog.arguments = bundle
        dialog.show(supportFragmentManager, "TAG")
    }

    companion object
}
