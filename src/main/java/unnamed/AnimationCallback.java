/*
 * Receives an animation's start, with its Animator, and its end, cancel and completion.
 */
package unnamed;

import android.animation.Animator;

public interface AnimationCallback {
    void onAnimationStart(Animator animator);

    void onAnimationEnd();

    void onAnimationCancel();

    void onAnimationComplete();
}
