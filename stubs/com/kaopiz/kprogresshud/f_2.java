// Replacement for KProgressHUD (not served), under the name the app's code uses: a dimmed dialog
// with a spinning ProgressBar, written from its callers.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;

public class f_2 {
    /** The HUD's styles; the spinner is the one the app uses. */
    public enum d_2 {
        SPIN_INDETERMINATE
    }

    private final Dialog dialog;
    private final ProgressBar spinner;
    private Animation spin;

    private f_2(Context context) {
        spinner = new ProgressBar(context);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(spinner);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Creates a HUD for the given screen. */
    public static f_2 h(Context context) {
        return new f_2(context);
    }

    /** Sets the style: only the indeterminate spinner is drawn. */
    public void n(d_2 style) {
        spinner.setIndeterminate(true);
    }

    /** Whether Back dismisses the HUD. */
    public void l(boolean cancellable) {
        dialog.setCancelable(cancellable);
    }

    /** Spin speed: the spinner turns once every 2 s divided by the speed. */
    public void k(int speed) {
        spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(2000 / speed);
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
    }

    /** How dark the screen behind the HUD goes, from 0 to 1. */
    public void m(float dimAmount) {
        dialog.getWindow().setDimAmount(dimAmount);
    }

    /** Shows the HUD. */
    public void o() {
        dialog.show();
        if (spin != null) {
            spinner.startAnimation(spin);
        }
    }

    /** Dismisses the HUD on the main thread, so it may be called from any thread. */
    public void i() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }
}
