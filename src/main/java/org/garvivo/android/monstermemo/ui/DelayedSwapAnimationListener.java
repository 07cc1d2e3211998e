/*
 * Animation listener that acts only when the task-kill animation ends, posting a
 * TaskKillEndCallback on the main thread 250 ms later to switch views; start and repeat events are
 * ignored.
 */
package org.garvivo.android.monstermemo.ui;

import android.view.View;
import android.view.animation.Animation;

import org.garvivo.android.monstermemo.util.MainThreadHandler;

/**
 * タスクキルアニメーション完了後にビューを切り替えるためのリスナー
 */
class DelayedSwapAnimationListener implements Animation.AnimationListener {

    final MainActivity activity;

    private final View fromView;
    private final View toView;

    /**
     * fromView becomes the callback's container, where the finished-state views are looked up, and
     * toView becomes the view that callback hides.
     */
    DelayedSwapAnimationListener(MainActivity activity, View fromView, View toView) {
        this.activity = activity;
        this.fromView = fromView;
        this.toView = toView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        //何もしない
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        //少しDelayをかけてから切り替える
        MainThreadHandler.postDelayedOnMain(new TaskKillEndCallback(this, fromView, toView), 250);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //何もしない
    }
}
