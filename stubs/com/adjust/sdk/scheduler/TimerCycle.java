// Replacement for the Adjust SDK's repeating timer (members it keeps private): its name, logger and command.
package com.adjust.sdk.scheduler;

import com.adjust.sdk.Logger;

public class TimerCycle {
    public final String name;
    public final Logger logger = new Logger();
    public final Runnable command;

    public TimerCycle(String name, Runnable command) {
        this.name = name;
        this.command = command;
    }
}
