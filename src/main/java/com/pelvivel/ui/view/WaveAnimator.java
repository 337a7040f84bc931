/*
 * Drives a WaveView by animating its waterLevelRatio, waveShiftRatio and amplitudeRatio
 * properties. ObjectAnimator reaches these through the view's matching setters, found by name. The
 * constructor starts the wave motion at once at speed 2. Level changes run separately and start
 * from the last level reached.
 */
package com.pelvivel.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class WaveAnimator {
    private WaveView waveView;

    private AnimatorSet waveSet;
    private ObjectAnimator levelAnimator;
    /**
     * Updated on every frame, so a new level animation starts where the previous one stopped, even
     * if it was cancelled midway.
     */
    private float currentLevel = 0;

    public WaveAnimator(WaveView waveView) {
        this.waveView = waveView;
        this.startWaveAnimation(2);
    }

    public void endAnimations() {
        if (waveSet != null) {
            // end() jumps each animator to its final value instead of leaving it where it is.
            waveSet.end();
        }
        if (levelAnimator != null) {
            levelAnimator.end();
        }
    }

    public void animateWaterLevel(float targetLevel) {
        float from = currentLevel;
        if (levelAnimator != null) {
            // cancel() stops the old animation at its current value; currentLevel has already
            // captured that value as the new starting point.
            levelAnimator.cancel();
        }
        levelAnimator = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", from, targetLevel);
        levelAnimator.setDuration(1000);
        levelAnimator.setInterpolator(new DecelerateInterpolator());
        levelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentLevel = (Float) animation.getAnimatedValue();
            }
        });
        levelAnimator.start();
    }


    public void startAnimations() {
        waveView.setShowWave(true);
        if (waveSet != null) {
            waveSet.start();
        }
        if (levelAnimator != null) {
            // Replays the last level animation from its original start value, not from
            // currentLevel.
            levelAnimator.start();
        }
    }

    public void startWaveAnimation(int speed){
        if(waveSet != null){
            // The old set is cancelled so two sets never drive the same properties at once.
            waveSet.cancel();
        }
        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0.f,1.f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        // Duration is speed times 500 ms. Speed 2 gives 1000 ms per full wave shift, and a larger
        // speed value moves the wave more slowly.
        waveShiftAnim.setDuration(speed * 500);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animatorList.add(waveShiftAnim);
        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0.02f,0.03f);
        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        // The amplitude swings between 0.02 and 0.03 and back, taking 2000 ms each way.
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnim.setDuration(2000);
        amplitudeAnim.setInterpolator(new LinearInterpolator());
        animatorList.add(amplitudeAnim);
        waveSet = new AnimatorSet();
        waveSet.playTogether(animatorList);
        waveSet.start();
    }


}
