/*
 * Covers the main screens' first-launch welcome, the TV screensaver button, the DIALOG_MESSAGE
 * launch extra and the dream service. Messages appear as MessageDialogFragment instances tagged
 * with the activity's simple name. The message helper idles the main looper and returns the
 * fragment's "message" argument, or null when no fragment has that tag.
 * MessageDialogFragment.shownTags is cleared before each test, and again after each message is
 * dismissed, so that state from an earlier message does not carry over.
 */
package com.prirator.slideshow_icloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.prefs.PrefsHelper;

import com.prirator.slideshow_icloud.dream.MyDreamService;
import com.prirator.slideshow_icloud.mobile.MobileMainActivity;
import com.prirator.slideshow_icloud.slideshow.SlideshowActivity;
import com.prirator.slideshow_icloud.tv.TvMainActivity;
import com.prirator.slideshow_icloud.tv.settings.SelectAlbumActivity;
import com.prirator.slideshow_lib.ui.dialog.MessageDialogFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The main screens' welcome intro, screensaver button, DIALOG_MESSAGE extra and the dream service (jobs 1, 3, 4, 6). */
@RunWith(RobolectricTestRunner.class)
public class MainExtrasTest {
    /**
     * The TV daydream settings screen. Registering it with the package manager makes the
     * screensaver button find something to start.
     */
    private static final ComponentName DAYDREAM = new ComponentName("com.android.tv.settings",
            "com.android.tv.settings.device.display.daydream.DaydreamActivity");

    @Before
    public void clearShownTags() {
        MessageDialogFragment.shownTags.clear();
    }

    private static String message(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        MessageDialogFragment dialog = (MessageDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog == null ? null : dialog.requireArguments().getString("message");
    }

    @Test
    public void welcomeRunsOnFirstLaunchUntilDone() {
        TvMainActivity tv = Robolectric.buildActivity(TvMainActivity.class).setup().get();
        // On first launch the TV main screen starts the welcome for a result, using request code
        // 13.
        ShadowActivity.IntentForResult welcome = shadowOf(tv).getNextStartedActivityForResult();
        assertEquals(MyWelcomeActivity.class.getName(), welcome.intent.getComponent().getClassName());
        assertEquals(13, welcome.requestCode);
        // TV: a cancelled welcome comes back.
        shadowOf(tv).receiveResult(welcome.intent, Activity.RESULT_CANCELED, null);
        // A cancelled welcome is started again with the same code.
        assertEquals(13, shadowOf(tv).getNextStartedActivityForResult().requestCode);

        // Next and then Done finish the welcome with RESULT_OK.
        MyWelcomeActivity intro = Robolectric.buildActivity(MyWelcomeActivity.class, welcome.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The page (image, title, description) sits above the bottom bar, not under it.
        assertTrue(intro.findViewById(R.id.wel_view_pager).getBottom() <= intro.findViewById(R.id.wel_bottom_frame).getTop());
        intro.findViewById(R.id.wel_button_next).performClick();
        intro.findViewById(R.id.wel_button_done).performClick();
        assertTrue(intro.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());

        shadowOf(tv).clearNextStartedActivities();
        MobileMainActivity phone = Robolectric.buildActivity(MobileMainActivity.class).setup().get();
        // After a completed welcome, neither a phone main screen nor a new TV main screen starts
        // any activity.
        assertNull(shadowOf(phone).getNextStartedActivity());
        TvMainActivity tvAgain = Robolectric.buildActivity(TvMainActivity.class).setup().get();
        assertNull(shadowOf(tvAgain).getNextStartedActivity());
    }

    @Test
    public void screensaverButtonOpensTheDaydreamSettingsWithACountDown() throws Exception {
        ActivityController<TvMainActivity> controller = Robolectric.buildActivity(TvMainActivity.class).setup();
        TvMainActivity tv = controller.get();
        // Takes the launch start off the queue, so the later checks see only what the button
        // starts.
        shadowOf(tv).getNextStartedActivity();
        String notAvailable = tv.getString(2131886431);

        // Not installed: the not-available message.
        tv.findViewById(2131361939).performClick();
        assertNull(shadowOf(tv).getNextStartedActivity());
        assertEquals(notAvailable, message(tv, "TvMainActivity"));
        // Removes the dialog and clears shownTags, so that the next message check sees a new
        // fragment.
        tv.getSupportFragmentManager().beginTransaction().remove(tv.getSupportFragmentManager().findFragmentByTag("TvMainActivity")).commitNow();
        MessageDialogFragment.shownTags.clear();

        shadowOf(tv.getPackageManager()).addActivityIfNotPresent(DAYDREAM);
        tv.findViewById(2131361939).performClick();
        assertEquals(DAYDREAM, shadowOf(tv).getNextStartedActivity().getComponent());
        // A click that starts the settings also starts the count-down, whose executor is still
        // running at this point.
        timer.OneShotTimer countdown = tv.countdownTimer;
        assertFalse(countdown.executorService.isShutdown());
        // Back from the settings: the count-down stops and the message shows.
        controller.pause().resume();
        // Pausing and resuming shuts down the executor, and the not-available message appears.
        assertTrue(countdown.executorService.isShutdown());
        assertEquals(notAvailable, message(tv, "TvMainActivity"));
        tv.getSupportFragmentManager().beginTransaction().remove(tv.getSupportFragmentManager().findFragmentByTag("TvMainActivity")).commitNow();
        MessageDialogFragment.shownTags.clear();

        // Leaving the screen cancels the count-down and leaves a hint instead.
        tv.findViewById(2131361939).performClick();
        countdown = tv.countdownTimer;
        controller.pause().stop();
        assertTrue(countdown.executorService.isShutdown());
        // Stopping the screen shuts down the count-down and shows a toast instead of the message.
        assertEquals(tv.getString(2131886189), ShadowToast.getTextOfLatestToast());
        controller.restart().resume();
        // Back on screen, no message is shown.
        assertNull(message(tv, "TvMainActivity"));

        // Settings did not take over: the count-down runs out and the message shows.
        tv.findViewById(2131361939).performClick();
        // The executor ends on its own once the count-down runs out, within 5 seconds; the message
        // then shows, and settingsLaunched stays false.
        assertTrue(tv.countdownTimer.executorService.awaitTermination(5, TimeUnit.SECONDS));
        assertEquals(notAvailable, message(tv, "TvMainActivity"));
        assertFalse(tv.settingsLaunched);
    }

    @Test
    public void dialogMessageExtraShowsTheMessageInsteadOfTheWelcome() {
        // A DIALOG_MESSAGE extra shows its text in the message dialog, and the phone main screen
        // starts nothing, not even the welcome.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileMainActivity.class).putExtra("DIALOG_MESSAGE", "hello");
        MobileMainActivity phone = Robolectric.buildActivity(MobileMainActivity.class, intent).setup().get();
        assertEquals("hello", message(phone, "MobileMainActivity"));
        assertNull(shadowOf(phone).getNextStartedActivity());
    }

    @Test
    public void dreamOpensTheAlbumPickerOrTheSlideshowAndFinishes() {
        MyDreamService empty = Robolectric.buildService(MyDreamService.class).create().get();
        // With no albums saved, the dream shows a toast, opens the album picker and stops itself.
        empty.onAttachedToWindow();
        assertEquals(empty.getString(R.string.dreamservice_err_noalbumselected), ShadowToast.getTextOfLatestToast());
        assertEquals(SelectAlbumActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(empty).isStoppedBySelf());

        // One album saved as JSON under SELECTED_ALBUMS is enough for the next dream to start the
        // slideshow and stop itself.
        PrefsHelper.putStringPref(RuntimeEnvironment.getApplication(), "SELECTED_ALBUMS",
                "[{\"id\":\"a\",\"name\":\"Trip\",\"photo_num\":3,\"url\":\"u\",\"card_image_url\":\"c\"}]");
        MyDreamService chosen = Robolectric.buildService(MyDreamService.class).create().get();
        chosen.onAttachedToWindow();
        assertEquals(SlideshowActivity.class.getName(), shadowOf(chosen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(chosen).isStoppedBySelf());
    }
}
