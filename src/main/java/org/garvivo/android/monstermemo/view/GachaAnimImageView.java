/*
 * ImageView that plays a capsule animation by swapping drawables from capsuleFrames every 200 ms
 * on the main thread. Each step is a GachaFrameCallback that shares frameIndex, animating and
 * finishListener with this view and schedules the next step until the last frame.
 */
package org.garvivo.android.monstermemo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.garvivo.android.monstermemo.R;
import org.garvivo.android.monstermemo.util.MainThreadHandler;

/**
 * ガチャのカプセルアニメを表示するビュー
 */
public class GachaAnimImageView extends ImageView {

    /**
     * Repeats hold an image longer: the first capsule fills indices 0 to 5, about 1.2 s, and the
     * 11 entries take 10 steps, about 2 s in all.
     */
    static final int[] capsuleFrames = new int[]{
            R.drawable.img_capsule_01, R.drawable.img_capsule_01, R.drawable.img_capsule_01,
            R.drawable.img_capsule_01, R.drawable.img_capsule_01, R.drawable.img_capsule_01,
            R.drawable.img_capsule_02, R.drawable.img_capsule_03, R.drawable.img_capsule_04,
            R.drawable.img_capsule_04, R.drawable.img_capsule_04
    };

    //アニメーション状態をもつ
    int frameIndex = 0;
    boolean animating = false;
    OnAnimationFinishedListener finishListener = null;

    public GachaAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final void scheduleNextFrame(){
        MainThreadHandler.postDelayedOnMain(new GachaFrameCallback(this), 200);
    }

    public void startAnimation(){
        // The guard keeps a second call from starting another callback chain while one runs.
        if(animating) return;

        //初期化
        frameIndex = 0;
        animating = true;
        setImageResource(capsuleFrames[frameIndex]);
        scheduleNextFrame();
    }

    public void setOnAnimationFinishedListener(OnAnimationFinishedListener listener){
        finishListener = listener;
    }
}
