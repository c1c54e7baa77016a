package reporting;

import features.Feature;

import java.util.ArrayList;
import java.util.List;

/**
 * An error report: the throwable and the feature that caught it. save() keeps it with the other
 * saved reports, oldest first.
 */
public final class ErrorReporter {

    public static final List<ErrorReporter> saved = new ArrayList<>();

    public final Throwable throwable;

    public final Feature feature;

    private ErrorReporter(Throwable throwable, Feature feature) {
        this.throwable = throwable;
        this.feature = feature;
    }

    public static ErrorReporter fromException(Throwable throwable, Feature feature) {
        return new ErrorReporter(throwable, feature);
    }

    public void save() {
        synchronized (saved) {
            saved.add(this);
        }
    }
}
