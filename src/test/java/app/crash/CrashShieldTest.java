package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.D_2;
import features.Feature;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import reporting.ErrorReporter;

@RunWith(RobolectricTestRunner.class)
public class CrashShieldTest {
    @Test
    public void marksSubjectAndSavesReportOnlyWhenEnabled() {
        Throwable t = new IllegalStateException("boom");
        // While disabled, reporting marks nothing.
        CrashShield.reportCrash(String.class, t);
        assertFalse(CrashShield.isIgnored(String.class));

        // Once enabled, the class is marked as ignored. No report is saved until D_2.enabled is
        // also set.
        CrashShield.enabled = true;
        CrashShield.reportCrash(Integer.class, t);
        assertTrue(CrashShield.isIgnored(Integer.class));
        assertTrue(ErrorReporter.saved.isEmpty());

        D_2.enabled = true;
        // With both flags set, exactly one report is saved, holding the throwable and the
        // CrashShield feature.
        CrashShield.reportCrash(Long.class, t);
        assertTrue(CrashShield.isIgnored(Long.class));
        assertEquals(1, ErrorReporter.saved.size());
        assertSame(t, ErrorReporter.saved.get(0).throwable);
        assertSame(Feature.CrashShield, ErrorReporter.saved.get(0).feature);
    }
}
