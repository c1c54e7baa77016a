package metrics;

import android.util.SparseIntArray;
import android.view.FrameMetrics;
import android.view.Window;

import callbacks.NetworkResponse;

/**
 * Counts each frame's durations, in whole milliseconds, in the owner's bins (payload): bin i is kept
 * for metric i when bit i of the owner's statusCode is set.
 */
public final class FrameMetricsListener implements Window.OnFrameMetricsAvailableListener {
    private static final int[] METRICS = {FrameMetrics.TOTAL_DURATION, FrameMetrics.INPUT_HANDLING_DURATION,
            FrameMetrics.LAYOUT_MEASURE_DURATION, FrameMetrics.DRAW_DURATION, FrameMetrics.SYNC_DURATION,
            FrameMetrics.COMMAND_ISSUE_DURATION, FrameMetrics.SWAP_BUFFERS_DURATION,
            FrameMetrics.UNKNOWN_DELAY_DURATION, FrameMetrics.ANIMATION_DURATION};
    private final NetworkResponse owner;

    public FrameMetricsListener(NetworkResponse owner) {
        this.owner = owner;
    }

    @Override
    public void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int dropCountSinceLastInvocation) {
        // payload must be an array of SparseIntArray with one slot per enabled metric, or the cast
        // or index fails.
        SparseIntArray[] bins = (SparseIntArray[]) owner.payload;
        for (int i = 0; i < METRICS.length; i++) {
            // Bit i of statusCode enables metric i: 0b1001 keeps TOTAL_DURATION and DRAW_DURATION.
            if ((owner.statusCode & (1 << i)) == 0) continue;
            if (bins[i] == null) bins[i] = new SparseIntArray();
            // Nanoseconds to milliseconds rounded half up: 16,600,000 ns gives 17, and 16,400,000
            // gives 16.
            int millis = (int) ((frameMetrics.getMetric(METRICS[i]) + 500_000) / 1_000_000);
            // get returns 0 for an absent key, so the first frame of a duration counts as 1.
            bins[i].put(millis, bins[i].get(millis) + 1);
        }
    }
}
