package torlelia.net;

import com.facebook.appevents.i_2;

/**
 * Empty subclass of i_2. It adds no fields or behaviour of its own.
 */
public final class DebugReportStub extends i_2 {
}
