/*
 * Static guards that throw on a false state or a null value and otherwise return normally.
 * checkNotNull hands its argument back, so it can be used inline in an assignment.
 */
package app.util;

/**
 * Argument and state checks.
 */
public final class Preconditions {

    /**
     * @throws IllegalStateException with message when state is false
     */
    public static void checkState(boolean state, String message) {
        if (!state) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * @return value
     * @throws NullPointerException with message when value is null
     */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
