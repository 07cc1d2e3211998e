/*
 * Runs on the main thread after the task-kill animation delay to show the finished state: an
 * interstitial when the preferences allow an ad, a result message, and one of four completion
 * icons chosen at random. It reaches the activity through the parent listener, looks up its views
 * inside container, and ends by hiding hiddenView and showing the icon.
 */
package org.garvivo.android.monstermemo.ui;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.garvivo.android.monstermemo.R;
import org.garvivo.android.monstermemo.util.AppUtils;
import org.garvivo.android.monstermemo.util.DelayedAction;
import org.garvivo.android.monstermemo.util.PrefStore;

/**
 * タスクキル終了後、遅延させて呼び出すためのコールバック
 */
class TaskKillEndCallback implements DelayedAction {

    final DelayedSwapAnimationListener parent;

    private final View container;
    private final View hiddenView;

    TaskKillEndCallback(DelayedSwapAnimationListener parent, View container, View hiddenView) {
        this.parent = parent;
        this.container = container;
        this.hiddenView = hiddenView;
    }

    @Override
    public void onFinished() {
        //間にインタースティシャルを出す
        PrefStore store = PrefStore.getInstance();
        // shouldShowAd alone decides whether the interstitial is drawn into the container's
        // interstitial image and text views.
        if(store.shouldShowAd()){
            parent.activity.adBanner.showInterstitial(parent.activity,
                    (ImageView) container.findViewById(R.id.ImageInterstitial),
                    (TextView) container.findViewById(R.id.TextInterstitial));
        }

        // From API 22 (LOLLIPOP_MR1) up the message carries no count; below it, the taskKillCount
        // set by TaskKillScanCallback is formatted into the text.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
            TextView textView = (TextView)container.findViewById(R.id.TextTaskKill);
            textView.setText(parent.activity.getString(R.string.task_kill_end_for_m));
        }else {
            //taskKillCountの値をテキストに反映
            TextView textView = (TextView) container.findViewById(R.id.TextTaskKill);
            textView.setText(String.format(parent.activity.getString(R.string.task_kill_end), parent.activity.taskKillCount));
        }

        int[] killedIcons = new int[]{
                R.drawable.img_task_kill_end_01, R.drawable.img_task_kill_end_02,
                R.drawable.img_task_kill_end_03, R.drawable.img_task_kill_end_04};
        //完了アイコンをランダムで設定
        int res = AppUtils.pickRandomIndex(killedIcons.length, -1);
        ImageView killedIcon = (ImageView)container.findViewById(R.id.ImageTaskkilledIcon);
        killedIcon.setImageResource(killedIcons[res]);
        // Hiding hiddenView before showing the icon swaps one for the other, and GONE also frees
        // its layout space.
        hiddenView.setVisibility(View.GONE);
        killedIcon.setVisibility(View.VISIBLE);
    }
}
