// Stand-in for the ad SDK's image download driver: start() opens the URL with the request's headers on
// the task runner the subclass gives, hands the stream to saveStream and reports a failed save or read.
package com.anythink.core.common.res.image;

import com.anythink.core.common.thread.pool.Worker;

import java.io.InputStream;
import java.net.URLConnection;
import java.net.URL;
import java.util.Map;

public abstract class BaseImageRequest {
    protected final String url;

    public BaseImageRequest(String url) {
        this.url = url;
    }

    public abstract Map<String, String> getRequestHeaders();

    public abstract boolean saveStream(InputStream inputStream);

    public abstract void onLoadFailed(String code, String message);

    public abstract void runTask(Worker task);

    public abstract void onStart();

    public abstract void onComplete();

    public void start() {
        onStart();
        runTask(new Worker() {
            @Override
            public void run() {
                try {
                    URLConnection connection = new URL(url).openConnection();
                    Map<String, String> headers = getRequestHeaders();
                    if (headers != null) {
                        headers.forEach(connection::setRequestProperty);
                    }
                    try (InputStream inputStream = connection.getInputStream()) {
                        if (!saveStream(inputStream)) {
                            onLoadFailed("save", "image could not be saved");
                        }
                    }
                } catch (Exception e) {
                    onLoadFailed("download", String.valueOf(e));
                }
                onComplete();
            }
        });
    }
}
