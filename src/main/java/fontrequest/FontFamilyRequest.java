package fontrequest;

import androidx.core.provider.FontRequest;

import com.prirator.slideshow_lib.R;

/**
 * The Google Fonts download request for one family, through the downloadable-font provider of
 * Google Play services; run it with FontsContractCompat.requestFont(context, request, callback,
 * handler).
 */
public final class FontFamilyRequest {
    public static final String PROVIDER_AUTHORITY = "com.google.android.gms.fonts";
    public static final String PROVIDER_PACKAGE = "com.google.android.gms";

    public final String familyName;
    public final FontRequest request;

    public FontFamilyRequest(String familyName) {
        this.familyName = familyName;
        // The query is "name=" plus the family as given, e.g. "name=Lobster"; the cert array lets
        // the platform check the provider's signature.
        this.request = new FontRequest(PROVIDER_AUTHORITY, PROVIDER_PACKAGE, "name=" + familyName, R.array.com_google_android_gms_fonts_certs);
    }
}
