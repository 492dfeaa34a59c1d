/*
 * Builds the overlay settings page of a leanback guided-step flow and sends each choice to the
 * step that edits it. onAttach stores the host context as parent, and every later callback uses it
 * as the Context for builders, drawables and the fragment manager. onCreateActions produces two
 * expandable groups, whose children carry ids 1–2 and 4–7, plus a standalone font row with id 8.
 * onGuidedActionClicked handles top-level rows and onSubGuidedActionClicked handles group
 * children. Each handled id pushes a new step into R.id.guided_step_container on the host's
 * fragment manager, so going back returns to this page.
 */
package com.prirator.slideshow_lib.tv.settings.contents;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import app.settings.tv.SettingsHost;


import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist.Guidance;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;
import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.tv.settings.overlay.SetFontSourceStepFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.simpletext.SetOverlayClockStepFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.simpletext.SetOverlayCreationTimeStepFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.simpletext.SetOverlayDescriptionStepFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.simpletext.SetOverlayFilenameStepFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetInfoPanelStepFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetWeatherForecastStepFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Action ids are unique across both levels because both click handlers switch on the id alone;
 * reusing an id in a group and at top level would send both rows to the same branch.
 */
public final class SetOverlayStepFragment extends GuidedStepSupportFragment {
    /**
     * Host context cast to SettingsHost; it stays null until onAttach runs, and the explicit
     * checks in every callback throw UninitializedPropertyAccessException while it is null.
     */
    public SettingsHost parent;


    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The cast throws ClassCastException if the hosting activity does not implement
        // SettingsHost; the same object is later cast to MyGuidedStepActivity as well, so the host
        // has to be both.
        parent = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        // Widget children are collected first because the group row with id 0 takes the finished
        // list through subActions.
        ArrayList<GuidedAction> widgetActions = new ArrayList<>();
        // This check and the ones like it throw when actions are built before onAttach; in the
        // normal fragment lifecycle onAttach runs first, so they pass.
        if(parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }

        {
            long id = 1;
            String title = getString(R.string.tv_overlay_info_panel);
            String description = getString(R.string.tv_overlay_info_panel_description);

            // hasNext(true) marks the row as leading to another step; its click is dispatched by
            // id 1 in onSubGuidedActionClicked.
            GuidedAction act = new GuidedAction.Builder(parent)
                    .id(id)
                    .title(title)
                    .description(description)
                    .hasNext(true)
                    .build();
            widgetActions.add(act);
        }
        if(parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        {
            long id = 2;
            String title = getString(R.string.tv_overlay_weather_forecast);
            String description = getString(R.string.tv_overlay_weather_forecast_description);

            GuidedAction act = new GuidedAction.Builder(parent)
                    .id(id)
                    .title(title)
                    .description(description)
                    .hasNext(true)
                    .build();
            widgetActions.add(act);
        }
        if(parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        {
            // Group row with id 0 holds the widget children; neither switch below has a case for
            // 0, so clicking it opens no step of its own.
            long id = 0;
            String title = getString(R.string.tv_overlay_group_widgets);
            GuidedAction widgetParent = new GuidedAction.Builder(parent)
                    .id(id)
                    .title(title)
                    .subActions(widgetActions)
                    .build();
            actions.add(widgetParent);
        }

        // The text group follows the same pattern: children 4–7 are built first, then attached to
        // the group row with id 3.
        ArrayList<GuidedAction> textActions = new ArrayList<>();
        if(parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }

        {
            long id = 4;
            String title = getString(R.string.tv_overlay_clock);
            String description = getString(R.string.tv_overlay_clock_description);

            GuidedAction act = new GuidedAction.Builder(parent)
                    .id(id)
                    .title(title)
                    .description(description)
                    .hasNext(true)
                    .build();
            textActions.add(act);
        }
        if(parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        {
            long id = 5;
            String title = getString(R.string.tv_overlay_description);
            String description = getString(R.string.tv_overlay_description_description);

            GuidedAction act = new GuidedAction.Builder(parent)
                    .id(id)
                    .title(title)
                    .description(description)
                    .hasNext(true)
                    .build();
            textActions.add(act);
        }
        if(parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        {
            long id = 6;
            String title = getString(R.string.tv_overlay_creation_time);
            String description = getString(R.string.tv_overlay_creation_time_description);

            GuidedAction act = new GuidedAction.Builder(parent)
                    .id(id)
                    .title(title)
                    .description(description)
                    .hasNext(true)
                    .build();
            textActions.add(act);
        }
        if(parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        {
            long id = 7;
            String title = getString(R.string.tv_overlay_filename);
            String description = getString(R.string.tv_overlay_filename_description);

            GuidedAction act = new GuidedAction.Builder(parent)
                    .id(id)
                    .title(title)
                    .description(description)
                    .hasNext(true)
                    .build();
            textActions.add(act);
        }
        if(parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }

        {
            // Id 3 sits between the widget children (1, 2) and the text children (4–7) in
            // numbering, but screen order follows insertion order: widgets, then text, then font.
            long id = 3;
            String title = getString(R.string.tv_overlay_group_simple_text);
            GuidedAction textParent = new GuidedAction.Builder(parent)
                    .id(id)
                    .title(title)
                    .subActions(textActions)
                    .build();
            actions.add(textParent);
        }

        if(parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        {
            // The font row is a plain top-level action rather than a group child, so its click
            // arrives in onGuidedActionClicked, not onSubGuidedActionClicked.
            long id = 8;
            String title = getString(R.string.tv_overlay_font);
            // Resolves the same string resource through the host context instead of the fragment.
            String description = parent.getString(R.string.tv_overlay_font_description);

            GuidedAction act = new GuidedAction.Builder(parent)
                    .id(id)
                    .title(title)
                    .description(description)
                    .hasNext(true)
                    .build();
            actions.add(act);
        }
    }

    @Override
    public Guidance onCreateGuidance(Bundle savedInstanceState) {
        // The title is read through the hosting activity; description and breadcrumb are null, so
        // the guidance pane shows only the title and the icon.
        String title = requireActivity().getString(R.string.tv_guidance_overlay);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");

        if(parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        String description = null;

        if(parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        Drawable icon = ContextCompat.getDrawable(parent, R.drawable.tv_guidance_icon);

        return new Guidance(title, description, null, icon);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        final long id = action.getId();
        // The long id is narrowed to int for the switch; every id assigned in onCreateActions lies
        // in 0–8, so nothing is lost.
        switch((int)id) {
            // Only the font row is handled here; the group rows 0 and 3 also reach this method but
            // match no case.
            case 8:
            {
                if(parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                final var frag = new SetFontSourceStepFragment();
                // The host is cast to MyGuidedStepActivity to reach its support fragment manager,
                // and GuidedStepSupportFragment.add places the new step in
                // R.id.guided_step_container on the back stack.
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) parent).getSupportFragmentManager(), frag, R.id.guided_step_container);

            }
            break;
        }
    }

    @Override
    public boolean onSubGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        final long id = action.getId();
        // Each child opens exactly one editor step: 1 info panel, 2 weather forecast, 4 clock, 5
        // description, 6 creation time, 7 file name.
        switch((int)id) {
            case 1:
            {
                if(parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                final var frag = new SetOverlayWidgetInfoPanelStepFragment();
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) parent).getSupportFragmentManager(), frag, R.id.guided_step_container);
            }
            break;
            case 2:
            {
                if(parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                final var frag = new SetOverlayWidgetWeatherForecastStepFragment();
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) parent).getSupportFragmentManager(), frag, R.id.guided_step_container);
            }
            break;
            case 4:
            {
                if(parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                final var frag = new SetOverlayClockStepFragment();
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) parent).getSupportFragmentManager(), frag, R.id.guided_step_container);
            }
            break;
            case 5:
            {
                if(parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                final var frag = new SetOverlayDescriptionStepFragment();
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) parent).getSupportFragmentManager(), frag, R.id.guided_step_container);
            }
            break;
            case 6:
            {
                if(parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                final var frag = new SetOverlayCreationTimeStepFragment();
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) parent).getSupportFragmentManager(), frag, R.id.guided_step_container);
            }
            break;
            case 7:
            {
                if(parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                final var frag = new SetOverlayFilenameStepFragment();
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) parent).getSupportFragmentManager(), frag, R.id.guided_step_container);
            }
            break;
        }
        // Returning true for every child, matched or not, tells leanback to collapse the expanded
        // sub-action list after the click.
        return true;
    }
}
