// Stands in for the Adjust SDK's async task: onPostExecute gets the background result on the main thread;
// this one keeps and prints it.
package com.adjust.sdk.scheduler;

public class AsyncTaskExecutor {
    public volatile Object result;

    public void onPostExecute(Object result) {
        this.result = result;
        System.out.println("Adjust AsyncTaskExecutor result: " + result);
    }
}
