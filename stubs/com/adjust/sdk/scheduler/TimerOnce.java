// Replacement for the Adjust SDK's one-shot timer (members it keeps private): its name, logger, command and
// the scheduled run still waiting (waitingTask).
package com.adjust.sdk.scheduler;

import com.adjust.sdk.Logger;

import java.util.concurrent.ScheduledFuture;

public class TimerOnce {
    public final String name;
    public final Logger logger = new Logger();
    public final Runnable command;
    public volatile ScheduledFuture<?> waitingTask;

    public TimerOnce(String name, Runnable command) {
        this.name = name;
        this.command = command;
    }
}
