/*
 * Argument checks for parameters declared non-null.
 */
package app.reflect;

public final class ParamChecks {
    private ParamChecks() {
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter " + name + " must not be null");
        }
    }
}
