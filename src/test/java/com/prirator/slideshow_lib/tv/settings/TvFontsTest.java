/*
 * Checks the font choice on both TV and phone settings, with font requests answered by the
 * FontProviderStub content provider. Before each test, a package carrying that provider is
 * installed, signed with a certificate from the app's font certificate array, so the font request
 * can find it. The TV test walks the guided steps with Steps: first back to the default font, then
 * into a Google font filtered by language. The phone test opens the fonts page through two
 * preference clicks and confirms the first listed font. Both tests read the stored FONT_FAMILY
 * preference.
 */
package com.prirator.slideshow_lib.tv.settings;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;

import androidx.core.content.res.FontResourcesParserCompat;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidedAction;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceFragmentCompat;

import app.prefs.PrefsHelper;

import com.prirator.slideshow_icloud.mobile.settings.MySettingsActivity;
import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.mobile.settings.overlay.font.SelectGoogleFontsFragment;
import com.prirator.slideshow_lib.tv.settings.contents.SetOverlayStepFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.SetFontSourceStepFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.SetGoogleFontsLanguageStepFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.SetGoogleFontsStepFragment;
import com.prirator.slideshow_lib.ui.dialog.ConfirmDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubs.fonts.FontProviderStub;

/** Fonts (job 22): default font, or a Google Font downloaded through the font-provider stand-in; TV steps and the phone page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvFontsTest {
    /**
     * Application context, set before each test and used for preferences and strings.
     */
    private Context context;

    /** Installs the stand-in the way FontsContractCompat finds the provider: Play services' package, its certificate. */
    @Before
    public void installFontProvider() {
        context = RuntimeEnvironment.getApplication();
        PackageInfo gms = new PackageInfo();
        gms.packageName = FontProviderStub.PACKAGE;
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = FontProviderStub.PACKAGE;
        ProviderInfo provider = new ProviderInfo();
        provider.authority = FontProviderStub.AUTHORITY;
        provider.packageName = FontProviderStub.PACKAGE;
        provider.name = FontProviderStub.class.getName();
        provider.applicationInfo = gms.applicationInfo;
        gms.providers = new ProviderInfo[]{provider};
        // Takes the first certificate of the first set in the array as the package's signature, so
        // the installed package carries exactly that certificate.
        byte[] cert = FontResourcesParserCompat.readCerts(context.getResources(), R.array.com_google_android_gms_fonts_certs).get(0).get(0);
        gms.signatures = new Signature[]{new Signature(cert)};
        // Registering the package in the shadow package manager lets a provider lookup by
        // authority resolve to it.
        shadowOf(context.getPackageManager()).installPackage(gms);
        // Creates the provider under the same authority, so queries sent to that authority reach
        // FontProviderStub.
        Robolectric.setupContentProvider(FontProviderStub.class, FontProviderStub.AUTHORITY);
    }

    @Test
    public void tvDefaultFontOrGoogleFontByLanguage() throws Exception {
        // A stored family makes the source step open with action 2 checked, and gives the default
        // choice a value to clear.
        PrefsHelper.putStringPref(context, "FONT_FAMILY", "Lobster");
        Steps s = new Steps();
        // Root action 2, then action 1, reach the overlay step.
        s.click(2);
        s.click(1);
        assertTrue(s.click(8) instanceof SetFontSourceStepFragment);
        assertTrue(s.checked(2));
        assertTrue(s.click(1) instanceof SetOverlayStepFragment);
        assertEquals("", PrefsHelper.getStringPref(context, "FONT_FAMILY", ""));

        s.click(8);
        assertTrue(s.click(2) instanceof SetGoogleFontsLanguageStepFragment);
        GuidedStepSupportFragment fonts = s.click(2);
        assertTrue(fonts instanceof SetGoogleFontsStepFragment);
        // Every listed font's description must contain "japanese", the language reached through
        // action 2.
        for (GuidedAction font : fonts.getActions()) {
            assertTrue(font.getDescription().toString().contains("japanese"));
        }

        // OK before a font is chosen: the toast, nothing stored.
        s.clickButton(-1);
        assertEquals(context.getString(2131886613), ShadowToast.getTextOfLatestToast());

        // Selects the first font by list position; its title is the family expected in the
        // preferences.
        s.clickAt(0);
        String family = fonts.getActions().get(0).getTitle().toString();
        s.clickButton(-1);
        // The family is not written at once, so the test waits for a non-empty value before
        // comparing it.
        Steps.await(() -> !PrefsHelper.getStringPref(context, "FONT_FAMILY", "").isEmpty());
        assertEquals(family, PrefsHelper.getStringPref(context, "FONT_FAMILY", ""));
        // Once the family is stored, the font list step is no longer current.
        assertFalse(s.current() instanceof SetGoogleFontsStepFragment);
    }

    @Test
    public void phoneFontsPageDownloadsTheChosenFont() throws Exception {
        MySettingsActivity activity = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        ((PreferenceFragmentCompat) fm.findFragmentById(R.id.settings_activity_content)).findPreference("KEY_OVERLAY").performClick();
        // Each preference click puts a new fragment in settings_activity_content, and the change
        // commits only when the main looper runs, so the container is looked up again after
        // idling.
        Steps.idle();
        ((PreferenceFragmentCompat) fm.findFragmentById(R.id.settings_activity_content)).findPreference("KEY_OVERLAY_FONTS").performClick();
        Steps.idle();
        SelectGoogleFontsFragment page = (SelectGoogleFontsFragment) fm.findFragmentById(R.id.settings_activity_content);
        // Without a measure and layout no view holders are bound, and
        // findViewHolderForAdapterPosition(0) would return null.
        page.fontListView.measure(1000, 2000);
        page.fontListView.layout(0, 0, 1000, 2000);
        page.fontListView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Steps.idle();
        // Confirms the dialog opened by tapping the font; it lives in the page's child fragment
        // manager, not the activity's.
        Steps.press((ConfirmDialogFragment) page.getChildFragmentManager().findFragmentByTag("TAG_DIALOG_FOR_SELECT_FONT"), BUTTON_POSITIVE);
        Steps.await(() -> !PrefsHelper.getStringPref(context, "FONT_FAMILY", "").isEmpty());
        assertEquals("Roboto", PrefsHelper.getStringPref(context, "FONT_FAMILY", ""));
    }
}
