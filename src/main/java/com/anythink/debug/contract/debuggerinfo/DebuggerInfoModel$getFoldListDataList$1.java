package com.anythink.debug.contract.debuggerinfo;

import callbacks.ListCallback;

import java.util.ArrayList;

/** The debugger's info model, its fold-list loading: hands the loaded list to the callback. */
public final class DebuggerInfoModel$getFoldListDataList$1 {
    private DebuggerInfoModel$getFoldListDataList$1() {
    }

    public static void b(ListCallback callback, ArrayList<?> items) {
        // Hands the list on as is, on the calling thread, without a copy.
        callback.onLoaded(items);
    }
}
