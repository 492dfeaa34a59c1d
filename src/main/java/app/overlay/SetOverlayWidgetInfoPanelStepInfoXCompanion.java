/*
 * Creates a SetOverlayWidgetInfoPanelStepInfoXFragment with title and keyName stored as arguments
 * under ARGS_TITLE and ARGS_KEY_NAME. A null parameter fails Kotlin's non-null check before any
 * fragment is built.
 */
package app.overlay;

import android.os.Bundle;

import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetInfoPanelStepInfoXFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SetOverlayWidgetInfoPanelStepInfoXCompanion {
    public static SetOverlayWidgetInfoPanelStepInfoXFragment newInstance(String title, String keyName) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(keyName, "keyName");
        SetOverlayWidgetInfoPanelStepInfoXFragment setOverlayWidgetInfoPanelStepInfoXFragment = new SetOverlayWidgetInfoPanelStepInfoXFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ARGS_TITLE", title);
        bundle.putString("ARGS_KEY_NAME", keyName);
        // Passing the values as arguments lets the fragment read them again after Android
        // recreates it.
        setOverlayWidgetInfoPanelStepInfoXFragment.setArguments(bundle);
        return setOverlayWidgetInfoPanelStepInfoXFragment;
    }
}
