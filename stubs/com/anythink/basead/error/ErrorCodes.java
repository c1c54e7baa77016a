// Stand-in for the ad SDK's error table: an error for a code and message.
package com.anythink.basead.error;

import com.anythink.core.api.AdError;

public class ErrorCodes {
    public static AdError getError(String code, String message) {
        return new AdError(code, message);
    }
}
