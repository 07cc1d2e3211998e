/*
 * Registers five launcher activities with the shadow package manager and checks how TaskKillUtils
 * chooses processes to kill. getCandidateProcesses is expected to return only the two ordinary
 * packages. The phone and keyboard packages and the persistent app are left out.
 * killBackgroundApps, given an exclusion list, is then expected to report one kill.
 */
package org.garvivo.android.monstermemo.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskKillUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Package, process and activity name are all set to the same name, so each candidate's
     * processName can be matched against the package that was registered.
     */
    private void launcherApp(String name, int flags) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = info.activityInfo.processName = info.activityInfo.name = name;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.flags = flags;
        // Each entry answers the MAIN plus LAUNCHER intent, which is how launcher apps are found.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    @Test
    public void killsOnlyLauncherAppsThatAreNotSystemProtectedOrListed() {
        launcherApp("com.android.phone", ApplicationInfo.FLAG_HAS_CODE);
        launcherApp("com.android.inputmethod.latin", ApplicationInfo.FLAG_HAS_CODE);
        // FLAG_PERSISTENT marks this entry as one that must not become a candidate.
        launcherApp("com.example.persistent", ApplicationInfo.FLAG_HAS_CODE | ApplicationInfo.FLAG_PERSISTENT);
        launcherApp("com.example.game", ApplicationInfo.FLAG_HAS_CODE);
        launcherApp("com.example.listed", ApplicationInfo.FLAG_HAS_CODE);

        Set<String> candidates = new TreeSet<>();
        for (ActivityManager.RunningAppProcessInfo info : TaskKillUtils.getCandidateProcesses(app,
                (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))) {
            candidates.add(info.processName);
        }
        // Removing a missing element from a TreeSet does nothing, so this step holds whether or
        // not the test app itself is listed.
        candidates.remove(app.getPackageName());
        assertEquals(new TreeSet<>(Arrays.asList("com.example.game", "com.example.listed")), candidates);
        // With the listed package and the app's own package excluded, only com.example.game is
        // left, so the returned count should be 1.
        assertEquals(1, TaskKillUtils.killBackgroundApps(app,
                Arrays.asList("com.example.listed", app.getPackageName())));
    }
}
