/*
 * Shows a list of downloadable fonts read from the bundled font_list.json asset, filtered by a
 * chosen language, and requests the font the user confirms. onViewCreated starts a FontThread
 * HandlerThread, decodes the JSON into FontItem entries and hands them to a FontAdapter, with the
 * saved FONT_FAMILY marked as selected. onResume fills the language dropdown, whose item listener
 * gets this fragment and the parallel label and value arrays. After a positive answer in the
 * confirm dialog, pendingFontFamily is requested through FontsContractCompat with the background
 * handler. onDestroyView quits that thread, and the language label and value survive recreation
 * through the saved state bundle.
 */
package com.prirator.slideshow_lib.mobile.settings.overlay.font;

import fontrequest.FontFamilyRequest;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.provider.FontsContractCompat;

import compat.TypefaceCompatBase;

import fontselect.FontSelectListener;

import app.settings.MobileSettingsHost;

import app.fonts.FontFilter;
import app.fonts.JsonSettings;
import app.fonts.FontAdapter;
import app.fonts.FontDownloadCallback;
import app.fonts.LanguageItemClickListener;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.ui.dialog.ConfirmDialogFragment;

import app.dialog.listeners.ConfirmDialogListener;

import app.prefs.PrefsHelper;

import app.slideshow.data.FontItem;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlinx.serialization.json.Json;

import kotlinx.serialization.json.JsonKt;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import kotlinx.serialization.KSerializer;

public final class SelectGoogleFontsFragment extends Fragment implements ConfirmDialogListener {
    /**
     * Handler on handlerThread's looper; font requests are given it so the fetch runs off the main
     * thread.
     */
    public Handler handler;
    /**
     * Created in each onViewCreated and quit in onDestroyView, so each view gets its own thread.
     */
    public HandlerThread handlerThread;
    /**
     * Dropdown text and filter value for the current language; "all" is the starting filter, and
     * both are restored from saved state.
     */
    public String languageLabel = "All languages";
    public String languageValue = "all";
    public RecyclerView fontListView;
    public MobileSettingsHost parent;
    /**
     * Font family awaiting confirmation; onDialogButtonClick throws if it was never set.
     */
    public String pendingFontFamily;

    /**
     * The dialog can't be dismissed with back or outside taps, and its tag must match the one
     * onDialogButtonClick checks; it is shown through this fragment's child fragment manager.
     */
    public static final void showConfirmDialog(SelectGoogleFontsFragment fragment, String title) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", title);
        dialog.setArguments(bundle);
        dialog.setCancelable(false);
        FragmentManager childFragmentManager = fragment.getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
        dialog.show(childFragmentManager, "TAG_DIALOG_FOR_SELECT_FONT");
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The host must implement MobileSettingsHost or this cast throws.
        this.parent = (MobileSettingsHost) context;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.slideshow_overlay_widget_weather_font_select, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            Intrinsics.checkNotNullParameter(view, "view");
            super.onViewCreated(view, savedInstanceState);
            // start must come before getLooper, which returns null for a thread that hasn't been
            // started.
            HandlerThread thread = new HandlerThread("FontThread");
            this.handlerThread = thread;
            thread.start();
            HandlerThread startedThread = this.handlerThread;
            if (startedThread == null) {
                Intrinsics.throwUninitializedPropertyAccessException("handlerThread");
                throw null;
            }
            this.handler = new Handler(startedThread.getLooper());
            View listView = view.findViewById(R.id.fontListView);
            Intrinsics.checkNotNull(listView);
            this.fontListView = (RecyclerView) listView;
            // Restores the language chosen before recreation; both keys are written by
            // onSaveInstanceState, and a missing one throws here.
            if (savedInstanceState != null) {
                String label = savedInstanceState.getString("BUNDLE_KEY_LANGUAGE_LABEL");
                Intrinsics.checkNotNull(label);
                this.languageLabel = label;
                String value = savedInstanceState.getString("BUNDLE_KEY_LANGUAGE_VALUE");
                Intrinsics.checkNotNull(value);
                this.languageValue = value;
            }
            MobileSettingsHost overlayHost = this.parent;
            if (overlayHost == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            // The stored family, "" when none, is what the adapter marks as selected.
            String savedFamily = PrefsHelper.getStringPref(overlayHost, "FONT_FAMILY", "");
            // Opening the asset can throw an IOException, which the outer catch rethrows
            // unchanged.
            InputStream input = getResources().getAssets().open("font_list.json");
            Intrinsics.checkNotNullExpressionValue(input, "open(...)");
            InputStreamReader inputStreamReader = new InputStreamReader(input);
            // The whole JSON file is read into one string; closing the reader also closes the
            // asset stream.
            String readAll = TypefaceCompatBase.readAll(new BufferedReader(inputStreamReader));
            inputStreamReader.close();
            // The codec starts from Json.Default with the settings from JsonSettings and decodes a
            // JSON array into a list of FontItem.
            Json jsonCodec = JsonKt.Json(Json.Default, JsonSettings.INSTANCE);
            KSerializer<FontItem> serializer = FontItem.Companion.serializer();
            List list = jsonCodec.decodeFromString(BuiltinSerializersKt.ListSerializer(serializer), readAll);
            if (list == null) {
                Intrinsics.throwUninitializedPropertyAccessException("itemList");
                throw null;
            }
            // The adapter gets the full list and an empty filtered list; FontFilter is then run
            // with languageValue, "all" on a first start.
            FontAdapter adapter = new FontAdapter();
            adapter.fonts = list;
            adapter.filteredFonts = new ArrayList<>();
            adapter.selectedFamily = savedFamily;
            new FontFilter(adapter).filter(this.languageValue);
            // Font selection in the list is routed back to this fragment through this listener.
            adapter.onFontSelected = new FontSelectListener(19, this);
            RecyclerView recyclerView = this.fontListView;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fontListView");
                throw null;
            }
            recyclerView.setAdapter(adapter);
            RecyclerView recyclerView2 = this.fontListView;
            if (recyclerView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fontListView");
                throw null;
            }
            MobileSettingsHost overlayHost2 = this.parent;
            if (overlayHost2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            recyclerView2.setLayoutManager(new LinearLayoutManager(overlayHost2));
        } catch (Throwable throwable) {
            // Any failure, checked or unchecked, leaves onViewCreated as the original Throwable.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (such as the IOException from opening the asset) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        View view = getView();
        View languageSelect = view == null ? null : view.findViewById(R.id.languageSelect);
        Intrinsics.checkNotNull(languageSelect);
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) languageSelect;
        // labels and values are parallel arrays, and the item listener receives both.
        String[] labels = getResources().getStringArray(R.array.language_labels);
        Intrinsics.checkNotNullExpressionValue(labels, "getStringArray(...)");
        String[] values = getResources().getStringArray(R.array.language_values);
        Intrinsics.checkNotNullExpressionValue(values, "getStringArray(...)");
        ArrayAdapter arrayAdapter = new ArrayAdapter(autoCompleteTextView.getRootView().getContext(), android.R.layout.simple_list_item_1, labels);
        autoCompleteTextView.setAdapter(arrayAdapter);
        // Passing false sets the text without filtering the suggestions, so the list isn't
        // narrowed to the current label.
        autoCompleteTextView.setText(this.languageLabel, false);
        autoCompleteTextView.setOnItemClickListener(new LanguageItemClickListener(this, labels, values));
    }

    @Override // app.dialog.listeners.ConfirmDialogListener
    public void onDialogButtonClick(boolean isPositiveButton, String dialogTag) {
        // Starts the download only for the font confirmation dialog; pendingFontFamily must have been
        // set when a font was picked.
        if (isPositiveButton && Intrinsics.areEqual(dialogTag, "TAG_DIALOG_FOR_SELECT_FONT")) {
            String fontFamily = this.pendingFontFamily;
            if (fontFamily == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pendingFontFamily");
                throw null;
            }
            // The family name becomes a font request, and the callback is given the same family
            // name.
            FontFamilyRequest fontFamilyRequest = new FontFamilyRequest(fontFamily);
            FontDownloadCallback fontLoadCallback = new FontDownloadCallback(0, this, fontFamily);
            MobileSettingsHost overlayHost = this.parent;
            if (overlayHost != null) {
                Handler handler = this.handler;
                if (handler != null) {
                    // handler is the FontThread handler from onViewCreated, so this only works
                    // between onViewCreated and onDestroyView.
                    FontsContractCompat.requestFont(overlayHost, fontFamilyRequest.request, fontLoadCallback, handler);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("handler");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        // The adapter is detached before the background thread is quit; both fields must have been
        // set in onViewCreated, or this throws.
        super.onDestroyView();
        RecyclerView recyclerView = this.fontListView;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            HandlerThread thread = this.handlerThread;
            if (thread != null) {
                thread.quit();
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("handlerThread");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("fontListView");
            throw null;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        // These two keys are the ones onViewCreated reads back after recreation.
        outState.putString("BUNDLE_KEY_LANGUAGE_LABEL", this.languageLabel);
        outState.putString("BUNDLE_KEY_LANGUAGE_VALUE", this.languageValue);
        super.onSaveInstanceState(outState);
    }
}
