/*
 * Receives the output of a launched request, already turned into the contract's output type
 * (ActivityResult, Map<String, Boolean> of permissions, a Uri or null).
 */
package app.launcher;

public interface ActivityResultListener {
    void onResult(Object result);
}
