/*
 * Downloads ad images through a shared base image request. Each downloaded stream is saved by the
 * resource file manager under its URL. A failure is turned into an error and sent to the image
 * notifier. The work itself runs on the shared thread pool.
 */
package com.anythink.basead.image;

import com.anythink.basead.error.ErrorCodes;
import com.anythink.basead.resource.ResourceFileManager;
import com.anythink.core.common.res.image.BaseImageRequest;
import com.anythink.core.common.thread.pool.ThreadPoolManager;
import com.anythink.core.common.thread.pool.Worker;

import java.io.InputStream;
import java.util.Map;

public final class ImageLoadRequest extends BaseImageRequest {
    private final String tag;

    /**
     * 构造函数，传入图片URL地址
     * @param url 图片URL。
     */
    public ImageLoadRequest(String url) {
        super(url);
        this.tag = "a";
    }

    @Override
    public final Map<String, String> getRequestHeaders() {
        // No extra request headers are supplied, and null is returned instead of an empty map.
        return null;
    }

    @Override
    public final boolean saveStream(InputStream inputStream) {
        ResourceFileManager.getInstance();
        // The instance returned by getInstance is discarded. The result comes from the static save
        // call.
        return ResourceFileManager.save(url, inputStream, 3);
    }

    @Override
    public final void onLoadFailed(String key, String appKey) {
        // The failure is reported under this request's url, with an error built from both
        // arguments.
        ImageLoadNotifier.getInstance().notifyFailed(url, ErrorCodes.getError(key, appKey));
    }

    @Override
    public final void runTask(Worker task) {
        ThreadPoolManager.getInstance().run(task, 5);
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onComplete() {

    }
}
