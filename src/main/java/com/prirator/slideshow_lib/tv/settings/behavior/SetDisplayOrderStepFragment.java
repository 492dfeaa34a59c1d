/*
 * Lets the user choose the slideshow display order (random, fixed or reverse), stored under
 * "DISPLAY_ORDER". onCreateActions reads the preference and always lists the rows in the on-screen
 * order random, fixed, reverse. It checks the matching row and records its screen index for
 * onViewCreated to focus. A click maps the row id back to a value, saves it and pops this step.
 */
package com.prirator.slideshow_lib.tv.settings.behavior;

import androidx.core.content.ContextCompat;

import app.settings.tv.SettingsHost;


import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist.Guidance;
import androidx.leanback.widget.GuidedAction;

import app.prefs.PrefsHelper;

import com.prirator.slideshow_lib.R;

import java.util.List;

public final class SetDisplayOrderStepFragment extends GuidedStepSupportFragment {


    public SettingsHost parent;
    /**
     * Holds the screen index of the checked row, not its id. The rows appear as ids 2, 1, 3, so
     * "fixed" (id 1) sits at index 1 and "random" (id 2) sits at index 0.
     */
    public int selectedPosition = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.parent = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        // A missing preference counts as "random", which checks the first row.
        String displayOrder = PrefsHelper.getStringPref(parent, "DISPLAY_ORDER", "random");
        switch (displayOrder) {
            case "fixed":
                selectedPosition = 1;
                String str1 = getString(R.string.display_order_random);
                SettingsHost.addCheckedAction(actions, 2L, str1, null, false);
                String str2 = getString(R.string.menu_item_display_order_fixed);
                SettingsHost.addCheckedAction(actions, 1L, str2, null, true);
                String str3 = getString(R.string.menu_item_display_order_reverse);
                SettingsHost.addCheckedAction(actions, 3L, str3, null, false);
                break;
            case "random":
                selectedPosition = 0;
                String str4 = getString(R.string.display_order_random);
                SettingsHost.addCheckedAction(actions, 2L, str4, null, true);
                String str5 = getString(R.string.menu_item_display_order_fixed);
                SettingsHost.addCheckedAction(actions, 1L, str5, null, false);
                String str6 = getString(R.string.menu_item_display_order_reverse);
                SettingsHost.addCheckedAction(actions, 3L, str6, null, false);
                break;
            case "reverse":
                selectedPosition = 2;
                String str7 = getString(R.string.display_order_random);
                SettingsHost.addCheckedAction(actions, 2L, str7, null, false);
                String str8 = getString(R.string.menu_item_display_order_fixed);
                SettingsHost.addCheckedAction(actions, 1L, str8, null, false);
                String str9 = getString(R.string.menu_item_display_order_reverse);
                SettingsHost.addCheckedAction(actions, 3L, str9, null, true);
                break;
            // A stored value other than the three known ones leaves every row unchecked and
            // selectedPosition at -1, so this class sets no focus.
            default:
                String str10 = getString(R.string.display_order_random);
                SettingsHost.addCheckedAction(actions, 2L, str10, null, false);
                String str11 = getString(R.string.menu_item_display_order_fixed);
                SettingsHost.addCheckedAction(actions, 1L, str11, null, false);
                String str12 = getString(R.string.menu_item_display_order_reverse);
                SettingsHost.addCheckedAction(actions, 3L, str12, null, false);
                break;
        }
    }

    @Override
    public Guidance onCreateGuidance(Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        String title = activity.getString(R.string.display_order_title);
        Drawable drawable = ContextCompat.getDrawable(parent, R.drawable.ast_ic_launcher);
        return new Guidance(title, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // The value is picked by id, not by screen position, so the 2-1-3 row order does not
        // affect what is saved. An unknown id saves "random".
        switch ((int) action.getId()) {
            case 1:
                PrefsHelper.putStringPref(parent, "DISPLAY_ORDER", "fixed");
                break;
            case 2:
                PrefsHelper.putStringPref(parent, "DISPLAY_ORDER", "random");
                break;
            case 3:
                PrefsHelper.putStringPref(parent, "DISPLAY_ORDER", "reverse");
                break;
            default:
                PrefsHelper.putStringPref(parent, "DISPLAY_ORDER", "random");
                break;
        }
        // Returns to the screen that pushed this step, such as the behavior menu.
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Moves the focus only when onCreateActions found a matching value.
        if (selectedPosition >= 0) {
            setSelectedActionPosition(selectedPosition);
        }
    }
}
