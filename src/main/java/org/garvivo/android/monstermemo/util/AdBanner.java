/*
 * Fetches a comma-separated promotion setting over HTTP at most once every twelve hours, stores it
 * in PrefStore, and turns it into a five-field info array and an optional image.
 * refreshInterstitial drives the work: fetchRemoteSettings and readStream read the text, then
 * isCached, loadCachedBitmap and downloadBitmap fill the bitmap from a file cache under the app's
 * files directory or from the network. showInterstitial passes the instance to an
 * InterstitialBinder on the worker thread. That binder reads the two instance fields, so
 * refreshInterstitial must run before they are read.
 */
package org.garvivo.android.monstermemo.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AdBanner {
    /**
     * Holds the five parsed fields or the built-in default set, and is null until
     * refreshInterstitial runs. Index 1 and 2 are read as the Japanese and English captions, and
     * index 4 as the image URL.
     */
    String[] interstitialInfo = null;
    /**
     * Null when no image could be loaded; the default branch of refreshInterstitial leaves
     * whatever an earlier call stored here.
     */
    Bitmap interstitialBitmap = null;

    //------------------------------------------------------------------------------------------
    private static Bitmap downloadBitmap(Context context, String imageUrl, String fileName) {
        // Returns the decoded image or null. Every exception from the request or the decoding is
        // swallowed, and any status below 400 counts as success.
        InputStream stream = null;
        Bitmap icon = null;
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet();
            httpget.setURI(new URI(imageUrl));
            HttpResponse response = httpClient.execute(httpget);
            if(response.getStatusLine().getStatusCode() < 400) {
                stream = response.getEntity().getContent();
                icon = BitmapFactory.decodeStream(stream);
            }
        }catch (Exception e) {
        }finally {
            // Closed in finally so that a decode failure does not leave the response stream open.
            if(stream != null) {try{stream.close();}
                                catch (IOException eIO) {}}
        }

        // Only a decoded image is cached, re-encoded as lossless PNG under the given file name. A
        // failed write is ignored and the bitmap is still returned. The cache directory itself is
        // created by isCached, which refreshInterstitial calls before this method.
        if(icon != null) {
            final File outputFile = new File(getCachedFilePath(context, fileName));
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(outputFile);
                icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {}
            finally{if(out != null) {try {out.close();}
                                      catch (IOException e1) {}}}
        }
        return icon;
    }

    //------------------------------------------------------------------------------------------
    private static String fetchRemoteSettings() {
        // Returns the trimmed body of a 200 response, or null on any other status or any
        // exception; refreshInterstitial reads null as "keep the stored setting".
        String str = null;
        HttpParams params = new BasicHttpParams();
        // Connect and read each time out after 30 000 ms, and the call blocks, so it is reached
        // from the worker thread through InterstitialBinder.isReady.
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        DefaultHttpClient httpClient = new DefaultHttpClient(params);
        HttpGet httpGet = new HttpGet("http://app-server.example/lite/battery_popup/setting.txt");
        HttpResponse resp = null;
        try{
            resp = httpClient.execute(httpGet);
        }catch (InterruptedIOException e) {
        }catch (IOException e) {
        }catch (Exception e) {
        }
        if(resp!=null) {
            if (resp.getStatusLine().getStatusCode() == 200) {
                try {
                    HttpEntity entity = resp.getEntity();
                    InputStream is = entity.getContent();
                    str = readStream(is).trim();
                } catch (IllegalStateException e) {
                } catch (IOException e) {
                }
            }
        }
        return str;
    }

    //---------------------------------------------------------------------------------------
    private static String readStream(InputStream in) throws IOException {
        // Decodes with the platform default charset and re-adds a newline after every line,
        // including the last, which fetchRemoteSettings strips with trim. Closing the reader also
        // closes the entity stream.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder sb = new StringBuilder();
        for(;;) {
            String line = reader.readLine();
            if(line == null)
                break;
            sb.append(line+"\n");
        }
        reader.close();
        return sb.toString();
    }

    //------------------------------------------------------------------------------------------
    private static boolean isCached(Context context, String fileName) {
        // Creates the cache directory if it is absent, which downloadBitmap depends on to write
        // its file. Only the file's existence is checked, not whether it decodes.
        final String dirName = getCacheDir(context);
        final File dirFile = new File(dirName);
        if(!dirFile.isDirectory()){dirFile.mkdir();}
        final File cachedFile = new File(getCachedFilePath(context, fileName));
        return cachedFile.exists();
    }

    //------------------------------------------------------------------------------------------
    private static String getCacheDir(Context context) {
        // All cached images live in one subdirectory of the app's private files directory.
        return context.getFilesDir().getAbsolutePath() + "/interstitial";
    }

    //------------------------------------------------------------------------------------------
    private static String getCachedFilePath(Context context, String fileName) {
        // The file name is the last path segment of the image URL, so two URLs that end in the
        // same name share one cache file.
        return getCacheDir(context) + "/" + fileName;
    }

    //---------------------------------------------------------------------------------------
    private static Bitmap loadCachedBitmap(Context context, String fileName) {
        // Returns null if the file is missing or cannot be decoded, because BitmapFactory returns
        // null on bad data instead of throwing.
        Bitmap retBmp = null;
        final File cachedFile = new File(getCachedFilePath(context, fileName));
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(cachedFile);
            retBmp = BitmapFactory.decodeStream(stream);
        }catch (FileNotFoundException e) {
        }finally {
            if(stream != null) {
                try {stream.close();} catch (IOException e) {}}
        }
        return retBmp;
    }

    /**
     * インタースティシャルを表示するイベントを行う。
     */
    public void showInterstitial(Activity activity, ImageView imageView, TextView textView) {
        // Only queues the work; loading and view binding happen in InterstitialBinder, not on the
        // calling thread.
        MainThreadHandler.runOnWorkerThread(new InterstitialBinder(this, activity, imageView, textView));
    }

    /**
     * 定期的に設定文字列を取得し、
     * 画像をwebから取得してダウンロードもしておく
     */
    public void refreshInterstitial(final Context context) {
        // 12時間（3600×12×1000ms）経過してないとインタースティシャル情報を取得しない
        long lastInterstitialTime = PrefStore.getInstance().getLong(
                "pref_key_last_interstitial_time", 0L);
        // Example: with no stored time the threshold is 0 + 43 200 000, which any current clock
        // passes, so the first call always fetches. After a fetch at time T, the next fetch waits
        // until T + 43 200 000.
        long dlTime = System.currentTimeMillis();
        if(dlTime >= (lastInterstitialTime + 43200000L)) {
            String str = fetchRemoteSettings();
            // A failed fetch stores nothing, so the time does not advance and the next call tries
            // again.
            if (str != null) {
                // 成功すれば最終取得日時が変化する
                PrefStore.getInstance().putLong(
                        "pref_key_last_interstitial_time", dlTime);
                PrefStore.getInstance().putString("pref_key_interstitial_str", str);
            }
        }

        // URL・JA名・EN名・リンクURL・画像URLのパターン
        String interstitialStr = PrefStore.getInstance().getString(
                "pref_key_interstitial_str", "");
        // An empty stored string gives an empty array and falls to the default branch; a setting
        // with more or fewer than four commas does the same.
        String[] ret = TextUtils.split(interstitialStr, ",");
        if(ret != null && ret.length == 5) {
            // インタースティシャル情報を保持
            interstitialInfo = ret;
            // 画像をダウンロードする
            final String[] spStr = interstitialInfo[4].split("/");
            if(spStr != null) {
                // Example: an image URL ending in /img/banner.png gives the cache name banner.png.
                final String fileName = spStr[spStr.length-1];
                // A cached file is reused on every later call, so a new image is downloaded only
                // when its URL ends in a new file name.
                if(isCached(context, fileName)) {
                    interstitialBitmap = loadCachedBitmap(context,fileName);
                } else {
                    interstitialBitmap = downloadBitmap(context,
                            interstitialInfo[4],fileName);
                }
            }
        } else {
            // 設定が取得できなかった場合は既定のFacebookページを表記する
            interstitialInfo = new String[5];
            // Index 4 is left empty and interstitialBitmap is not touched here, so the binder
            // shows the earlier image or the default drawable.
            interstitialInfo[0] = "url";
            interstitialInfo[1] = "ぺそぎんFacebook";
            interstitialInfo[2] = "Pesoguin Facebook";
            interstitialInfo[3] = "http://www.facebook.com/pages/example-page/100000000000000";
            interstitialInfo[4] = "";
        }

    }

}
