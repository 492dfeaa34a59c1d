package com.prirator.slideshow_lib.tv.settings.overlay.widget;

import A1.s_2;

import B4.l_2;

import C3.m_2;

import D3.p_2;

import G5.j;

import Q2.f_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.G_2;
import androidx.leanback.widget.GuidedAction;

import com.google.firebase.firestore.FirebaseFirestore;
import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;
import com.prirator.slideshow_lib.ui.dialog.EditTextDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.SetAPIKeyDialogFragment;

import crypto.MasterKeyDecoder;

import app.dialog.listeners.EditTextDialogListener;

import j0.N_2;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import k5.O1_2;

import logging.ErrorLogger;

import o1.o_2;

import openweathermap.OpenWeatherMapCallback;
import openweathermap.OpenWeatherMapClient;

import app.prefs.PrefsHelper;

import qrcode.QRCodeUtils;

import app.billing.ui.SettingsHost;

import app.slideshow.data.WeatherData;

import weatherstep.ApiKeyTimerTask;
import app.overlay.DelegateAdapter;
import weatherstep.OverlayCompanion;
import app.overlay.ShowApiKeyDialogAction;

import x3.d_2;
import x3.e_2;
import x3.n_2;
import x3.q_2;
import x3.t_2;

import z3.u_2;

/**
 * Guided settings step for the weather overlay: collects an OpenWeatherMap API key and a location,
 * and checks each by fetching current weather before it is saved.
 */
public final class SetOverlayWidgetStepForWeatherFragment extends GuidedStepSupportFragment implements EditTextDialogListener, OpenWeatherMapCallback, EventListener {
    private static final long ACTION_ID_API_KEY_CATEGORY = 0;
    private static final long ACTION_ID_API_KEY = 1;
    private static final long ACTION_ID_API_KEY_RECAPTURE = 2;
    private static final long ACTION_ID_API_KEY_MANUAL = 3;

    private static final long ACTION_ID_LOCATION_CATEGORY = 4;
    private static final long ACTION_ID_LOCATION = 5;
    private static final long ACTION_ID_LOCATION_MANUAL = 6;

    public static final OverlayCompanion Companion = new OverlayCompanion();
    private static final String TAG = "SetOverlayWidgetStepForWeatherFragment";
    private static final String TAG_DIALOG_API_KEY = "TAG_DIALOG_API_KEY";
    private static final String TAG_DIALOG_LOCATION = "TAG_DIALOG_LOCATION";
    public SettingsHost host;
    public String currentLocation;
    public String apiKey;
    public String dialogTag;
    public String pendingInput;
    public e_2 apiKeyDocument;
    public q_2 pendingCallback;
    public l_2 pollTimer;
    public SetAPIKeyDialogFragment apiKeyDialog;

    // Returns null when the QR image cannot be created.
    public static final Bitmap createQRImage(final SetOverlayWidgetStepForWeatherFragment fragment, final String text) {
        Bitmap bitmap;
        try {
            bitmap = QRCodeUtils.createBitmap(text);
        } catch (Exception e) {
            ErrorLogger.log(e);
            bitmap = null;
        }
        return bitmap;
    }

    public static final void getAPIKey(final SetOverlayWidgetStepForWeatherFragment fragment, final String value) {
        // Null, empty and "waiting" are ignored, so the document's initial placeholder never
        // overwrites the stored key and no dialog is dismissed for it.
        if ((value != null) && !value.equals("") && !value.equals("waiting")) {
            if (value.equals("updating")) {
                (fragment.pollTimer = new l_2(new ApiKeyTimerTask(fragment), 300000)).f();
                fragment.apiKeyDialog.isWaiting(true);
            } else {
                // Any other value is taken as the real key, so polling is cancelled before the key
                // is stored and the document is deleted.
                if (fragment.pollTimer != null) {
                    fragment.pollTimer.d();
                    fragment.pollTimer = null;
                }
                fragment.apiKey = value;
                PrefsHelper.putStringPref(fragment.host, "OPEN_WEATHER_MAP_API_KEY", value);
                fragment.apiKeyDialog.dismiss();
                if (fragment.pendingCallback != null) {
                    ((d_2) fragment.pendingCallback).a();
                }
                // Throws if apiKeyDocument is unset, so this branch relies on the recapture flow
                // having created the document first.
                fragment.deleteApiKeyDocument();
                final String message = fragment.getString(2131886451, fragment.getString(2131886275));
                j.d(message, "getString(...)");
                fragment.host.showMessage(null, message, TAG);
                // Pops this step off the back stack once the key is saved.
                fragment.getParentFragmentManager().O();
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        j.e(context, "context");
        super.onAttach(context);
        // The hosting context must implement SettingsHost, otherwise the cast throws
        // ClassCastException.
        host = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(final List<GuidedAction> actions, final Bundle savedInstanceState) {
        j.e(actions, "actions");

        // Users without a subscription must supply their own key, so only they see the API key
        // category; subscribers get a bundled key instead.
        if (!(host.hasPurchaseType("PURCHASE_TYPE_SUBSCRIPTION"))) {
            apiKey = PrefsHelper.getStringPref(host, "OPEN_WEATHER_MAP_API_KEY", "");

            final List<GuidedAction> apiKeyCategoryActions = new ArrayList<>();
            // The "current key" row is shown only when a key is already stored; the recapture and
            // manual rows are always added.
            if (!j.a(apiKey, "")) {
                final GuidedAction apiKeyAction = new GuidedAction();
                apiKeyAction.a = ACTION_ID_API_KEY;
                apiKeyAction.c = getString(2131886219, getString(2131886274));
                apiKeyAction.f = null;
                apiKeyAction.d = apiKey;
                apiKeyAction.g = null;
                apiKeyAction.b = null;
                apiKeyAction.h = 524289;
                apiKeyAction.i = 524289;
                apiKeyAction.j = 1;
                apiKeyAction.k = 1;
                apiKeyAction.e = 112;
                apiKeyAction.l = 0;
                apiKeyAction.m = null;
                apiKeyCategoryActions.add(apiKeyAction);
            }
            final GuidedAction recaptureAction = new GuidedAction();
            recaptureAction.a = ACTION_ID_API_KEY_RECAPTURE;
            recaptureAction.c = getString(2131886270);
            recaptureAction.f = null;
            recaptureAction.d = getString(2131886271);
            recaptureAction.g = null;
            recaptureAction.b = null;
            recaptureAction.h = 524289;
            recaptureAction.i = 524289;
            recaptureAction.j = 1;
            recaptureAction.k = 1;
            recaptureAction.e = 112;
            recaptureAction.l = 0;
            recaptureAction.m = null;
            apiKeyCategoryActions.add(recaptureAction);

            final GuidedAction manualAction = new GuidedAction();
            manualAction.a = ACTION_ID_API_KEY_MANUAL;
            manualAction.c = getString(2131886268);
            manualAction.f = null;
            manualAction.d = getString(2131886269);
            manualAction.g = null;
            manualAction.b = null;
            manualAction.h = 524289;
            manualAction.i = 524289;
            manualAction.j = 1;
            manualAction.k = 1;
            manualAction.e = 112;
            manualAction.l = 0;
            manualAction.m = null;
            apiKeyCategoryActions.add(manualAction);

            final GuidedAction apiKeyCategory = new GuidedAction();
            apiKeyCategory.a = ACTION_ID_API_KEY_CATEGORY;
            apiKeyCategory.c = getString(2131886274);
            apiKeyCategory.f = null;
            apiKeyCategory.d = getString(2131886275);
            apiKeyCategory.g = null;
            apiKeyCategory.b = null;
            apiKeyCategory.h = 524289;
            apiKeyCategory.i = 524289;
            apiKeyCategory.j = 1;
            apiKeyCategory.k = 1;
            apiKeyCategory.e = 112;
            apiKeyCategory.l = 0;
            apiKeyCategory.m = apiKeyCategoryActions;
            actions.add(apiKeyCategory);
        } else {
            // A decode failure leaves apiKey null, which later makes the manual location entry
            // report that no key is set.
            String decodedApiKey;
            try {
                String encryptedApiKey = "C2ky3JfNtqFV1Y8n8HCzpvgxgEAIagSHiNT1kmy4HC8BnMNiquIvgFVm+vfJpcnl";
                decodedApiKey = MasterKeyDecoder.decode(encryptedApiKey);
            } catch (Exception e) {
                decodedApiKey = null;
            }
            apiKey = decodedApiKey;
        }

        // Location rows are built for every user, whatever their purchase type.
        currentLocation = PrefsHelper.getStringPref(host, "OPEN_WEATHER_MAP_LOCATION", "");
        final List<GuidedAction> openWeatherMapLocationCategoryActions = new ArrayList<>();
        if (!j.a(currentLocation, "")) {
            final GuidedAction locationAction = new GuidedAction();
            locationAction.a = ACTION_ID_LOCATION;
            locationAction.c = getString(2131886219, getString(2131886276));
            locationAction.f = null;
            locationAction.d = currentLocation;
            locationAction.g = null;
            locationAction.b = null;
            locationAction.h = 524289;
            locationAction.i = 524289;
            locationAction.j = 1;
            locationAction.k = 1;
            locationAction.e = 112;
            locationAction.l = 0;
            locationAction.m = null;
            openWeatherMapLocationCategoryActions.add(locationAction);
        }
        final GuidedAction locationManualAction = new GuidedAction();
        locationManualAction.a = ACTION_ID_LOCATION_MANUAL;
        locationManualAction.c = getString(2131886272);
        locationManualAction.f = null;
        locationManualAction.d = getString(2131886273);
        locationManualAction.g = null;
        locationManualAction.b = null;
        locationManualAction.h = 524289;
        locationManualAction.i = 524289;
        locationManualAction.j = 1;
        locationManualAction.k = 1;
        locationManualAction.e = 112;
        locationManualAction.l = 0;
        locationManualAction.m = null;
        openWeatherMapLocationCategoryActions.add(locationManualAction);

        final GuidedAction locationCategory = new GuidedAction();
        locationCategory.a = ACTION_ID_LOCATION_CATEGORY;
        locationCategory.c = getString(2131886276);
        locationCategory.f = null;
        locationCategory.d = getString(2131886277);
        locationCategory.g = null;
        locationCategory.b = null;
        locationCategory.h = 524289;
        locationCategory.i = 524289;
        locationCategory.j = 1;
        locationCategory.k = 1;
        locationCategory.e = 112;
        locationCategory.l = 0;
        locationCategory.m = openWeatherMapLocationCategoryActions;
        actions.add(locationCategory);

        final GuidedAction tempUnitsAction = new GuidedAction();
        // Id 7 is the temperature units entry, handled in onGuidedActionClicked rather than as a
        // sub action.
        tempUnitsAction.a = 7L;
        tempUnitsAction.c = getString(2131886278);
        tempUnitsAction.f = null;
        tempUnitsAction.d = getString(2131886279);
        tempUnitsAction.g = null;
        tempUnitsAction.b = null;
        tempUnitsAction.h = 524289;
        tempUnitsAction.i = 524289;
        tempUnitsAction.j = 1;
        tempUnitsAction.k = 1;
        tempUnitsAction.e = 116;
        tempUnitsAction.l = 0;
        tempUnitsAction.m = null;
        actions.add(tempUnitsAction);
    }

    @Override
    public G_2 onCreateGuidance(final Bundle savedInstanceState) {
        final String title = getString(2131886282);
        j.d(title, "getString(...)");
        final Drawable icon = F.a_2.b(host, 2131230846);
        return new G_2(title, null, null, icon);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (pollTimer != null) {
            pollTimer.d();
            pollTimer = null;
        }
    }

    @Override
    public void onEditTextDialogButtonClick(final String tag, final boolean positive, final String text) {
        // Cancelled dialogs and empty input are dropped without touching dialogTag or
        // pendingInput.
        if (!positive)
            return;
        if ((text == null) || text.equals(""))
            return;
        // dialogTag and pendingInput are kept until the weather callback, which reads them to
        // decide what the result means.
        dialogTag = tag;
        pendingInput = text;
        final OpenWeatherMapClient client = new OpenWeatherMapClient(this);
        if (j.a(tag, TAG_DIALOG_API_KEY)) {
            j.b(pendingInput);
            // A new key is checked with a fixed city, since no location may be set yet; success
            // means the key works.
            client.requestCurrentWeather(pendingInput, "London");
        } else if (j.a(tag, TAG_DIALOG_LOCATION)) {
            // Not reachable with an empty key, because the manual location action refuses to open
            // this dialog when apiKey is null or empty.
            j.b(apiKey);
            j.b(pendingInput);
            client.requestCurrentWeather(apiKey, pendingInput);
        }
    }

    @Override
    public void onGuidedActionClicked(final GuidedAction action) {
        j.e(action, "action");
        switch ((int) action.a) {
            case 7:
                final SetOverlayWidgetStepForWeatherTempUnitsFragment child = new SetOverlayWidgetStepForWeatherTempUnitsFragment();
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) host).w(), child, 2131362183);
                break;
        }
    }

    @Override
    public void onOpenWeatherMapFailedForCurrentWeather(final int statusCode, final String resultData) {
        j.e(resultData, "resultData");
        // The rejected input is discarded; the message depends on whether a location or a key was
        // being checked.
        pendingInput = null;
        final String message;
        // Any tag other than the location tag, including null, is reported as a key failure.
        if (j.a(dialogTag, TAG_DIALOG_LOCATION)) {
            message = getString(2131886444);
            j.b(message);
        } else {
            message = getString(2131886443);
            j.b(message);
        }
        host.showMessage(null, message, TAG);
    }

    @Override
    public void onOpenWeatherMapFailedForForecast(final int statusCode, final String resultData) {
        j.e(resultData, "resultData");
    }

    @Override
    public void onOpenWeatherMapFinishedForForecast(final ArrayList<WeatherData> forecast) {
    }

    @Override
    public void onOpenWeatherMapFinishedForCurrentWeather(final WeatherData weatherData) {
        final String message;
        // Only a location check stores the coordinates returned with the weather data; a key check
        // stores just the key.
        if (j.a(dialogTag, TAG_DIALOG_LOCATION)) {
            j.b(pendingInput);
            currentLocation = pendingInput;
            PrefsHelper.putStringPref(host, "OPEN_WEATHER_MAP_LOCATION", currentLocation);

            j.b(weatherData);
            PrefsHelper.putDoublePref(host, "OPEN_WEATHER_MAP_LOCATION_LATITUDE", weatherData.latitude);
            PrefsHelper.putDoublePref(host, "OPEN_WEATHER_MAP_LOCATION_LONGITUDE", weatherData.longitude);

            message = getString(2131886451, getString(2131886272));
            j.d(message, "getString(...)");
        } else {
            // Any tag other than the location tag is treated as a key check, so the input that
            // passed is saved as the key.
            apiKey = pendingInput;
            j.b(apiKey);
            PrefsHelper.putStringPref(host, "OPEN_WEATHER_MAP_API_KEY", apiKey);

            message = getString(2131886451, getString(2131886275));
            j.d(message, "getString(...)");
        }
        host.showMessage(null, message, TAG);
        getParentFragmentManager().O();
    }

    /**
     * Closing the API key dialog runs the pending callback, deletes the shared document and stops
     * polling, so nothing is left waiting on a dialog that is gone.
     */
    public void onSetAPIKeyDialogButtonClick(final String arg) {
        if (pendingCallback != null) {
            ((d_2) pendingCallback).a();
        }
        // Throws if no document was created.
        deleteApiKeyDocument();
        if (pollTimer != null) {
            pollTimer.d();
            pollTimer = null;
        }
    }

    @Override
    public boolean onSubGuidedActionClicked(final GuidedAction action) {
        j.e(action, "action");
        switch ((int) action.a) {
            case (int) ACTION_ID_API_KEY: {
                final String title = getString(2131886219, getString(2131886274));
                j.d(title, "getString(...)");
                final String message = apiKey;
                j.b(message);
                host.showMessage(title, message, TAG);
                break;
            }
            case (int) ACTION_ID_API_KEY_RECAPTURE: {
                // Gets the default Firestore instance, building and caching it under "(default)"
                // on first use; the lock keeps two callers from creating it twice.
                final n_2 component = (n_2) f_2.c().b(n_2.class);
                p6.d_2.d(component, "Firestore component is not present.");
                FirebaseFirestore db;
                synchronized (component) {
                    db = (FirebaseFirestore) component.a.get("(default)");
                    if (db == null) {
                        db = FirebaseFirestore.a(component.c, component.b, component.d, component.e, (F3.j) component.f);
                        component.a.put("(default)", db);
                    }
                }

                // 20 characters drawn from 62 gives about 119 bits of randomness (20 × log2 62)
                // for the nonce. The nonce and a random UUID go into the URL for the QR code, so
                // only the holder of both can fill in the document.
                final SecureRandom random = new SecureRandom();
                final StringBuilder nonceBuilder = new StringBuilder(20);
                for (int i = 0; i < 20; i++) {
                    nonceBuilder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(62)));
                }
                final String nonce = nonceBuilder.toString();
                final HashMap<String, Object> document = new HashMap<>();
                // The document starts as "waiting", which getAPIKey ignores until another value is
                // written.
                document.put("apikey", "waiting");
                document.put("nonce", nonce);
                final String id = UUID.randomUUID().toString();
                final String url = "https://photos.apps.example/apikey/set?id=" + id + "&nonce=" + nonce;
                // Cleared before the write so that a callback from an earlier attempt is not run
                // for this one.
                pendingCallback = null;
                db.i.j();
                // Creates the openWeatherMapAPIKey/<id> document in its waiting state
                final C3.n_2 collectionPath = C3.n_2.k("openWeatherMapAPIKey");
                final u_2 query = u_2.a(collectionPath);
                // A collection path needs an odd number of segments; "openWeatherMapAPIKey" has 1.
                if ((collectionPath.r.size() % 2) != 1) {
                    throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but " + collectionPath.b() + " has " + collectionPath.r.size());
                }
                final C3.n_2 queryPath = query.e;
                final C3.e_2 eachPath = C3.n_2.k(id);
                final ArrayList eachSegments = new ArrayList<>(queryPath.r);
                eachSegments.addAll(eachPath.r);
                final C3.n_2 combinedPath = (C3.n_2) queryPath.d(eachSegments);
                // Collection plus id gives 2 segments, the even count a document path needs.
                if ((combinedPath.r.size() % 2) != 0) {
                    throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but " + combinedPath.b() + " has " + combinedPath.r.size());
                }
                final C3.h_2 ref = new C3.h_2(combinedPath);
                apiKeyDocument = new e_2(ref, db);
                final t_2 mergeOptions = t_2.b;
                p6.d_2.d(mergeOptions, "Provided options must not be null.");
                final O1_2 parsed;
                // The merge branch records a field mask, so only the given fields are written; the
                // other branch writes the whole map.
                if (mergeOptions.a) {
                    final m.e_2 client = db.g;
                    final l_2 context = new l_2(2, 13);
                    final m_2 objectValue = client.d(document, new o_2(context, C3.k_2.t, false));
                    final HashSet fieldMaskPaths = (HashSet) context.c;
                    final ArrayList fieldTransforms = (ArrayList) context.d;
                    parsed = new O1_2(objectValue, new D3.f_2(fieldMaskPaths), Collections.unmodifiableList(fieldTransforms));
                } else {
                    final m.e_2 client = db.g;
                    final l_2 context = new l_2(1, 13);
                    final m_2 objectValue = client.d(document, new o_2(context, C3.k_2.t, false));
                    parsed = new O1_2(objectValue, null, Collections.unmodifiableList((ArrayList) context.d));
                }
                final D3.n_2 precondition = D3.n_2.c;
                final List mutations;
                if (parsed.s != null) {
                    mutations = Collections.singletonList(new D3.m_2(ref, (m_2) parsed.r, (D3.f_2) parsed.s, precondition, (List) parsed.t));
                } else {
                    mutations = Collections.singletonList(new p_2(ref, (m_2) parsed.r, precondition, (List) parsed.t));
                }
                final O1_2 firestore = db.i;
                final j2.m_2 result;
                // The write is queued under the client's lock.
                synchronized (firestore) {
                    firestore.j();
                    result = ((z3.o_2) firestore.s).b(mutations);
                }
                final j2.m_2 res = result.c(G3.l_2.b, G3.q_2.a);
                final ShowApiKeyDialogAction callback = new ShowApiKeyDialogAction(this, 0, url);
                final B3.d_2 partialResult = new B3.d_2(19, callback);
                final s_2 executor = j2.h_2.a;
                // When the write succeeds, ShowApiKeyDialogAction opens the dialog with the URL;
                // DelegateAdapter is registered as a second listener on the same task.
                res.b(executor, partialResult);
                res.a(executor, new DelegateAdapter(this));
                break;
            }
            case (int) ACTION_ID_API_KEY_MANUAL: {
                final EditTextDialogFragment f = new EditTextDialogFragment();
                final Bundle bundle = new Bundle();
                bundle.putString("TAG_TITLE", getString(2131886268));
                bundle.putString("TAG_MESSAGE", getString(2131886269));
                bundle.putString("TAG_CURRENT_TEXT", apiKey);
                f.setArguments(bundle);
                // Not cancelable, so the dialog closes only through its buttons, which always call
                // onEditTextDialogButtonClick.
                f.setCancelable(false);
                final N_2 fm = getChildFragmentManager();
                j.d(fm, "getChildFragmentManager(...)");
                f.show(fm, TAG_DIALOG_API_KEY);
                break;
            }
            case (int) ACTION_ID_LOCATION: {
                final String title = getString(2131886219, getString(2131886276));
                j.d(title, "getString(...)");
                host.showMessage(title, currentLocation, TAG);
                break;
            }
            case (int) ACTION_ID_LOCATION_MANUAL:
                // A location can only be checked with a key, so without one a message is shown
                // instead of the dialog.
                if ((apiKey == null) || apiKey.equals("")) {
                    final String message = getString(2131886428);
                    j.d(message, "getString(...)");
                    host.showMessage(null, message, TAG);
                    break;
                }
                final EditTextDialogFragment f = new EditTextDialogFragment();
                final Bundle bundle = new Bundle();
                bundle.putString("TAG_TITLE", getString(2131886272));
                bundle.putString("TAG_MESSAGE", getString(2131886273));
                bundle.putString("TAG_CURRENT_TEXT", currentLocation);
                f.setArguments(bundle);
                f.setCancelable(false);
                final N_2 fm = getChildFragmentManager();
                j.d(fm, "getChildFragmentManager(...)");
                f.show(fm, TAG_DIALOG_LOCATION);
                break;
        }
        // Every sub action is reported as handled, including ids that match no case.
        return true;
    }

    public final void deleteApiKeyDocument() {
        if (apiKeyDocument == null) {
            // Throws when the document was never created, so callers must call this only after a
            // recapture write.
            j.j("docRef");
            throw null;
        }
        // Deletes the document with no precondition; the result is handled only by the attached
        // listener.
        final List mutations = Collections.singletonList(new D3.e_2(apiKeyDocument.a, D3.n_2.c));
        final O1_2 firestore = apiKeyDocument.b.i;
        final j2.m_2 result;
        synchronized (firestore) {
            firestore.j();
            result = ((z3.o_2) firestore.s).b(mutations);
        }
        final j2.m_2 res = result.c(G3.l_2.b, G3.q_2.a);
        res.a(j2.h_2.a, new a3.b_2(2));
    }
}
