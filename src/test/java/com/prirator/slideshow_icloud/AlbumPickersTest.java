/*
 * Drives the login screen and both album pickers against a local ICloudServer stub, whose albums
 * are folders in a temporary directory, and also covers the demo account, which needs no stub.
 * Before each test the view-model factory's static instance is cleared, two album folders with
 * three small files are written, and the stub is started with a fixed id, password and code. Its
 * two base URLs are then stored in preferences. The helpers build on waitFor, which polls a
 * condition while idling the main looper: dialog, answer and typeCode act on dialog fragments
 * found by tag, and awaitLogin and login catch and answer the picker's LoginActivity start.
 * Selections are read back from preferences, so tests check the saved state rather than the
 * screen.
 */
package com.prirator.slideshow_icloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.leanback.widget.ListRow;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.BillingLoadEvent;
import app.prefs.PrefsHelper;
import app.slideshow.data.Album;
import app.slideshow.data.Picture;

import binding.MobileActivityLoginBinding;

import com.prirator.slideshow_icloud.mobile.settings.MySettingsActivity;
import com.prirator.slideshow_icloud.mobile.settings.SelectAlbumFragment;
import com.prirator.slideshow_icloud.slideshow.SlideshowActivity;
import com.prirator.slideshow_icloud.tv.settings.MyPurchaseItemCountActivity;
import com.prirator.slideshow_icloud.tv.settings.SelectAlbumActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import slideshow.viewmodel.SlideshowViewModel;
import stubs.icloud.ICloudServer;

/** Jobs 7-10: the login screen, the TV and phone album pickers against the iCloud stub, the demo account. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPickersTest {
    /**
     * The account the stub accepts; CODE is the value the code dialog must receive.
     */
    private static final String ID = "me@example.com";
    private static final String PW = "secret";
    private static final String CODE = "123456";
    /**
     * Tag of the dialog that confirms adding an album to the selection.
     */
    private static final String SELECT = "TAG_DIALOG_FOR_SELECT_ALBUM";

    /**
     * Gives each test a new folder, deleted afterwards, so album folders never carry over between
     * tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private File albums;
    private ICloudServer server;

    @Before
    public void startStub() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The view models' factory keeps the first test's Application in a static field.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        // With the field null, the next factory lookup has to build a new factory bound to this
        // test's Application.
        factory.set(null, null);
        albums = tmp.newFolder("albums");
        // Each folder is an album on the stub and each file a photo, giving Holiday two photos and
        // Cats one. The three bytes are only content; their values are never read.
        for (String path : new String[]{"Holiday/beach.png", "Holiday/sun.png", "Cats/cat.png"}) {
            File file = new File(albums, path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[]{1, 2, 3});
        }
        server = new ICloudServer(ID, PW, CODE, albums);
        server.start();
        // Both URLs are stored so that the app's sign-in and album calls go to this test's stub.
        PrefsHelper.putStringPref(app, "ICLOUD_AUTH_BASE_URL", server.authBaseUrl());
        PrefsHelper.putStringPref(app, "ICLOUD_SETUP_BASE_URL", server.setupBaseUrl());
    }

    @After
    public void stopStub() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) {
        // A 15-second deadline; past it the assertion fails with "timed out". The short sleep
        // gives background threads time to post their results before the next idle.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    private static AlertDialog dialog(FragmentManager manager, String tag) {
        // The fragment can exist before its dialog is created, so both are awaited before the
        // dialog is returned.
        waitFor(() -> manager.findFragmentByTag(tag) instanceof DialogFragment
                && ((DialogFragment) manager.findFragmentByTag(tag)).getDialog() != null);
        return (AlertDialog) ((DialogFragment) manager.findFragmentByTag(tag)).getDialog();
    }

    private static void answer(FragmentManager manager, String tag, boolean positive) {
        // Waits until the fragment is gone, so that a later lookup of the same tag cannot find
        // this old dialog.
        dialog(manager, tag).getButton(positive ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> manager.findFragmentByTag(tag) == null);
    }

    private static void typeCode(FragmentManager manager, String code) {
        // The code dialog is tagged "TAG". The focused view inside its custom area is taken to be
        // the code field.
        AlertDialog codeDialog = dialog(manager, "TAG");
        ((EditText) codeDialog.findViewById(android.R.id.custom).findFocus()).setText(code);
        codeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits for the login screen the picker opens. */
    private static Intent awaitLogin(Activity activity) {
        // Peeking leaves the start queued; the get below removes it, so a later awaitLogin waits
        // for a new start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        return login;
    }

    /** Answers the login screen the picker opens with the id and password. */
    private static void login(Activity activity, String pw) {
        Intent login = awaitLogin(activity);
        // The same result LoginActivity returns on a filled-in click: RESULT_OK with LOGIN_ID and
        // LOGIN_PW.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("LOGIN_ID", ID).putExtra("LOGIN_PW", pw));
    }

    private List<String> selected() {
        List<String> names = new ArrayList<>();
        // Titles of the saved selection, in saved order; tests compare these with the albums they
        // clicked.
        for (Album album : PrefsHelper.getSelectedAlbums(app)) names.add(album.title);
        return names;
    }

    private void setTelevision(boolean television) {
        // Activities built after this call use the television layouts when true and the phone
        // layouts when false.
        shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(television ? Configuration.UI_MODE_TYPE_TELEVISION : Configuration.UI_MODE_TYPE_NORMAL);
    }

    /** Opens the TV picker and waits for its rows (signing in first when no session is kept). */
    private com.prirator.slideshow_icloud.tv.settings.SelectAlbumFragment openTvPicker(boolean signIn) {
        setTelevision(true);
        SelectAlbumActivity activity = Robolectric.buildActivity(SelectAlbumActivity.class).setup().get();
        com.prirator.slideshow_icloud.tv.settings.SelectAlbumFragment fragment = activity.selectAlbumFragment;
        // With signIn the picker receives the login and then the code. Without it, the account and
        // session already kept are expected to be enough.
        if (signIn) {
            login(activity, PW);
            typeCode(fragment.getChildFragmentManager(), CODE);
        }
        // The adapter is set only once the albums have loaded, so it marks the end of sign-in and
        // listing.
        waitFor(() -> fragment.getAdapter() != null);
        return fragment;
    }

    /** Opens the phone picker in the phone settings, as the top page's "Select albums" entry does. */
    private SelectAlbumFragment openPhonePicker() {
        setTelevision(false);
        MySettingsActivity activity = Robolectric.buildActivity(MySettingsActivity.class).create(new Bundle()).start().resume().visible().get();
        SelectAlbumFragment fragment = new SelectAlbumFragment();
        // Added to the back stack like a normal page. The idle below runs the commit, so the
        // fragment is attached when it is returned.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.settings_activity_content, fragment).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static ArrayObjectAdapter row(com.prirator.slideshow_icloud.tv.settings.SelectAlbumFragment fragment, int index) {
        // Each entry of the fragment's adapter is a ListRow, and its own adapter holds the Album
        // cards of that row.
        return (ArrayObjectAdapter) ((ListRow) fragment.getAdapter().get(index)).getAdapter();
    }

    private static void clickCard(com.prirator.slideshow_icloud.tv.settings.SelectAlbumFragment fragment, int row, int index, String tag) {
        ListRow listRow = (ListRow) fragment.getAdapter().get(row);
        // Calls the click listener directly with the card and its row, passing null view holders,
        // then confirms the dialog the click opens.
        fragment.getOnItemViewClickedListener().onItemClicked(null, listRow.getAdapter().get(index), null, listRow);
        answer(fragment.getParentFragmentManager(), tag, true);
    }

    @Test
    public void loginWithAnEmptyFieldToastsAndReturnsNothing() {
        // Only the id is filled in, so the password field stays empty.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_id_text)).setText(ID);
        MobileActivityLoginBinding binding = DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        binding.loginButton.performClick();
        assertEquals("Empty..", ShadowToast.getTextOfLatestToast());
        // The activity sets no result, so the default RESULT_CANCELED remains, and it does not
        // finish.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tvPickerSignsInListsAlbumsAndSavesTheSelection() {
        com.prirator.slideshow_icloud.tv.settings.SelectAlbumFragment fragment = openTvPicker(true);
        ArrayObjectAdapter all = row(fragment, 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) titles.add(((Album) all.get(i)).title);
        // Row 0 starts with two fixed entries, then lists the stub's two folders.
        assertEquals(Arrays.asList("All photos", "Favorites", "Cats", "Holiday"), titles);
        // Holiday holds two files, so its count is 2.
        assertEquals(2, ((Album) all.get(3)).photoNum);
        // The picker's title is the signed-in account id.
        assertEquals(ID, fragment.getTitle());

        // Holiday (index 3) and then Cats (index 2) are both kept, in click order, and selecting
        // also writes an update time.
        clickCard(fragment, 0, 3, SELECT);
        clickCard(fragment, 0, 2, SELECT);
        assertEquals(Arrays.asList("Holiday", "Cats"), selected());
        assertNotNull(PrefsHelper.getStringPref(app, "TIME_UPDATE_SELECTED_ALBUM", null));
        // Choosing "All photos" replaces the whole selection. Choosing Cats after it replaces "All
        // photos" in turn.
        clickCard(fragment, 0, 0, SELECT);
        assertEquals(Arrays.asList("All photos"), selected());
        clickCard(fragment, 0, 2, SELECT);
        assertEquals(Arrays.asList("Cats"), selected());
        // Row 1 lists the selected albums, and confirming the remove dialog for its only card
        // empties the selection.
        clickCard(fragment, 1, 0, "TAG_DIALOG_FOR_REMOVE_ALBUM");
        assertEquals(Arrays.asList(), selected());

        SelectAlbumActivity activity = fragment.getParent();
        // Back asks for confirmation, and the positive answer finishes the picker.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        answer(activity.getSupportFragmentManager(), "TAG_CONFIRM_FINISH", true);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phonePickerSignsInAndSelectsInAGrid() {
        SelectAlbumFragment fragment = openPhonePicker();
        MySettingsActivity activity = fragment.parent;
        login(activity, PW);
        typeCode(fragment.getChildFragmentManager(), CODE);
        waitFor(() -> fragment.albumListView.getAdapter() != null);
        RecyclerView grid = fragment.albumListView;
        // At the default screen width the grid has two columns, and it holds the same four albums
        // as the TV row.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getAdapter().getItemCount());
        // A successful sign-in stores the account id.
        assertEquals(ID, PrefsHelper.getStringPref(app, "ACCOUNT_NAME", ""));

        // The grid lays out items on a later looper pass, so the holder is awaited before it is
        // clicked.
        waitFor(() -> grid.findViewHolderForAdapterPosition(3) != null);
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        answer(fragment.getChildFragmentManager(), SELECT, true);
        // "All photos" at position 0 replaces Holiday in the selection.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        answer(fragment.getChildFragmentManager(), SELECT, true);
        assertEquals(Arrays.asList("All photos"), selected());
        // Clicking an album that is already selected opens the remove dialog instead.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        answer(fragment.getChildFragmentManager(), "TAG_DIALOG_FOR_REMOVE_ALBUM", true);
        assertEquals(Arrays.asList(), selected());
    }

    /** The phone turns while the picker signs in: the new screen takes the login, asks for the code and lists the albums. */
    @Test
    public void phonePickerSignsInAcrossATurnOfTheScreen() {
        setTelevision(false);
        ActivityController<MySettingsActivity> controller = Robolectric.buildActivity(MySettingsActivity.class).create(new Bundle()).start().resume().visible();
        controller.get().getSupportFragmentManager().beginTransaction().replace(R.id.settings_activity_content, new SelectAlbumFragment()).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        // The login start is caught on the first screen. The result is then delivered to the
        // screen rebuilt by recreate, which must carry on with the code step.
        Intent login = awaitLogin(controller.get());
        controller.recreate();
        shadowOf(controller.get()).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("LOGIN_ID", ID).putExtra("LOGIN_PW", PW));
        // The restored fragment is a new object, found again through its container id.
        SelectAlbumFragment fragment = (SelectAlbumFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.settings_activity_content);
        typeCode(fragment.getChildFragmentManager(), CODE);
        waitFor(() -> fragment.albumListView.getAdapter() != null && fragment.albumListView.getAdapter().getItemCount() == 4);

        // Turning again keeps the list and asks for neither the code nor the login again.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        SelectAlbumFragment turned = (SelectAlbumFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.settings_activity_content);
        assertEquals(4, turned.albumListView.getAdapter().getItemCount());
        assertEquals(null, turned.getChildFragmentManager().findFragmentByTag("TAG"));
        // The peek returns null when no login start is queued.
        assertEquals(null, shadowOf(controller.get()).peekNextStartedActivityForResult());
    }

    @Test
    @Config(qualifiers = "w900dp-h600dp")
    public void demoAccountAtTheLoginShowsTheSampleAlbumsAndPhotos() throws Exception {
        // Stopped first, so the demo account works without the stub.
        server.stop();
        // Only the id marks the demo account; the password is not checked.
        Intent demo = new Intent().putExtra("LOGIN_ID", "demo-account@mail.example").putExtra("LOGIN_PW", "any");
        // TV: the demo id at the login lists the sample albums, without iCloud.
        setTelevision(true);
        SelectAlbumActivity tv = Robolectric.buildActivity(SelectAlbumActivity.class).setup().get();
        shadowOf(tv).receiveResult(awaitLogin(tv), Activity.RESULT_OK, demo);
        waitFor(() -> tv.selectAlbumFragment.getAdapter() != null);
        assertEquals(4, row(tv.selectAlbumFragment, 0).size());

        // Phone: the same in the grid, 4 columns at 900 dp; one album is selected.
        PrefsHelper.putStringPref(app, "ACCOUNT_NAME", "");
        SelectAlbumFragment fragment = openPhonePicker();
        shadowOf(fragment.parent).receiveResult(awaitLogin(fragment.parent), Activity.RESULT_OK, demo);
        waitFor(() -> fragment.albumListView.getAdapter() != null);
        RecyclerView grid = fragment.albumListView;
        // 900 dp of width, from the @Config qualifier, gives four columns instead of two.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getAdapter().getItemCount());
        waitFor(() -> grid.findViewHolderForAdapterPosition(2) != null);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        answer(fragment.getChildFragmentManager(), SELECT, true);
        // The third sample album is named Landscapes.
        assertEquals(Arrays.asList("Landscapes"), selected());

        // Start: the slideshow shows the sample photos (all shipped as assets) one after another.
        SlideshowViewModel samples = new SlideshowViewModel(app);
        samples.loadSamplePhotos();
        for (Picture picture : samples.getPhotoList()) {
            // Each sample URL starts with the asset prefix, which is cut off to get the asset
            // path; open throws if that asset is missing.
            app.getAssets().open(picture.url.substring("file:///android_asset/".length())).close();
        }
        // A fixed order makes the first two photos predictable: sunrise.png and then sea.png.
        PrefsHelper.putStringPref(app, "DISPLAY_ORDER", "fixed");
        PrefsHelper.putBooleanPref(app, "DRIFT_DELAY_IS_TIMER", true);
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        ActivityController<SlideshowActivity> show = Robolectric.buildActivity(SlideshowActivity.class).setup();
        try {
            SlideshowViewModel viewModel = show.get().getViewModel();
            // Waits until the first picture is cached and its bitmap is shown.
            waitFor(() -> viewModel.getCachedPicture() != null && show.get().bindingFullscreenImageBinding.firstBitmap != null);
            assertEquals("sunrise.png", viewModel.getCachedPicture().filename);
            Bitmap first = show.get().bindingFullscreenImageBinding.firstBitmap;
            // Moves the main looper's clock forward 3 seconds. The test then waits for a different
            // bitmap and checks that it comes from the next photo.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            waitFor(() -> show.get().bindingFullscreenImageBinding.firstBitmap != first);
            assertEquals("sea.png", viewModel.getCachedPicture().filename);
        } finally {
            // The activity is torn down even when an assertion fails.
            show.pause().stop().destroy();
        }
    }

    @Test
    public void wrongPasswordAndWrongCodeAskForTheLoginAgain() {
        setTelevision(true);
        SelectAlbumActivity activity = Robolectric.buildActivity(SelectAlbumActivity.class).setup().get();
        // A wrong password makes the picker open the login again, with the sign-in-again toast.
        login(activity, "wrong");
        Intent again = awaitLogin(activity);
        assertEquals(app.getString(R.string.album_info_sign_in_again), ShadowToast.getTextOfLatestToast());
        // Reset so that the next toast check can only pass on a new toast.
        ShadowToast.reset();
        shadowOf(activity).receiveResult(again, Activity.RESULT_OK,
                new Intent().putExtra("LOGIN_ID", ID).putExtra("LOGIN_PW", PW));
        // The right password with a wrong code also leads back to the login and clears the stored
        // account.
        typeCode(activity.selectAlbumFragment.getChildFragmentManager(), "000000");
        Intent third = awaitLogin(activity);
        assertEquals(app.getString(R.string.album_info_sign_in_again), ShadowToast.getTextOfLatestToast());
        // The default "x" tells a stored empty name apart from a missing key.
        assertEquals("", PrefsHelper.getStringPref(app, "ACCOUNT_NAME", "x"));

        shadowOf(activity).receiveResult(third, Activity.RESULT_OK, new Intent().putExtra("LOGIN_ID", ID).putExtra("LOGIN_PW", PW));
        // Cancelling the code dialog ends sign-in with an error toast and finishes the picker.
        answer(activity.selectAlbumFragment.getChildFragmentManager(), "TAG", false);
        assertEquals(app.getString(R.string.toast_ng_icloud_sign_in), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tvPickerOffersMorePhotosAtTheLimitWhenTheyCanBeBought() {
        // A stored demo account lets the picker open without a login.
        PrefsHelper.putStringPref(app, "ACCOUNT_NAME", "demo-account@mail.example");
        com.prirator.slideshow_icloud.tv.settings.SelectAlbumFragment fragment = openTvPicker(false);
        assertEquals(4, row(fragment, 0).size());
        clickCard(fragment, 0, 2, SELECT);
        assertEquals(Arrays.asList("Landscapes"), selected());
        SelectAlbumActivity activity = fragment.getParent();
        // Posting a BillingLoadEvent to the billing controller's live data, with the idle below to
        // deliver it, makes back ask to buy more photos instead of asking to finish.
        activity.billingController.loadEvent.postValue(new BillingLoadEvent());
        shadowOf(Looper.getMainLooper()).idle();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        answer(activity.getSupportFragmentManager(), "TAG_CONFIRM_PURCHASE", true);
        // Confirming opens the purchase-count screen and finishes the picker.
        assertEquals(MyPurchaseItemCountActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void expiredSessionAsksForTheLoginAgain() {
        openTvPicker(true);
        // The stored session stays on the device but is no longer valid at the stub.
        server.expireSessions();
        setTelevision(true);
        SelectAlbumActivity activity = Robolectric.buildActivity(SelectAlbumActivity.class).setup().get();
        // The new picker falls back to the login, shows the sign-in-again toast and clears the
        // stored account.
        awaitLogin(activity);
        assertEquals(app.getString(R.string.album_info_sign_in_again), ShadowToast.getTextOfLatestToast());
        assertEquals("", PrefsHelper.getStringPref(app, "ACCOUNT_NAME", "x"));
    }

    @Test
    public void albumRemovedOnTheServerIsPrunedFromTheSelection() throws IOException {
        com.prirator.slideshow_icloud.tv.settings.SelectAlbumFragment fragment = openTvPicker(true);
        clickCard(fragment, 0, 2, SELECT);
        clickCard(fragment, 0, 3, SELECT);
        assertEquals(Arrays.asList("Cats", "Holiday"), selected());
        // The files are deleted first, because Files.delete fails on a folder that is not empty.
        for (File file : new File(albums, "Cats").listFiles()) Files.delete(file.toPath());
        Files.delete(new File(albums, "Cats").toPath());

        // Reopened without a login, using the kept session. The listing now lacks Cats, and Cats
        // is also dropped from the saved selection.
        fragment = openTvPicker(false);
        assertEquals(3, row(fragment, 0).size());
        assertEquals(Arrays.asList("Holiday"), selected());
    }
}
