/*
 * Small static helpers that share no state: one picks a random list index that differs from the
 * last one, one reads the last segment of the package name, two open URLs in an external viewer,
 * and two check the locale and whether a package is installed.
 */
package org.garvivo.android.monstermemo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.Locale;

public class AppUtils {
    //---------------------------------------------------------------------------------------
    public static int pickRandomIndex(int listSize, int prevIndex) {
        // With prevIndex -1, any index in 0..listSize-1 can come back. Otherwise the result wraps
        // past the end and never equals prevIndex when listSize is at least 2. Example: size 5 and
        // previous 3 give 4..7 before wrapping; 6 and 7 become 1 and 2, 5 becomes 0, so the
        // outcomes are 4, 0, 1 and 2.
        int ret = 0;
        if(prevIndex == -1) {
            ret = (int)(Math.random()*(listSize));
        } else {
            ret = prevIndex + 1 + (int)(Math.random()*(listSize-1));
            if(ret > listSize) {ret -= listSize;}
            if(ret > listSize-1) {ret = 0;}
        }
        return ret;
    }

    //---------------------------------------------------------------------------------------
    public static String getPackageSuffix(Context context) {
        // Returns the text after the last dot; a name without a dot comes back whole, because
        // lastIndexOf gives -1. Example: a.b.memo gives memo.
        final String packageName = context.getPackageName();
        final int lastPIndex = packageName.lastIndexOf(".");
        return packageName.substring(lastPIndex + 1);
    }


    public static void openUrlWithActivityTag(final Activity activity, final String url) {
        // Appends &class=<simple class name> without adding a question mark, so the given URL is
        // expected to carry a query already.
        final String name = activity.getClass().getSimpleName();
        final StringBuilder taggedUrl = new StringBuilder(url);
        taggedUrl.append("&").append("class").append("=").append(name);
        openUrl(activity.getApplicationContext(), taggedUrl.toString());
    }

    public static void openUrl(Context context, final String url) {
        // Any failure, such as no app being able to handle the URL, is swallowed and nothing is
        // shown.
        try{
            Intent it = new Intent();
            it.setAction( Intent.ACTION_VIEW );
            // 新しくActivityを作成するので、Flagの設定がひつよう
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setData(Uri.parse(url));
            context.startActivity(it);
        }catch (Exception e){}
    }

    /**
     * 端末のデフォルトの言語設定が日本語かどうか返す。
     * {@link Locale#getDefault()}で取得した言語設定で判断する。
     * @return デフォルトの言語設定が日本語の場合はtrue、それ以外の場合はfalse。
     */
    public static boolean isJapaneseLocale() {
        return Locale.JAPANESE.getLanguage().equals(Locale.getDefault().getLanguage());
    }

    /**
     * 指定のパッケージ名がインストールされているかどうか返す。
     * @param context コンテキスト
     * @param packageName パッケージ名
     * @return インストールされている場合はtrue、インストールされていない場合はfalse。
     *         contextがnull、またはpackageNameがnullの場合はfalse。
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        if (context != null && packageName != null) {
            PackageManager pm = context.getPackageManager();
            try {
                pm.getApplicationInfo(packageName, 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                // 見つからなければ例外が発生する
            }
        }
        return installed;
    }
}
