/*
 * Callback that GachaAnimImageView invokes once its capsule animation reaches the last frame.
 */
package org.garvivo.android.monstermemo.view;

/**
 * アニメーションの終了を受け取るリスナー
 */
public interface OnAnimationFinishedListener {
    void onAnimationFinished();
}
