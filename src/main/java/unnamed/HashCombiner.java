package unnamed;

/**
 * Builds stable keys from a prefix and a value, such as the scope key of an assistant thread.
 */
public final class HashCombiner {

    private HashCombiner() {
    }

    /** Returns the prefix followed by the value's text, the same for the same inputs. */
    public static String combine(Object value, String prefix) {
        return prefix + value;
    }
}
