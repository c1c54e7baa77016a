package data;

/**
 * What gives the metrics (a type in AppUtils' abstract members).
 */
public interface MetricsSource {
}
