/*
 * Draws each home-screen memo widget from its per-widget settings in PrefStore, and removes those
 * settings when the widget is deleted. The system update broadcast (through onUpdate) and a custom
 * "action_pref_changed" broadcast both lead to updateWidget. updateWidget reads the text size,
 * color, character, sticky and text for one widget id, picks a layout and pushes a RemoteViews to
 * AppWidgetManager. Tapping the sticky image opens MainActivity with a content URI that carries
 * that widget id.
 */
package org.garvivo.android.monstermemo.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.RemoteViews;

import org.garvivo.android.monstermemo.ImageResources;
import org.garvivo.android.monstermemo.MemoContract;
import org.garvivo.android.monstermemo.R;
import org.garvivo.android.monstermemo.util.PrefStore;
import org.garvivo.android.monstermemo.ui.MainActivity;

public class MemoWidgetProvider extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive runs first so the standard dispatch of system widget actions to onUpdate
        // and the other callbacks still happens; the branches below only add to it.
        super.onReceive(context, intent);

        String action = intent.getAction();
        if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
            // A delete broadcast without an id yields INVALID_APPWIDGET_ID, which
            // removeWidgetSettings ignores.
            final int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            removeWidgetSettings(context, widgetId);

        } else if ("action_pref_changed".equals(action)) {
            // The custom action is expected to carry extras; an id missing from them falls back to
            // widget 0.
            final int widgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            updateWidget(context, widgetId);
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Each id is redrawn on its own, and an empty array redraws nothing.
        for (int widgetId : appWidgetIds) {
            updateWidget(context, widgetId);
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    public static void removeWidgetSettings(Context context, int widgetId) {
        if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID){
            PrefStore.getInstance().removeStickyIndex(widgetId);
            PrefStore.getInstance().removeCharacterIndex(widgetId);
            PrefStore.getInstance().removeTextSize(widgetId);
            PrefStore.getInstance().removeColor(widgetId);
            PrefStore.getInstance().removeText(widgetId);
        }
    }

    public static void updateWidget(Context context, int widgetId) {
        int textSizeIndex = PrefStore.getInstance().getTextSize(widgetId);
        // The stored color is a string that Color.parseColor turns into an ARGB int; parseColor
        // throws IllegalArgumentException on a string it cannot parse.
        int color = Color.parseColor(PrefStore.getInstance().getColor(widgetId));
        int characterIndex = PrefStore.getInstance().getCharacterIndex(widgetId);
        int stickyIndex = PrefStore.getInstance().getStickyIndex(widgetId);
        String memo = PrefStore.getInstance().getText(widgetId);
        // An empty memo shows the hint text instead, while a null memo does not match and is
        // passed through as it is.
        if ("".equals(memo)) {
            memo = context.getString(R.string.memo_hint);
        }

        // The widget id becomes the last path segment of the contract URI, for example id 5 gives
        // ".../5"; it is set as the click intent's data below.
        Uri uri = ContentUris.withAppendedId(MemoContract.CONTENT_URI, widgetId);

        int layoutResId;
        // Indices 0, 1 and 2 pick the large, middle and small layouts, and any other value, such
        // as 3, falls through to xlarge; this matches the indices that SizeRadioListener writes.
        if (textSizeIndex == 0) {
            layoutResId = R.layout.widget_large_text;
        } else if (textSizeIndex == 1) {
            layoutResId = R.layout.widget_middle_text;
        } else if (textSizeIndex == 2) {
            layoutResId = R.layout.widget_small_text;
        } else {
            layoutResId = R.layout.widget_xlarge_text;
        }

        RemoteViews rev = new RemoteViews(context.getPackageName(), layoutResId);
        rev.setTextColor(R.id.TextMemo, color);
        rev.setTextViewText(R.id.TextMemo, memo);
        // The stored character and sticky indices index the resource arrays directly, so an
        // out-of-range stored value throws here.
        rev.setImageViewResource(R.id.ImageIcon, ImageResources.characterResIds[characterIndex]);
        rev.setImageViewResource(R.id.ImageBack, ImageResources.stickyResIds[stickyIndex]);

        Intent clickIntent = new Intent(context, MainActivity.class);
        clickIntent.setData(uri);
        // Request code 0 and flags 0 are shared by every widget, but the intent data takes part in
        // Intent.filterEquals, so each widget id gets a distinct PendingIntent with its own URI.
        PendingIntent clickPendingIntent = PendingIntent.getActivity(context, 0, clickIntent, 0);
        rev.setOnClickPendingIntent(R.id.ImageBack, clickPendingIntent);

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // This replaces the widget's whole view with rev.
        manager.updateAppWidget(widgetId, rev);
    }

}
