// Stands in for the Adjust SDK's logger: verbose formats the message and prints it.
package com.adjust.sdk;

public class Logger {
    public void verbose(String message, Object... parameters) {
        System.out.println("Adjust: " + String.format(message, parameters));
    }
}
