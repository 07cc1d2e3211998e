/*
 * Chooses apps shown in the launcher and asks ActivityManager to restart those not shielded by the
 * caller's list or by its own filters. killBackgroundApps calls getCandidateProcesses, which
 * gathers process entries and keeps those that pass isKillable. On API 22 and above the entries
 * are built from the launcher list; below that they are the running processes. isKillable rejects
 * system-named processes, multi-package or renamed processes, and anything isProtectedProcess
 * marks. The launcher map from queryLauncherApps, keyed by process name, is the only source of
 * application flags.
 */
package org.garvivo.android.monstermemo.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskKillUtils {
    // ランチャーに登録されたアプリのうち、保護対象外のプロセスを再起動(kill)する

    //---------------------------------------------------------------------------------------
    public static int killBackgroundApps(final Context context,
                                  final List<String> protectProcesses) {
        // protectProcesses is matched against process names by exact string and must not be null.
        // The count is the number of restart requests made, not the number of processes that
        // actually stopped.
        int killedCount = 0;
        // 引数のプロテクトリストを保護対象としてkillする
        final ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> procList = getCandidateProcesses(context, am);
        for (ActivityManager.RunningAppProcessInfo info : procList) {
            String packageName = info.processName;
            if(!protectProcesses.contains(packageName)) {
                am.restartPackage(packageName);
                killedCount++;
            }
        }
        return killedCount;
    }

    //---------------------------------------------------------------------------------------
    public static HashMap<String,ResolveInfo> queryLauncherApps(final Context context) {
        // Entries with null activity info or a null package name are skipped. When two launcher
        // activities share a process name, the later one replaces the earlier.
        final HashMap<String,ResolveInfo> resolveInfoLauncherMap = new HashMap<String,ResolveInfo>();
        // queryIntentActivitiesからランチャーに表示されるactivityのリストを取得する
        // 結果はプロセス名でmapに登録する
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> launcherList = pm.queryIntentActivities(intent, 0);
        final int size = launcherList.size();
        for (int i = 0; i < size; i++) {
            final ResolveInfo launcherInfo = launcherList.get(i);
            if (launcherInfo != null) {
                if (launcherInfo.activityInfo != null) {
                    if (launcherInfo.activityInfo.packageName != null) {
                        resolveInfoLauncherMap.put(launcherInfo.activityInfo.processName, launcherInfo);
                    }
                }
            }
        }
        return resolveInfoLauncherMap;
    }

    /**
     * Exact process names, compared case-insensitively, that are never chosen; input method
     * processes are excluded separately by prefix.
     */
    private static final String[] systemProcessNames = {
            "system",
            "com.android.phone",
            "android.process.acore",
            "android.process.media",
            "com.android.bluetooth",
            "com.android.smspush"
    };

    public static List<ActivityManager.RunningAppProcessInfo> getCandidateProcesses(final Context context,
                final ActivityManager am) {
        final HashMap<String,ResolveInfo> launcherAppsMap = queryLauncherApps(context);
        final List<ActivityManager.RunningAppProcessInfo> procList;
        // API 22以降ではランチャーアプリの一覧からプロセス情報を組み立てる
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Each built entry uses the package name as its process name. The lookup in
            // isProtectedProcess therefore finds it only when the launcher activity's process name
            // equals its package name; otherwise the entry counts as protected.
            procList = buildProcessInfos(launcherAppsMap);
        } else {
            procList = am.getRunningAppProcesses();
        }

        final int size = procList.size();
        final List<ActivityManager.RunningAppProcessInfo> res =
                new ArrayList<>();
        for (int i = 0; i < size; i++) {
            final ActivityManager.RunningAppProcessInfo info = procList.get(i);
            if(isKillable(info, launcherAppsMap)) {
                res.add(info);
            }
        }
        return res;
    }

    /**
     * ランチャーアプリのパッケージ名からプロセス情報を作る。
     */
    private static List<ActivityManager.RunningAppProcessInfo> buildProcessInfos(
            final HashMap<String,ResolveInfo> launcherAppsMap) {
        List<ActivityManager.RunningAppProcessInfo> res =
                new ArrayList<ActivityManager.RunningAppProcessInfo>();
        for(ResolveInfo it : launcherAppsMap.values()) {
            // pid is 0, and pkgList holds only the package itself, which passes the single-package
            // and name-match checks in isKillable.
            res.add(new ActivityManager.RunningAppProcessInfo(
                it.activityInfo.packageName,
                0,
                new String[] {
                    it.activityInfo.packageName
                }
            ));
        }
        return res;
    }

    // flagsが0の場合のみtrue
    public static boolean isZeroFlag(int flags) {
        // XOR with 1 flips only the lowest bit, so the result equals 1 only for 0. Example: 0
        // gives 1 (true), while 1 gives 0 and 2 gives 3 (both false).
        return (flags ^ 1) == 1;
    }

    public static boolean isSystemProcess(
            final ActivityManager.RunningAppProcessInfo info) {
        boolean hit = false;
        String processName = info.processName;
        // A process without a name is reported as not a system process.
        if(processName == null) {return hit;}
        if(processName.startsWith("com.android.inputmethod")) {
            return true;
        }
        final int length = systemProcessNames.length;
        for(int i = 0;i < length;i++) {
            if(systemProcessNames[i].equalsIgnoreCase(processName)) {
                hit = true;
                break;
            }
        }
        return hit;
    }

    public static boolean isKillable(
            final ActivityManager.RunningAppProcessInfo info,
            final HashMap<String,ResolveInfo> launcherAppsMappings
    ) {
        // The null and length checks on pkgList must come before pkgList[0] is read. A process
        // hosting several packages, or named differently from its only package, is never chosen.
        return
            !isSystemProcess(info) &&
            info.pkgList != null &&
            info.pkgList.length == 1 &&
            info.processName.equals(info.pkgList[0]) &&
            !isProtectedProcess(info, launcherAppsMappings);
    }

    public static boolean hasPersistentFlag(int flags){
        // True whenever the persistent bit is set, whatever the other bits are.
        return (flags & ApplicationInfo.FLAG_PERSISTENT) == ApplicationInfo.FLAG_PERSISTENT;
    }

    public static boolean isProtectedProcess(
            final ActivityManager.RunningAppProcessInfo info,
            final HashMap<String,ResolveInfo> launcherAppsMappings
    ) {
        boolean res;
        // プロセス名をキーにアプリケーションのActivityInfoを取得する
        ResolveInfo launcherInfo = launcherAppsMappings.get(info.processName);
        // A process with no launcher entry counts as protected, so only launcher apps can be
        // chosen. An app is also protected when its flags are exactly 0 or include the persistent
        // bit.
        if( launcherInfo != null &&
            launcherInfo.activityInfo != null &&
            launcherInfo.activityInfo.applicationInfo != null ) {
            ApplicationInfo appInfo = launcherInfo.activityInfo.applicationInfo;
            res = TaskKillUtils.isZeroFlag(appInfo.flags) ||
                    TaskKillUtils.hasPersistentFlag(appInfo.flags);
        } else {res = true;}
        return res;
    }
}
