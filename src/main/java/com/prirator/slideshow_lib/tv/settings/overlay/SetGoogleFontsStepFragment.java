/*
 * Lists downloadable font families from the bundled font_list.json, filtered by the language value
 * received from the language step, and requests the family the user confirms. onCreateActions
 * builds one checkable row per matching family and checks the one saved in FONT_FAMILY. Clicking a
 * row only remembers its title in fontFamily, while the OK button (id -1) turns that name into a
 * request through FontsContractCompat. onViewCreated starts the background HandlerThread whose
 * Handler goes with the request, and onDestroyView quits it, so the two calls must stay paired.
 */
package com.prirator.slideshow_lib.tv.settings.overlay;

import fontrequest.FontFamilyRequest;

import kotlin.jvm.internal.Intrinsics;

import compat.TypefaceCompatBase;

import app.settings.tv.SettingsHost;

import app.fonts.JsonSettings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist.Guidance;
import androidx.leanback.widget.GuidedAction;

import app.slideshow.data.FontItem;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

import app.prefs.PrefsHelper;

import androidx.core.provider.FontsContractCompat;

import androidx.core.content.ContextCompat;

import app.fonts.FontDownloadCallback;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import com.prirator.slideshow_lib.R;

public final class SetGoogleFontsStepFragment extends GuidedStepSupportFragment {
    public SettingsHost parent;
    /**
     * Family taken from the last row click; it stays null until a row is clicked, and the OK
     * handler treats null as nothing chosen.
     */
    public String fontFamily;

    public final int initialPosition = -1;

    /**
     * Created in onViewCreated and quit in onDestroyView; a view recreated on returning from the
     * back stack starts a fresh thread and Handler.
     */
    public HandlerThread handlerThread;
    public Handler handler;


    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        parent = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        try {
            Intrinsics.checkNotNullParameter(actions, "actions");

            // Value stored by the language step; requireArguments throws if the fragment was
            // created without arguments.
            final String languageValue =
                requireArguments().getString(SetGoogleFontsLanguageStepFragment.BUNDLE_KEY_LANGUAGE_VALUE);

            final List<FontItem> fontList;
            {
                InputStream inputStream = getResources().getAssets().open("font_list.json");
                Intrinsics.checkNotNullExpressionValue(inputStream, "open(...)");

                var json = TypefaceCompatBase.readAll(new BufferedReader(new InputStreamReader(inputStream)));
                inputStream.close();

                // deserialize
                KSerializer<List<FontItem>> deserializer = BuiltinSerializersKt.ListSerializer(FontItem.Companion.serializer());
                // Decodes the whole asset text as a list of FontItem, using the settings from
                // JsonSettings.INSTANCE on top of Json.Default.
                fontList = JsonKt.Json(Json.Default, JsonSettings.INSTANCE).decodeFromString(deserializer, json);
            }

            if(parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            var prefsFontFamily =
                PrefsHelper.getStringPref(this.parent, "FONT_FAMILY", "");

            int idx = 0;

            // idx advances for every item, matching or not, so a row id is the item's position in
            // the full list, not in the filtered one. If only items 0 and 3 match, the rows get
            // ids 0 and 3.
            for(Iterator it = fontList.iterator(); it.hasNext(); ++idx) {
                final FontItem item = (FontItem)it.next();
                // "all" accepts every item; otherwise the item's subsets must contain the language
                // value exactly.
                boolean match = Intrinsics.areEqual(languageValue, "all") || item.subsets.contains(languageValue);

                if(match) {
                    // A row is checked only when a saved family exists and equals this item's
                    // family; the subsets list is shown as the row description.
                    if(prefsFontFamily.equals("") || !Intrinsics.areEqual(item.family, prefsFontFamily)) {
                        if(parent == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("parent");
                            throw null;
                        }
                        SettingsHost.addCheckedAction(actions, idx, item.family, item.subsets.toString(), false);
                    } else {
                        if(parent == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("parent");
                            throw null;
                        }
                        SettingsHost.addCheckedAction(actions, idx, item.family, item.subsets.toString(), true);
                    }
                }
            }

        } catch(Throwable throwable) {
            // Any failure, including the checked IOException from opening the asset, propagates
            // unchanged instead of being wrapped, since the overridden method declares no checked
            // exceptions.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onCreateButtonActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        super.onCreateButtonActions(actions, savedInstanceState);

        {
            final FragmentActivity context = getActivity();
            String title = getString(R.string.tv_action_ok);
            // Button ids are negative so they cannot clash with list rows, whose ids are indices
            // from 0 upward.
            long id = -1;

            GuidedAction action = new GuidedAction.Builder(context)
                    .id(id)
                    .title(title)
                    .build();
            actions.add(action);
        }

        {
            final FragmentActivity context = getActivity();
            String title = getString(R.string.tv_action_cancel);
            long id = -2;

            GuidedAction action = new GuidedAction.Builder(context)
                    .id(id)
                    .title(title)
                    .build();
            actions.add(action);
        }
    }

    @Override
    public Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = getString(R.string.tv_guidance_google_fonts);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        String description = getString(R.string.tv_guidance_google_fonts_description);
        Intrinsics.checkNotNullExpressionValue(description, "getString(...)");

        if(parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }

        if(parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        Drawable icon = ContextCompat.getDrawable(parent, R.drawable.tv_guidance_icon);

        return new Guidance(title, description, null, icon);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        final HandlerThread thread = this.handlerThread;
        if (thread == null) {
            Intrinsics.throwUninitializedPropertyAccessException("handlerThread");
            throw null;
        }
        // quit() stops the looper and drops messages still queued on it, so queued font work does
        // not run after the view is gone.
        thread.quit();
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        final int id = (int)action.getId();
        switch(id) {
            case -2: {
                getParentFragmentManager().popBackStack();
            }
            break;
            case -1: {
                // OK does not read the checked state; it uses only the title from the last row
                // click, so a row pre-checked from the saved preference counts only once it is
                // clicked.
                String familyStr = this.fontFamily;

                if(familyStr == null) {
                    if(parent == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        throw null;
                    }
                    Toast.makeText(parent, getString(R.string.tv_toast_choose_font), Toast.LENGTH_SHORT).show();
                } else {
                    final FontFamilyRequest fontRequest = new FontFamilyRequest(familyStr);
                    final FontDownloadCallback callback = new FontDownloadCallback(1, this, familyStr);

                    if(parent == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        throw null;
                    }
                    if(this.handler == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("handler");
                        throw null;
                    }
                    // The request is given the background handler created in onViewCreated; the
                    // handler check fails only if OK is handled before the view exists.
                    FontsContractCompat.requestFont(parent, fontRequest.request, callback, this.handler);
                }

            }
            break;
            default: {
                // The chosen family is taken from the row title, which is item.family from
                // onCreateActions.
                String label = action.getTitle().toString();
                fontFamily = label;
            }
            break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        if(this.initialPosition >= 0) {
            setSelectedActionPosition(this.initialPosition);
        }

        HandlerThread thr = new HandlerThread("FontThread");
        thr.start();
        this.handlerThread = thr;

        HandlerThread thread = handlerThread;

        if(thread == null) {
            Intrinsics.throwUninitializedPropertyAccessException("handlerThread");
            throw null;
        }
        Looper looper = thread.getLooper();
        // getLooper() blocks until the new thread has prepared its looper, so the Handler is bound
        // to that thread, not to the main thread.
        this.handler = new Handler(looper);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable is thrown unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
