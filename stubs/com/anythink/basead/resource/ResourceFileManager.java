// Stand-in for the ad SDK's resource file cache: a downloaded stream is saved as a file named after its
// URL in a folder per category under the SDK context's cache folder.
package com.anythink.basead.resource;

import com.anythink.core.common.sdk.SdkEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ResourceFileManager {
    private static final ResourceFileManager INSTANCE = new ResourceFileManager();

    public static ResourceFileManager getInstance() {
        return INSTANCE;
    }

    public static boolean save(String url, InputStream inputStream, int category) {
        File file = getFile(url, category);
        try {
            Files.createDirectories(file.getParentFile().toPath());
            Files.copy(inputStream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static File getFile(String url, int category) {
        File dir = new File(SdkEnvironment.getInstance().getContext().getCacheDir(), "anythink_res_" + category);
        return new File(dir, Integer.toHexString(url.hashCode()));
    }
}
