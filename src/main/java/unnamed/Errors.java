package unnamed;

/**
 * Fails a branch that the code never expects to reach.
 */
public final class Errors {

    private Errors() {
    }

    /**
     * Throws an IllegalStateException with the message. Typed to return anything, so that a caller
     * can use it as the value of a branch.
     */
    public static <T> T fail(String message) {
        ErrorLogger.logError(message);
        throw new IllegalStateException(message);
    }
}
