// Stand-in for the ad SDK's pool task type.
package com.anythink.core.common.thread.pool;

public abstract class Worker implements Runnable {
}
