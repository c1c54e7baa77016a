// Stand-in for Vungle's MRAID script loader (com.vungle.ads.internal.load.MraidJsLoader): its static a
// records the call in Calls; DownloadResultListener is its callback type.
package com.vungle.ads.internal.load;

import com.vungle.ads.internal.Calls;
import com.vungle.ads.internal.downloader.Downloader;
import com.vungle.ads.internal.executor.VungleThreadPoolExecutor;
import com.vungle.ads.internal.model.AdPayload;
import com.vungle.ads.internal.util.PathProvider;

public class MraidJsLoader {
    public interface DownloadResultListener {
    }

    public static void a(DownloadResultListener listener, AdPayload payload, PathProvider paths, Downloader downloader,
                         VungleThreadPoolExecutor executor) {
        Calls.record("MraidJsLoader.a", listener, payload, paths, downloader, executor);
    }
}
