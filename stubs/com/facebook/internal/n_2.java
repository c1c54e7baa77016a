// Stand-in for the Facebook SDK's features (obfuscated name): the crash, error and ANR reports.
package com.facebook.internal;

public enum n_2 {
    CrashReport,
    ErrorReport,
    AnrReport
}
