/*
 * Fades a view from fully opaque to transparent over 500 ms with its property animator, then tells
 * an optional listener when the animation ends.
 */
package com.elnorix.newguidedesign.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class FadeAnimator {
    public static void fadeOut(View view) {
        FadeAnimator.fadeOut(view, null);
    }

    public static void fadeOut(View view, final OnFadeListener listener) {
        // Resets alpha first, so every fade starts from opaque even if the view was already faded.
        view.setAlpha(1f);
        view.animate().setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The listener is null when the one-argument overload is used.
                        if (listener != null) {
                            listener.onFadeEnd();
                        }
                        super.onAnimationEnd(animation);
                    }
                })
                .alpha(0f);
    }

    public interface OnFadeListener {
        void onFadeEnd();
    }
}
