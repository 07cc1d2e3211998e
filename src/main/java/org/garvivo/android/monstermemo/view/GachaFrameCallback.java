/*
 * One animation step: it advances frameIndex, shows that frame, and either schedules the next step
 * or, at the last index, stops and notifies the listener.
 */
package org.garvivo.android.monstermemo.view;

import org.garvivo.android.monstermemo.util.DelayedAction;

//1フレームずつ画像を切り替え、最後のフレームでリスナーに通知する
class GachaFrameCallback implements DelayedAction {

    final GachaAnimImageView view;

    GachaFrameCallback(GachaAnimImageView view) {
        this.view = view;
    }

    @Override
    public void onFinished() {
        view.frameIndex++;
        view.setImageResource(GachaAnimImageView.capsuleFrames[view.frameIndex]);
        // With 11 frames the check fires when frameIndex reaches 10, so the index never passes the
        // array's end.
        if(view.frameIndex >= GachaAnimImageView.capsuleFrames.length - 1) {
            view.animating = false;
            // The listener is optional; with none set the animation just stops on the final frame.
            if (view.finishListener != null) {
                view.finishListener.onAnimationFinished();
            }
        }else{
            view.setImageResource(GachaAnimImageView.capsuleFrames[view.frameIndex]);
            view.scheduleNextFrame();
        }
    }
}
