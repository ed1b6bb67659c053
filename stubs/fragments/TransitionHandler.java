/*
 * Stands in for AndroidX fragment's special-effects operation: told when one of its effects (a
 * view animation) has ended.
 */
package fragments;

public interface TransitionHandler {
    void onTransitionEnd(TransitionHost effect);
}
