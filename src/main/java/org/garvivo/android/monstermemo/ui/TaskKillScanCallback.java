/*
 * Scan callback whose isReady call kills background apps through TaskKillUtils, stores the
 * returned count in the activity's taskKillCount and returns false; execute does nothing.
 */
package org.garvivo.android.monstermemo.ui;

import java.util.ArrayList;
import java.util.List;

import org.garvivo.android.monstermemo.util.ScanCallback;
import org.garvivo.android.monstermemo.util.TaskKillUtils;

/**
 * 自身以外を全部殺すキル
 */
class TaskKillScanCallback implements ScanCallback{

    final MainActivity activity;

    TaskKillScanCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isReady() {
        List<String> ignoreProcs = new ArrayList<String>();
        //無視パッケージは自身のみとする
        ignoreProcs.add(activity.getApplicationContext().getPackageName());
        activity.taskKillCount = TaskKillUtils.killBackgroundApps(activity.getApplicationContext(), ignoreProcs);
        return false;
    }

    @Override
    public void execute() {
        //何もやることはない
    }
}
