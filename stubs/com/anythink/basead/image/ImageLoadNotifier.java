// Stand-in for the ad SDK's image load notifier: records and prints each failed image URL with its error.
package com.anythink.basead.image;

import com.anythink.core.api.AdError;

import java.util.LinkedHashMap;
import java.util.Map;

public class ImageLoadNotifier {
    private static final ImageLoadNotifier INSTANCE = new ImageLoadNotifier();

    public final Map<String, AdError> failed = new LinkedHashMap<>();

    public static ImageLoadNotifier getInstance() {
        return INSTANCE;
    }

    public synchronized void notifyFailed(String url, AdError error) {
        System.out.println("ImageLoadNotifier.notifyFailed " + url + " " + error);
        failed.put(url, error);
    }
}
