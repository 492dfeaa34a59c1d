/*
 * Builds a SetOverlayWidgetInfoPanelStepInfoXForEnableFragment the same way: both strings must be
 * non-null, and they go into a new Bundle under ARGS_TITLE and ARGS_KEY_NAME.
 */
package app.overlay;

import android.os.Bundle;

import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetInfoPanelStepInfoXForEnableFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SetOverlayWidgetInfoPanelStepInfoXForEnableCompanion {
    public static SetOverlayWidgetInfoPanelStepInfoXForEnableFragment newInstance(String title, String keyName) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(keyName, "keyName");
        SetOverlayWidgetInfoPanelStepInfoXForEnableFragment setOverlayWidgetInfoPanelStepInfoXForEnableFragment = new SetOverlayWidgetInfoPanelStepInfoXForEnableFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ARGS_TITLE", title);
        bundle.putString("ARGS_KEY_NAME", keyName);
        // Setting them here, on a fragment not yet added, keeps them available after Android
        // recreates the fragment.
        setOverlayWidgetInfoPanelStepInfoXForEnableFragment.setArguments(bundle);
        return setOverlayWidgetInfoPanelStepInfoXForEnableFragment;
    }
}
