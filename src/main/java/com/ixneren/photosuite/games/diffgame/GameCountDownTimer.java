/*
 * Countdown timer for a round. It calls onTimeUp when the time runs out, and on each tick it
 * updates the on-screen seconds, spins the timer and plays a tick sound in the last ten seconds,
 * and flashes the hint button at set times.
 */
package com.ixneren.photosuite.games.diffgame;

import android.os.CountDownTimer;

import app.resources3.RawIds;

class GameCountDownTimer extends CountDownTimer {

    final DiffGameActivity activity;

    GameCountDownTimer(DiffGameActivity activity,
            long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.onTimeUp();
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // Takes a fixed 1000 ms per tick instead of reading millisUntilFinished, so the shown time
        // matches only with a one-second interval.
        activity.timeLeftMs -= 1000;
        int seconds = (int) (activity.timeLeftMs / 1000);
        activity.timerText.setText(String.valueOf(seconds) + " ");

        if (activity.timeLeftMs <= 10 * 1000) {
            activity.timerText.clearAnimation();
            activity.timerText.startAnimation(activity.infiniteRotateAnimation);

            activity.soundPlayer.play(RawIds.diffgame_tick);
        }

        // remind the player of the hint button until it has been used
        if (!DiffGameActivity.sBooted) {
            if (seconds >= 10) {
                // Taken together with seconds >= 10, the hint flashes at 60, 40, 30, 20 and 10
                // seconds left.
                if ((seconds <= 30 && seconds % 10 == 0) || (seconds <= 60 && seconds % 20 == 0)) {
                    activity.diffsHint.startAnimation(activity.flashHintAnimation);
                }
            }
        }
    }
}
