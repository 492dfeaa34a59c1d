package app.security;

import java.security.GeneralSecurityException;

/**
 * Stands where the bundled keys (OpenWeatherMap API key, billing public key) were decoded. Nothing
 * is decoded here: decode always fails, so each caller's own failure path runs.
 */
public final class MasterKeyDecoder {

    /**
     * No instances are made. decode is static.
     */
    private MasterKeyDecoder() {
    }

    public static String decode(String encoded) throws GeneralSecurityException {
        throw new GeneralSecurityException("Encoded keys are not decoded");
    }
}
