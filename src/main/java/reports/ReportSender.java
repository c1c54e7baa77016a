package reports;

import sending.ReportTransport;

/** Sends crash reports over its transport. */
public final class ReportSender {
    /**
     * The transport is passed in, not built here, so several senders may share one.
     */
    public final ReportTransport transport;

    public ReportSender(ReportTransport transport) {
        this.transport = transport;
    }
}
