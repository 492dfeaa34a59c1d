/*
 * Tests BillingManager's signature check on Play purchases under Robolectric. One test hands a
 * purchase with a made-up signature to both handlePurchases and onPurchasesUpdated, then checks
 * that nothing is granted and that an error event is posted. The other signs the purchase JSON
 * with a fresh RSA key pair and checks that verifyPurchase accepts only the exact signed text.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import app.billing.BillingController;
import app.prefs.PrefsHelper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A purchase counts only when its signature verifies; the bundled key is never decoded. */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private static final String JSON = "{\"orderId\":\"GPA.1\",\"packageName\":\"com.prirator.slideshow_icloud\","
            + "\"productId\":\"enable_weather_function\",\"purchaseTime\":1,\"purchaseState\":0,"
            + "\"purchaseToken\":\"token\",\"acknowledged\":true}";

    @Test
    public void purchaseIsRefusedWhenItsSignatureCannotBeChecked() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        BillingController controller = new BillingController(activity, "4vzBR1GRtzTnm77l7dO8A47t/encoded==");
        // The manager gets the controller's publicKey, the same text passed to the controller
        // above.
        BillingManager manager = new BillingManager(activity, controller, controller.publicKey);
        Purchase purchase = new Purchase(JSON, "c2lnbmF0dXJl");

        // Response code 0 is OK, so only the signature stands between this weather purchase and
        // its grant.
        manager.handlePurchases("inapp", BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(purchase));

        assertFalse(controller.weatherEnabled);
        // The default is true, so this passes only if false was actually written, not merely left
        // unset.
        assertFalse(PrefsHelper.getBooleanPref(activity, "IS_ENABLE_WEATHER_FUNCTION", true));
        // The photo count stays at its starting 500.
        assertEquals(500, controller.photoCount);

        manager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(purchase));

        assertFalse(controller.weatherEnabled);
        // The update path also posts an ERROR load event whose text is a string resource given by
        // its id.
        assertEquals(new app.billing.BillingLoadEvent(app.billing.BillingLoadStatus.ERROR, activity.getString(2131886172)),
                controller.loadEvent.getValue());
    }

    @Test
    public void signatureCheckAcceptsOnlyTheKeysSignature() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // verifyPurchase must check with the same algorithm, SHA1withRSA over the UTF-8 bytes, for
        // the first assert to hold.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(JSON.getBytes("UTF-8"));
        // NO_WRAP keeps each Base64 value on one line, the form verifyPurchase receives for both
        // key and signature.
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);

        assertTrue(BillingManager.verifyPurchase(key, JSON, signature));
        // Changing one character of the signed JSON makes the same signature fail.
        assertFalse(BillingManager.verifyPurchase(key, JSON.replace("GPA.1", "GPA.2"), signature));
    }
}
