package hashing;

/**
 * One step of a Kotlin data-class hashCode: adds the hash of value (0 for null) and multiplies.
 */
public final class HashUtils {

    public static int hashCombine(int hash, int multiplier, Object value) {
        // E.g. hash 1, multiplier 31, value hash 5 gives (1 + 5) * 31 = 186; overflow wraps
        // silently.
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }
}
