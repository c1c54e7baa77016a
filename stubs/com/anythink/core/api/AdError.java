// Stand-in for the ad SDK's AdError: an error code with its description.
package com.anythink.core.api;

/**
 * This stub has no getters, unlike the SDK's AdError, which exposes getCode and getDesc.
 */
public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "code[" + code + "], desc[" + desc + "]";
    }
}
