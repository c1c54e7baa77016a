package common;

import app.event.SdkState;
import app.event.SdkStateHolder;

import http.HttpCallback;
import http.HttpRequest;
import http.HttpResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's executor for generic tasks (kind 19), on one daemon thread. Kind 16 is the HTTP
 * callback of a single debug event, which only logs the outcome. baseUrl() is the collector's
 * base URL.
 */
public final class TaskExecutor implements HttpCallback {
    public final int kind;
    public final ExecutorService executor;

    public TaskExecutor(int kind) {
        this.kind = kind;
        // One thread runs submitted tasks in order. It is a daemon, so it never keeps the process
        // from exiting.
        this.executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "TorleLiaSDK-task-" + kind);
            thread.setDaemon(true);
            return thread;
        });
    }

    public void submit(Runnable task) {
        executor.submit(task);
    }

    /**
     * The receiver's base URL, ending in '/': the host's custom receiver domain when one is
     * enabled, otherwise the SDK's own receiver (named like its TCP hosts).
     */
    public static String baseUrl() {
        SdkState sdk = SdkStateHolder.sdk;
        // The custom receiver is used only when custom domains are enabled and a receiver domain
        // is set. Otherwise the SDK's own receiver is used.
        if (sdk.isCustomDomainEnabled() && sdk.domainConfig.receiverDomain != null) {
            String domain = sdk.domainConfig.receiverDomain;
            // The trailing '/' lets callers append paths directly. For example, "a.com" becomes
            // "a.com/", and "a.com/" stays as it is.
            return domain.endsWith("/") ? domain : domain + "/";
        }
        return "https://vg-receiver.detailroi.com/";
    }

    @Override
    public void onHttpResponse(HttpRequest request, HttpResult response) {
        // The body is cast to HttpBody and read as UTF-8 text.
        SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.Api", "report response: " + ((content.HttpBody) response.body).string());
    }

    @Override
    public void onHttpFailure(HttpRequest request, HttpResult response) {
        SdkStateHolder.sdk.getLogger().warn("TorleLiaSDK.Api", "report failed: " + response.error);
    }
}
