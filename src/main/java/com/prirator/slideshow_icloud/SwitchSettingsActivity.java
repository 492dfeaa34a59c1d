/*
 * Opens the guided-step settings screen in television mode and the mobile settings screen
 * otherwise, then finishes so it does not stay on the back stack.
 */
package com.prirator.slideshow_icloud;

import android.content.Intent;
import android.os.Bundle;

import com.prirator.slideshow_icloud.mobile.settings.MySettingsActivity;
import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;

import app.prefs.PrefsHelper;

import androidx.fragment.app.FragmentActivity;

public final class SwitchSettingsActivity extends FragmentActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MySettingsActivity.class);
        if (PrefsHelper.isTelevisionMode(this)) {
            intent = new Intent(this, MyGuidedStepActivity.class);
        }
        // The mobile intent is the default and is replaced only in television mode.
        startActivity(intent);
        finish();
    }
}
