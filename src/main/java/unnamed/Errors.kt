package unnamed

/**
 * Fails a branch that the code never expects to reach.
 */
object Errors {

    /**
     * Throws an IllegalStateException with the message. Typed Nothing, so that a caller can use it
     * as the value of a branch, or as a statement.
     */
    @JvmStatic
    fun fail(message: String): Nothing {
        ErrorLogger.logError(message)
        throw IllegalStateException(message)
    }
}
