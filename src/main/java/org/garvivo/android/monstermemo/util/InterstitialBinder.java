/*
 * Connects AdBanner to the screen. isReady refreshes the banner data, and execute puts the image
 * and an underlined caption into the given views and attaches a click listener. execute reads the
 * owner's fields, so it depends on isReady having run first.
 */
package org.garvivo.android.monstermemo.util;

import android.app.Activity;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import org.garvivo.android.monstermemo.R;

class InterstitialBinder implements ScanCallback {
    final AdBanner owner;
    private final Activity activity;
    private final ImageView imageView;
    private final TextView textView;

    InterstitialBinder(AdBanner owner, Activity activity, ImageView imageView, TextView textView) {
        this.owner = owner;
        this.activity = activity;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public boolean isReady() {
        // The blocking network and file work happens here. It returns true every time, even when
        // nothing could be fetched.
        owner.refreshInterstitial(activity.getApplicationContext());
        return true;
    }

    @Override
    public void execute() {
        // Without a loaded image, the bundled default icon is shown instead.
        if (owner.interstitialBitmap == null) {
            imageView.setImageResource(R.drawable.img_icon_charging_default);
        } else {
            imageView.setImageBitmap(owner.interstitialBitmap);
        }

        // 日本語環境ならJA名、それ以外はEN名を表示する
        final String interstitialText;
        if (AppUtils.isJapaneseLocale()) {
            interstitialText = owner.interstitialInfo[1];
        } else {
            interstitialText = owner.interstitialInfo[2];
        }
        // Html.fromHtml turns the u tags into an underline, so the caption looks like a link.
        textView.setText(Html.fromHtml("<u>" + interstitialText + "</u>"));
        textView.setOnClickListener(new InterstitialClickListener(this, activity));
    }
}
