package pigeon.bridge;

import java.util.HashMap;
import java.util.Map;

import totp.TotpSecretData;

/**
 * The TOTP secrets made for Dart, each under its key.
 */
public final class TotpSecretStore {
    /**
     * Static, so every user in the process shares the same entries.
     */
    public static final Map<String, TotpSecretData> secrets = new HashMap<>();

    private TotpSecretStore() {
    }
}
