/*
 * Forwards Android animator events to an AnimationCallback and adds a completion event that fires
 * only for runs that end without a cancel.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorCallbackAdapter extends AnimatorListenerAdapter {
    public final AnimationCallback callback;
    public boolean cancelled;

    public AnimatorCallbackAdapter(AnimationCallback animationCallback) {
        this.callback = animationCallback;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
        this.callback.onAnimationCancel();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.callback.onAnimationEnd();
        // Android reports end after a cancel as well, so the flag set in onAnimationCancel
        // suppresses completion for that run only.
        if (!this.cancelled) {
            this.callback.onAnimationComplete();
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.callback.onAnimationStart(animator);
        this.cancelled = false;
    }
}
