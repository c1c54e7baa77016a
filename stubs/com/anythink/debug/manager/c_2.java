// Replacement for an obfuscated reply class of the app's build (com.anythink.debug.manager.c_2): Dart's
// answer to a webview Pigeon call, checked as a reply envelope and handed to the result holder.
// Kind 1: WebViewClient.requestLoading; kind 4: WebViewClient.onReceivedHttpAuthRequest.
package com.anythink.debug.manager;

import java.util.List;

import app.event.json.PigeonErrors;
import app.result.ResultHolder;
import io.flutter.plugin.common.BinaryMessenger;
import pigeon.bridge.AuthErrorResult;

public final class c_2 implements BinaryMessenger.BinaryReply {
    private final ResultHolder holder;
    private final int kind;

    public c_2(ResultHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void reply(Object reply) {
        if (!(reply instanceof List)) {
            holder.error = PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebViewClient."
                    + (kind == 4 ? "onReceivedHttpAuthRequest" : "requestLoading"));
        } else if (((List<?>) reply).size() > 1) {
            List<?> error = (List<?>) reply;
            holder.error = new AuthErrorResult((String) error.get(0), (String) error.get(1), error.get(2));
        } else {
            holder.result = ((List<?>) reply).isEmpty() ? null : ((List<?>) reply).get(0);
        }
    }
}
