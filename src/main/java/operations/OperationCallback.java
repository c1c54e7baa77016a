package operations;

/**
 * What is told how an operation went (a type in AppUtils' abstract members).
 */
public interface OperationCallback {
}
