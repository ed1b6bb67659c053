/*
 * Starts one registered activity-result request; Launcher, handed out by ResultRegistry.register,
 * is the implementation. launch takes the input its contract expects (an Intent, a String[] of
 * permissions, a MIME type String).
 */
package app.launcher;

public abstract class ResultLauncher {
    public abstract void launch(Object input);
}
