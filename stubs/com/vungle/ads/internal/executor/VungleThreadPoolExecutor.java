// Stand-in for Vungle's thread pool (com.vungle.ads.internal.executor.VungleThreadPoolExecutor): a type handed on.
package com.vungle.ads.internal.executor;

public class VungleThreadPoolExecutor {
}
