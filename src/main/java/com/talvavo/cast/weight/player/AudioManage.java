/*
 * Drives a single shared rotation animation: startAudioAnim spins a view continuously, while
 * pause, resume and end act on whichever animator was started last.
 */
package com.talvavo.cast.weight.player;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class AudioManage {

    private final String TAG = AudioManage.class.getSimpleName();

    private ObjectAnimator animator;
    private static AudioManage audioManage;

    public static AudioManage getInstance() {
        synchronized (AudioManage.class) {
            if (audioManage == null) {
                audioManage = new AudioManage();
            }
        }
        return audioManage;
    }

    /**
     * 启动动画
     *
     * @param view
     */
    public void startAudioAnim(View view) {
        // Any earlier animator is cancelled first, so only one view spins at a time.
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360.0f);
        // One full 360-degree turn takes 30 000 ms at constant speed and restarts from 0 with no
        // end.
        animator.setDuration(1000 * 30);
        animator.setTarget(view);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.start();
    }

    /**
     * 停止动画
     *
     * @param view
     */
    public void endAudioAnim(View view) {
        if (animator != null) {
            try {
                // Cancels only when the animator's target has the same id as the given view, so a
                // call for another view leaves the animation running. Any exception here is
                // printed and the animator is kept.
                if (animator.getTarget() != null && ((View) animator.getTarget()).getId() == view.getId()) {
                    animator.cancel();
                    animator = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 暂停动画
     */
    public void pauseAudioAnim() {
        // Does nothing when no animator exists, for example before startAudioAnim or after
        // endAudioAnim.
        if (animator != null) {
            animator.pause();
        }
    }

    /**
     * 恢复动画
     */
    public void resumeAudioAnim() {
        if (animator != null) {
            animator.resume();
        }
    }
}
