/*
 * Lets a TV settings step configure the weather overlay: the OpenWeatherMap API key, the location
 * and a link to a temperature-units step. onCreateActions builds the action tree, and sub-action
 * clicks either show a current value, open a text dialog or start a phone handoff. The handoff
 * writes a Firestore document and shows a dialog with a URL. Typed input is checked with a
 * current-weather request, and the callbacks save it to prefs or show an error. dialogTag and
 * pendingInput carry the typed text from the dialog callback to those weather callbacks.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.widget;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.tasks.TaskExecutors;

import com.google.firebase.firestore.DocumentReference;

import com.google.firebase.firestore.ListenerRegistration;

import kotlin.jvm.internal.Intrinsics;


import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.google.firebase.firestore.FirebaseFirestore;
import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;
import com.prirator.slideshow_lib.ui.dialog.EditTextDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.SetAPIKeyDialogFragment;

import app.security.MasterKeyDecoder;

import app.dialog.listeners.EditTextDialogListener;

import androidx.fragment.app.FragmentManager;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;


import compat.Logger;


import app.weather.OpenWeatherMapCallback;
import app.weather.OpenWeatherMapClient;

import app.prefs.PrefsHelper;

import qrcode.QRCodeUtils;

import app.settings.tv.SettingsHost;

import app.slideshow.data.WeatherData;

import app.overlay.ApiKeyWriteFailureListener;
import app.overlay.ApiKeyTimeout;
import app.overlay.ShowApiKeyDialogAction;



/**
 * Receives typed text as an EditTextDialogListener and validation results as an
 * OpenWeatherMapCallback; the attached context must be a SettingsHost, and a MyGuidedStepActivity
 * for the units step.
 */
public final class SetOverlayWidgetStepForWeatherFragment extends GuidedStepSupportFragment implements EditTextDialogListener, OpenWeatherMapCallback, EventListener {
    /**
     * Action ids are cast to int in the click switches, so they must stay distinct; the
     * temperature-units action uses the literal id 7 beside them.
     */
    private static final long ACTION_ID_API_KEY_CATEGORY = 0;
    private static final long ACTION_ID_API_KEY = 1;
    private static final long ACTION_ID_API_KEY_RECAPTURE = 2;
    private static final long ACTION_ID_API_KEY_MANUAL = 3;

    private static final long ACTION_ID_LOCATION_CATEGORY = 4;
    private static final long ACTION_ID_LOCATION = 5;
    private static final long ACTION_ID_LOCATION_MANUAL = 6;

    private static final String TAG = "SetOverlayWidgetStepForWeatherFragment";
    /**
     * Dialog tags serve both as the FragmentManager tag in show and as the key that tells
     * onEditTextDialogButtonClick which setting the text is for.
     */
    private static final String TAG_DIALOG_API_KEY = "TAG_DIALOG_API_KEY";
    private static final String TAG_DIALOG_LOCATION = "TAG_DIALOG_LOCATION";
    /**
     * Set in onAttach; prefs, messages and resources all go through it, so most methods need the
     * fragment to be attached.
     */
    public SettingsHost host;
    /**
     * Empty string when no location has been saved.
     */
    public String currentLocation;
    /**
     * Either the saved preference ("" if none) or, for subscribers, the decoded built-in key,
     * which is null if decoding failed.
     */
    public String apiKey;
    /**
     * dialogTag and pendingInput are set together before a validation request and are read by the
     * weather callbacks to decide what to save.
     */
    public String dialogTag;
    public String pendingInput;
    public DocumentReference apiKeyDocument;
    public ListenerRegistration apiKeyListener;
    /**
     * Started only when the phone reports "updating"; cancelled on success, on dialog close and in
     * onDetach.
     */
    public ApiKeyTimeout apiKeyTimeout;
    public SetAPIKeyDialogFragment apiKeyDialog;

    // Returns null when the QR image cannot be created.
    public static final Bitmap createQRImage(final SetOverlayWidgetStepForWeatherFragment fragment, final String text) {
        Bitmap bitmap;
        try {
            bitmap = QRCodeUtils.createBitmap(text);
        } catch (Exception e) {
            Logger.recordException(e);
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Handles each value of the handoff document's apikey field: null, "" and "waiting" are
     * ignored, "updating" starts the time-out and puts the dialog into waiting mode, and anything
     * else is the final key. For example, "updating" followed by "abc123" starts a timer, then
     * cancels it, saves "abc123" and closes the step. Any value that is not ignored needs
     * apiKeyDialog to be set already.
     */
    public static final void onApiKeyValue(final SetOverlayWidgetStepForWeatherFragment fragment, final String value) {
        if ((value != null) && !value.equals("") && !value.equals("waiting")) {
            if (value.equals("updating")) {
                (fragment.apiKeyTimeout = new ApiKeyTimeout(fragment, 300000)).start();
                fragment.apiKeyDialog.setWaiting(true);
            } else {
                // Any other value is taken as the real key, so the time-out is cancelled before the key
                // is stored and the document is deleted.
                if (fragment.apiKeyTimeout != null) {
                    fragment.apiKeyTimeout.cancel();
                    fragment.apiKeyTimeout = null;
                }
                fragment.apiKey = value;
                // Persisting the key lets onCreateActions show it as the current value next time.
                PrefsHelper.putStringPref(fragment.host, "OPEN_WEATHER_MAP_API_KEY", value);
                fragment.apiKeyDialog.dismiss();
                if (fragment.apiKeyListener != null) {
                    fragment.apiKeyListener.remove();
                }
                // Needs apiKeyDocument, which the recapture path sets before any value can arrive.
                fragment.deleteApiKeyDocument();
                final String message = fragment.getString(R.string.tv_setting_saved, fragment.getString(R.string.weather_api_key));
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                fragment.host.showMessage(null, message, TAG);
                // Leaves this step once the key is stored.
                fragment.getParentFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The cast throws ClassCastException if the activity does not implement SettingsHost.
        host = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(final List<GuidedAction> actions, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");

        // Only non-subscribers get the API key category; subscribers use a built-in key decoded
        // from an encoded constant and never see key actions.
        if (!(host.hasPurchaseType("PURCHASE_TYPE_SUBSCRIPTION"))) {
            apiKey = PrefsHelper.getStringPref(host, "OPEN_WEATHER_MAP_API_KEY", "");

            final List<GuidedAction> apiKeyCategoryActions = new ArrayList<>();
            // The current-value row appears only when a key is saved, so the category has two or
            // three sub-actions.
            if (!Intrinsics.areEqual(apiKey, "")) {
                final GuidedAction apiKeyAction = new GuidedAction.Builder(getContext())
                        .id(ACTION_ID_API_KEY)
                        .title(getString(R.string.tv_settings_current_value, getString(R.string.tv_weather_api_key)))
                        .description(apiKey)
                        .build();
                apiKeyCategoryActions.add(apiKeyAction);
            }
            final GuidedAction recaptureAction = new GuidedAction.Builder(getContext())
                    .id(ACTION_ID_API_KEY_RECAPTURE)
                    .title(getString(R.string.tv_weather_api_key_from_phone))
                    .description(getString(R.string.dialog_title_set_api_key))
                    .build();
            apiKeyCategoryActions.add(recaptureAction);

            final GuidedAction manualAction = new GuidedAction.Builder(getContext())
                    .id(ACTION_ID_API_KEY_MANUAL)
                    .title(getString(R.string.tv_weather_api_key_manual))
                    .description(getString(R.string.tv_weather_api_key_manual_description))
                    .build();
            apiKeyCategoryActions.add(manualAction);

            final GuidedAction apiKeyCategory = new GuidedAction.Builder(getContext())
                    .id(ACTION_ID_API_KEY_CATEGORY)
                    .title(getString(R.string.tv_weather_api_key))
                    .description(getString(R.string.weather_api_key))
                    .subActions(apiKeyCategoryActions)
                    .build();
            actions.add(apiKeyCategory);
        } else {
            String decodedApiKey;
            try {
                String encryptedApiKey = "C2ku8FlNwrTY8C9d6AVgsqsvpUGJlsJSuYK0qnx7GK2CsNDbybCyxMNc+rsTbwoa";
                decodedApiKey = MasterKeyDecoder.decode(encryptedApiKey);
            } catch (Exception e) {
                // A failed decode leaves apiKey null, so location entry later reports the key as
                // missing.
                decodedApiKey = null;
            }
            apiKey = decodedApiKey;
        }

        // The location category is built for every user, subscriber or not.
        currentLocation = PrefsHelper.getStringPref(host, "OPEN_WEATHER_MAP_LOCATION", "");
        final List<GuidedAction> openWeatherMapLocationCategoryActions = new ArrayList<>();
        if (!Intrinsics.areEqual(currentLocation, "")) {
            final GuidedAction locationAction = new GuidedAction.Builder(getContext())
                    .id(ACTION_ID_LOCATION)
                    .title(getString(R.string.tv_settings_current_value, getString(R.string.tv_weather_location)))
                    .description(currentLocation)
                    .build();
            openWeatherMapLocationCategoryActions.add(locationAction);
        }
        final GuidedAction locationManualAction = new GuidedAction.Builder(getContext())
                .id(ACTION_ID_LOCATION_MANUAL)
                .title(getString(R.string.weather_location_label))
                .description(getString(R.string.tv_weather_location_manual_description))
                .build();
        openWeatherMapLocationCategoryActions.add(locationManualAction);

        final GuidedAction locationCategory = new GuidedAction.Builder(getContext())
                .id(ACTION_ID_LOCATION_CATEGORY)
                .title(getString(R.string.tv_weather_location))
                .description(getString(R.string.tv_weather_location_description))
                .subActions(openWeatherMapLocationCategoryActions)
                .build();
        actions.add(locationCategory);

        // hasNext makes this a top-level action handled by onGuidedActionClicked rather than a
        // sub-action.
        final GuidedAction tempUnitsAction = new GuidedAction.Builder(getContext())
                .id(7L)
                .title(getString(R.string.tv_weather_temperature_units))
                .description(getString(R.string.tv_weather_temperature_units_description))
                .hasNext(true)
                .build();
        actions.add(tempUnitsAction);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(final Bundle savedInstanceState) {
        final String title = getString(R.string.tv_weather);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        final Drawable icon = ContextCompat.getDrawable(host, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(title, null, null, icon);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops a pending time-out from firing after the fragment has left its host.
        if (apiKeyTimeout != null) {
            apiKeyTimeout.cancel();
            apiKeyTimeout = null;
        }
    }

    @Override
    public void onEditTextDialogButtonClick(final String tag, final boolean positive, final String text) {
        // A negative button or empty text does nothing and leaves dialogTag and pendingInput as
        // they were.
        if (!positive)
            return;
        if ((text == null) || text.equals(""))
            return;
        dialogTag = tag;
        pendingInput = text;
        // An API key is tested by requesting current weather for the fixed city "London" with the
        // typed key; a location is tested with the saved key and the typed place. The result
        // arrives through the OpenWeatherMapCallback methods below.
        final OpenWeatherMapClient client = new OpenWeatherMapClient(this);
        if (Intrinsics.areEqual(tag, TAG_DIALOG_API_KEY)) {
            Intrinsics.checkNotNull(pendingInput);
            client.requestCurrentWeather(pendingInput, "London");
        } else if (Intrinsics.areEqual(tag, TAG_DIALOG_LOCATION)) {
            // apiKey is non-empty here because the location dialog opens only when a key exists.
            Intrinsics.checkNotNull(apiKey);
            Intrinsics.checkNotNull(pendingInput);
            client.requestCurrentWeather(apiKey, pendingInput);
        }
    }

    @Override
    public void onGuidedActionClicked(final GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // Only the temperature-units action (id 7) is handled here; every other id is a
        // sub-action.
        switch ((int) action.getId()) {
            case 7:
                final SetOverlayWidgetStepForWeatherTempUnitsFragment child = new SetOverlayWidgetStepForWeatherTempUnitsFragment();
                // Pushes the units step into guided_step_container, which needs host to be a
                // MyGuidedStepActivity.
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) host).getSupportFragmentManager(), child, R.id.guided_step_container);
                break;
        }
    }

    @Override
    public void onOpenWeatherMapFailedForCurrentWeather(final int statusCode, final String resultData) {
        Intrinsics.checkNotNullParameter(resultData, "resultData");
        // Clearing pendingInput keeps rejected text from being saved; any tag other than the
        // location tag is reported as an invalid API key.
        pendingInput = null;
        final String message;
        if (Intrinsics.areEqual(dialogTag, TAG_DIALOG_LOCATION)) {
            message = getString(R.string.tv_weather_location_invalid);
            Intrinsics.checkNotNull(message);
        } else {
            message = getString(R.string.tv_weather_api_key_invalid);
            Intrinsics.checkNotNull(message);
        }
        host.showMessage(null, message, TAG);
    }

    @Override
    public void onOpenWeatherMapFailedForForecast(final int statusCode, final String resultData) {
        // Only current weather is requested in this class, so the forecast callbacks do nothing.
        Intrinsics.checkNotNullParameter(resultData, "resultData");
    }

    @Override
    public void onOpenWeatherMapFinishedForForecast(final ArrayList<WeatherData> forecast) {
    }

    @Override
    public void onOpenWeatherMapFinishedForCurrentWeather(final WeatherData weatherData) {
        final String message;
        // A valid location is saved with the latitude and longitude from the response; for
        // example, typing "Paris" stores "Paris" and the coordinates the reply returned. Any other
        // tag saves the typed text as the API key.
        if (Intrinsics.areEqual(dialogTag, TAG_DIALOG_LOCATION)) {
            Intrinsics.checkNotNull(pendingInput);
            currentLocation = pendingInput;
            PrefsHelper.putStringPref(host, "OPEN_WEATHER_MAP_LOCATION", currentLocation);

            Intrinsics.checkNotNull(weatherData);
            PrefsHelper.putDoublePref(host, "OPEN_WEATHER_MAP_LOCATION_LATITUDE", weatherData.latitude);
            PrefsHelper.putDoublePref(host, "OPEN_WEATHER_MAP_LOCATION_LONGITUDE", weatherData.longitude);

            message = getString(R.string.tv_setting_saved, getString(R.string.weather_location_label));
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
        } else {
            apiKey = pendingInput;
            Intrinsics.checkNotNull(apiKey);
            PrefsHelper.putStringPref(host, "OPEN_WEATHER_MAP_API_KEY", apiKey);

            message = getString(R.string.tv_setting_saved, getString(R.string.weather_api_key));
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
        }
        host.showMessage(null, message, TAG);
        // Leaves this step after a successful save.
        getParentFragmentManager().popBackStack();
    }

    /**
     * Closing the API key dialog removes the key document's listener, deletes the document and cancels
     * the time-out, so nothing is left waiting on a dialog that is gone.
     */
    public void onSetAPIKeyDialogButtonClick(final String arg) {
        if (apiKeyListener != null) {
            apiKeyListener.remove();
        }
        deleteApiKeyDocument();
        if (apiKeyTimeout != null) {
            apiKeyTimeout.cancel();
            apiKeyTimeout = null;
        }
    }

    @Override
    public boolean onSubGuidedActionClicked(final GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // Ids are cast to int, so each case casts its long constant the same way.
        switch ((int) action.getId()) {
            case (int) ACTION_ID_API_KEY: {
                // Shows the saved key in a message.
                final String title = getString(R.string.tv_settings_current_value, getString(R.string.tv_weather_api_key));
                Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                final String message = apiKey;
                Intrinsics.checkNotNull(message);
                host.showMessage(title, message, TAG);
                break;
            }
            case (int) ACTION_ID_API_KEY_RECAPTURE: {
                // Gets the default Firestore instance.
                final FirebaseFirestore db = FirebaseFirestore.getInstance();

                // Builds a 20-character nonce, each character drawn with SecureRandom from a
                // 62-symbol alphabet, about 119 bits in total.
                final SecureRandom random = new SecureRandom();
                final StringBuilder nonceBuilder = new StringBuilder(20);
                for (int i = 0; i < 20; i++) {
                    nonceBuilder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(62)));
                }
                final String nonce = nonceBuilder.toString();
                final HashMap<String, Object> document = new HashMap<>();
                // The document starts as "waiting", which onApiKeyValue ignores until another value is
                // written.
                document.put("apikey", "waiting");
                document.put("nonce", nonce);
                // A random UUID names the document; both the id and the nonce go into the URL
                // shown in the dialog.
                final String id = UUID.randomUUID().toString();
                final String url = "https://photos.apps.example/apikey/set?id=" + id + "&nonce=" + nonce;
                // Forgets the registration of an earlier attempt; ShowApiKeyDialogAction stores
                // the new one once the dialog is shown.
                apiKeyListener = null;
                // Creates the openWeatherMapAPIKey/<id> document in its waiting state
                apiKeyDocument = db.collection("openWeatherMapAPIKey").document(id);
                final Task<Void> writeTask = apiKeyDocument.set(document);
                final ShowApiKeyDialogAction callback = new ShowApiKeyDialogAction(this, 0, url);
                final Executor executor = TaskExecutors.MAIN_THREAD;
                // When the write succeeds, ShowApiKeyDialogAction opens the dialog with the URL;
                // ApiKeyWriteFailureListener is registered as a second listener on the same task.
                writeTask.addOnSuccessListener(executor, callback);
                writeTask.addOnFailureListener(executor, new ApiKeyWriteFailureListener(this));
                break;
            }
            case (int) ACTION_ID_API_KEY_MANUAL: {
                // The dialog starts with the current key and is not cancelable, so its result
                // comes through onEditTextDialogButtonClick.
                final EditTextDialogFragment dialog = new EditTextDialogFragment();
                final Bundle bundle = new Bundle();
                bundle.putString("TAG_TITLE", getString(R.string.tv_weather_api_key_manual));
                bundle.putString("TAG_MESSAGE", getString(R.string.tv_weather_api_key_manual_description));
                bundle.putString("TAG_CURRENT_TEXT", apiKey);
                dialog.setArguments(bundle);
                dialog.setCancelable(false);
                final FragmentManager fm = getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fm, "getChildFragmentManager(...)");
                dialog.show(fm, TAG_DIALOG_API_KEY);
                break;
            }
            case (int) ACTION_ID_LOCATION: {
                final String title = getString(R.string.tv_settings_current_value, getString(R.string.tv_weather_location));
                Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                host.showMessage(title, currentLocation, TAG);
                break;
            }
            case (int) ACTION_ID_LOCATION_MANUAL:
                // A location cannot be checked without a key, so entry is refused with a message
                // when apiKey is null or empty.
                if ((apiKey == null) || apiKey.equals("")) {
                    final String message = getString(R.string.tv_weather_api_key_missing);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    host.showMessage(null, message, TAG);
                    break;
                }
                final EditTextDialogFragment dialog = new EditTextDialogFragment();
                final Bundle bundle = new Bundle();
                bundle.putString("TAG_TITLE", getString(R.string.weather_location_label));
                bundle.putString("TAG_MESSAGE", getString(R.string.tv_weather_location_manual_description));
                // The dialog starts with the current location, which may be "".
                bundle.putString("TAG_CURRENT_TEXT", currentLocation);
                dialog.setArguments(bundle);
                dialog.setCancelable(false);
                final FragmentManager fm = getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fm, "getChildFragmentManager(...)");
                dialog.show(fm, TAG_DIALOG_LOCATION);
                break;
        }
        // Returning true for every id closes the sub-action list after any click.
        return true;
    }

    public final void deleteApiKeyDocument() {
        // Throws an uninitialized-property error named "docRef" when no handoff document has been
        // created yet, so callers need the recapture path to have run.
        if (apiKeyDocument == null) {
            Intrinsics.throwUninitializedPropertyAccessException("docRef");
            throw null;
        }
        // Deletes the document with no precondition; the result is not awaited.
        apiKeyDocument.delete();
    }
}
