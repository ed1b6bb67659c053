/*
 * Marks a callback that acts on the main activity.
 */
package callbacks;

public interface ActionCallback {
}
