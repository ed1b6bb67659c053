/*
 * Stands in for AndroidX fragment's animation effect: the animation of a view in a container for
 * one operation. When the animation ends it posts TaskRunnable kind 2, which ends the view's
 * transition in the container and tells the operation.
 */
package fragments;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import ads.TaskRunnable;

public final class TransitionHost implements Animation.AnimationListener {
    /** The animation's operation. */
    public static final class Info {
        public final TransitionHandler handler;

        public Info(TransitionHandler handler) {
            this.handler = handler;
        }
    }

    public final ViewGroup container;
    public final View view;
    public final Info transitionInfo;

    public TransitionHost(ViewGroup container, View view, TransitionHandler operation) {
        this.container = container;
        this.view = view;
        this.transitionInfo = new Info(operation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        container.post(new TaskRunnable(container, view, this, 2));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
