package app.common.util;

/**
 * 参数校验工具类
 *
 */
public class Preconditions {
    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     *
     * @param reference an object reference
     * @param message the exception message used if {@code reference} is null
     * @throws IllegalArgumentException if {@code reference} is null
     */
    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
