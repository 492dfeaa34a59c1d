/*
 * Shows the mobile start screen, whose buttons either start the slideshow or open the settings
 * screen. On first creation it either shows a message passed in the launching intent or runs the
 * welcome flow. Every start goes through checkNetworkAndStart, which asks for confirmation on a
 * cellular connection unless cellular use is already allowed, and the answer comes back through
 * onConfirmDialogResult. onCreate stores the welcome helper's result in welcomeShown, and onResume
 * reads and then clears it, so the auto-start is skipped on the resume right after the welcome
 * screen.
 */
package com.prirator.slideshow_icloud.mobile

import binding.MobileMainBinding
import com.stephentuso.welcome.WelcomeHelper
import common.AppContainer
import androidx.databinding.DataBindingUtil
import app.dialog.listeners.ConfirmWithNeutralListener
import com.prirator.slideshow_icloud.R
import com.prirator.slideshow_icloud.mobile.settings.MySettingsActivity
import com.prirator.slideshow_icloud.slideshow.SlideshowActivity
import com.prirator.slideshow_lib.ui.dialog.ConfirmWithNeutralDialogFragment
import com.prirator.slideshow_lib.ui.dialog.MessageDialogFragment
import app.prefs.PrefsHelper
import androidx.appcompat.app.AppCompatActivity
import com.prirator.slideshow_icloud.MyWelcomeActivity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View

/**
 * Mobile用メインの画面
 */
class MobileMainActivity : AppCompatActivity(), ConfirmWithNeutralListener {

    /**
     * Created in onCreate; onSaveInstanceState forwards to it, so it must be set before any state
     * is saved.
     */
    lateinit var welcomeScreen: WelcomeHelper
    /**
     * Set from the welcome helper's result in onCreate and reset to false at the end of every
     * onResume, so it only affects the first onResume after creation.
     */
    var welcomeShown = false

    /**
     * Routes clicks by view id; any other id is ignored.
     */
    fun clickButton(view: View) {
        if (view.id == R.id.main_button_mobile) {
            checkNetworkAndStart()
        } else if (view.id == R.id.main_button_setting) {
            startActivity(
                Intent(
                    this@MobileMainActivity,
                    MySettingsActivity::class.java
                )
            )
        }
    }

    /**
     * Handles the answer to the cellular dialog from checkNetworkAndStart; other tags are ignored.
     * The negative button does nothing, the neutral button also saves the cellular permission so
     * later starts skip the dialog, and any other answer just starts the slideshow this once.
     */
    override fun onConfirmDialogResult(which: String?, fragmentTag: String?) {
        if (TAG_CONFIRM_START.equals(fragmentTag)) {
            if ("KEY_NEGATIVE_BUTTON".equals(which)) {
                // キャンセル時は何もしない
            } else {
                if ("KEY_NEUTRAL_BUTTON".equals(which)) {
                    PrefsHelper.putBooleanPref(
                        this@MobileMainActivity,
                        "IS_USE_CELLULAR_NETWORK",
                        true
                    )
                }

                startActivity(
                    Intent(
                        this@MobileMainActivity,
                        SlideshowActivity::class.java
                    )
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies to the views inflated below.
        setTheme(R.style.CompleteTheme_ScreenGrabber)
        super.onCreate(savedInstanceState)

        // The binding is marked dirty under its own lock and flushed at once, so the activity
        // variable is bound before the root view is attached.
        val binding =
            DataBindingUtil.inflate<MobileMainBinding>(layoutInflater, R.layout.mobile_activity_main, null, false)
        binding.activity = this
        synchronized(binding) {
            binding.dirtyFlags = binding.dirtyFlags or 1L
        }
        binding.notifyChange()
        binding.executePendingBindings()
        setContentView(binding.root)

        welcomeScreen = WelcomeHelper(this, MyWelcomeActivity::class.java)

        // A message from the launching intent takes priority: it is shown in a non-cancelable
        // dialog and the welcome flow is not started, so welcomeShown stays false.
        val dialogMessage = intent.getStringExtra("DIALOG_MESSAGE")
        if (dialogMessage != null) {
            val dialogFragment = MessageDialogFragment()
            dialogFragment.isCancelable = false
            val bundle = Bundle()
            bundle.putString("message", dialogMessage)
            dialogFragment.arguments = bundle
            dialogFragment.show(
                supportFragmentManager,
                MobileMainActivity::class.java.simpleName
            )
        } else {
            welcomeShown = welcomeScreen.show(savedInstanceState, 1)
        }
    }

    override fun onResume() {
        super.onResume()

        // Auto-start runs only when the shared app object is not ready and the welcome screen was
        // not just shown; its ready flag is cleared on every resume with auto-start on, whatever
        // the outcome.
        if (PrefsHelper.getBooleanPref(this@MobileMainActivity, "IS_AUTO_START_SLIDESHOW", false)) {
            val slideshowApp = AppContainer.getSlideshowApp()
            if (!slideshowApp.ready && !welcomeShown) {

                checkNetworkAndStart()
            }
            slideshowApp.ready = false
        }

        welcomeShown = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the welcome helper's state across recreation; onCreate hands it back through
        // show(savedInstanceState, ...).
        welcomeScreen.onSaveInstanceState(outState)
    }

    /**
     * With no active network or no capabilities, isCellular is false and the slideshow starts
     * without asking. For example, on Wi-Fi, or on cellular with IS_USE_CELLULAR_NETWORK true, the
     * activity opens at once; on cellular with it false a three-button dialog appears instead.
     */
    fun checkNetworkAndStart() {
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        val isCellular = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false
        val isUseCellularPref =
            PrefsHelper.getBooleanPref(this@MobileMainActivity, "IS_USE_CELLULAR_NETWORK", false)
        if (isCellular && isUseCellularPref.not()) {
            val confirmDialog = ConfirmWithNeutralDialogFragment()
            // 各パラメータをBundleに格納します。
            val arguments = Bundle()
            arguments.putString("KEY_TITLE", getString(R.string.cellularDataNetwork_confirmDialogTitle))
            arguments.putString(
                "KEY_POSITIVE_BUTTON", getString(R.string.picschedule_confirmDialogPositiveButton)
            )
            arguments.putString(
                "KEY_NEUTRAL_BUTTON",
                getString(R.string.main_cellularDataNetworkDisclosureConfirmDialog_neutralButton)
            )
            arguments.putString(
                "KEY_NEGATIVE_BUTTON", getString(R.string.confirmDialog_negativeButton)
            )
            confirmDialog.arguments = arguments
            // Non-cancelable, so the user must pick a button; the tag given here is what
            // onConfirmDialogResult matches on.
            confirmDialog.isCancelable = false
            confirmDialog.show(supportFragmentManager, TAG_CONFIRM_START)
        } else {
            startActivity(Intent(this, SlideshowActivity::class.java))
        }
    }

    companion object {
        /**
         * Shared by the show call in checkNetworkAndStart and the check in onConfirmDialogResult.
         */
        private const val TAG_CONFIRM_START = "TAG_CONFIRM_START"
    }
}
