/*
 * Offers six zoom ranges for the fade-and-zoom transition and saves the chosen one as
 * "ANIMATION_ZOOM_TYPE". onCreateActions builds one checked row per entry of zoomTypes, checks the
 * row that matches the stored value and records its index. onViewCreated then focuses that row. A
 * click stores the key at the focused position and pops back to the animation step.
 */
package com.prirator.slideshow_lib.tv.settings.behavior;

import androidx.core.content.ContextCompat;



import app.settings.tv.SettingsHost;

import app.prefs.PrefsHelper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist.Guidance;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_lib.R;

import java.util.List;

public final class SetAnimationZoomTypeStepFragment extends GuidedStepSupportFragment {


    /**
     * Row i shows and saves zoomTypes[i]; both the loop and the click handler rely on this array
     * order.
     */
    public static final String[] zoomTypes = {"ast_90_100", "ast_95_105", "ast_100_110", "ast_100_90", "ast_105_95", "ast_110_100"};
    public int selectedPosition = -1;
    public SettingsHost parent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.parent = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        // A missing preference counts as "ast_95_105", which is the second row.
        String animationZoomType = PrefsHelper.getStringPref(parent, "ANIMATION_ZOOM_TYPE", "ast_95_105");

        // For "ast_95_105", the split gives ["ast", "95", "105"], so that row reads "From 95% To
        // 105%".
        for (int i = 0; i < 6; i++) {
            // Zoom type keys are "ast_<from>_<to>"
            String description = "From " + zoomTypes[i].split("_")[1] + "% To " + zoomTypes[i].split("_")[2] + "%";

            // If the stored value matches none of the keys, no row is checked and selectedPosition
            // stays -1.
            if (zoomTypes[i].equals(animationZoomType)) {
                selectedPosition = i;
                SettingsHost.addCheckedAction(actions, i, description, null, true);
            } else {
                SettingsHost.addCheckedAction(actions, i, description, null, false);
            }
        }
    }

    @Override
    public Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = getString(R.string.animation_zoom_type);
        Drawable drawable = ContextCompat.getDrawable(parent, R.drawable.ast_ic_launcher);
        return new Guidance(title, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // The key is looked up by the focused row's position, not by the clicked action's id. Both
        // equal i because the rows are added in array order.
        String zoomType = zoomTypes[getSelectedActionPosition()];
        PrefsHelper.putStringPref(parent, "ANIMATION_ZOOM_TYPE", zoomType);
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (selectedPosition >= 0) {
            setSelectedActionPosition(selectedPosition);
        }
    }

}
