/*
 * Drives MainActivity under Robolectric the way a user would. It starts the activity with or
 * without a widget content URI, taps buttons and dialog views, and advances the main looper. It
 * then checks the shared PrefStore singleton, the widget views, notifications, toasts and started
 * intents. Most steps go through tap, which idles the looper and returns the newest dialog, so
 * each assertion sees the state after the click's posted work has run. The store outlives any one
 * activity, so settings written before start decide what the new activity shows.
 */
package org.garvivo.android.monstermemo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.garvivo.android.monstermemo.ImageResources;
import org.garvivo.android.monstermemo.MemoContract;
import org.garvivo.android.monstermemo.R;
import org.garvivo.android.monstermemo.provider.MemoWidgetProvider;
import org.garvivo.android.monstermemo.util.PrefStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefStore store = PrefStore.getInstance();

    /**
     * The shadow manager creates the widget with the given layout and returns its new id, which
     * tests then use as a key in the store.
     */
    private int newWidget() {
        return shadowOf(AppWidgetManager.getInstance(app)).createWidget(MemoWidgetProvider.class, R.layout.widget_middle_text);
    }

    /**
     * A widget id of 0 sends a bare ACTION_MAIN. Any other id is appended to CONTENT_URI, so id 5
     * gives a URI ending in /5, and the activity takes its widgetId from that. setup() runs the
     * lifecycle through to a resumed, visible activity.
     */
    private static MainActivity start(int widgetId) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (widgetId != 0) {
            intent.setData(ContentUris.withAppendedId(MemoContract.CONTENT_URI, widgetId));
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Moves the main looper's clock forward by millis and runs every task due by then. A value of
     * 0 runs only tasks that are already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks the view and returns the dialog that is newest then. */
    private static Dialog tap(View view) {
        view.performClick();
        idle(0);
        // If the click opened no dialog, this is still the last dialog shown, so callers that open
        // none ignore the result.
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog tap(MainActivity activity, int id) {
        return tap(activity.findViewById(id));
    }

    private static Dialog tap(Dialog dialog, int id) {
        return tap(dialog.findViewById(id));
    }

    /**
     * The root must be a Dialog or a MainActivity; anything else fails the cast.
     */
    private static String text(Object root, int id) {
        View view = root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((MainActivity) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /**
     * Robolectric records which resource id a drawable was loaded from, so tests can compare
     * backgrounds by resource.
     */
    private static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Takes the next intent from the application's queue of started activities, so each call sees
     * a later one.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Sticky index 2 shows img_sticky_03 and header index 1 shows img_header_02, one above the
     * index. The wallpaper is never set here and shows img_root_01.
     */
    @Test
    public void startsWithTheMemoAndLookOfTheWidgetThatOpensIt() {
        int widgetId = newWidget();
        store.setText(widgetId, "hello");
        store.setStickyIndex(widgetId, 2);
        store.setHeaderIndex(1);
        MainActivity activity = start(widgetId);
        assertEquals(widgetId, activity.widgetId);
        assertEquals("hello", text(activity, R.id.EditMemo));
        // "hello" has 5 characters, so 135 left means a limit of 140. The save test confirms this
        // with 8 characters and 132 left.
        assertEquals("135 characters left", text(activity, R.id.TextMemoLimit));
        assertEquals("hello", text(activity, R.id.TextPreview));
        assertEquals(R.drawable.img_sticky_03, resId(activity.findViewById(R.id.LayoutPreview).getBackground()));
        assertEquals(R.drawable.img_header_02, resId(activity.findViewById(R.id.LayoutHeader).getBackground()));
        assertEquals(R.drawable.img_root_01, resId(activity.findViewById(R.id.LayoutRoot).getBackground()));

        // A plain launch gets widget id 0. With no memo stored for it, the preview falls back to
        // the hint text.
        MainActivity launched = start(0);
        assertEquals(0, launched.widgetId);
        assertEquals("Tap to write a memo", text(launched, R.id.TextPreview));
    }

    @Test
    public void savesTheMemoRedrawsTheWidgetAndClearsIt() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int widgetId = newWidget();
        MainActivity activity = start(widgetId);
        EditText memo = (EditText) activity.findViewById(R.id.EditMemo);
        memo.setText("buy milk");
        assertEquals("132 characters left", text(activity, R.id.TextMemoLimit));
        // Saving both stores the memo and redraws the widget, so the widget view read afterwards
        // shows the new text.
        tap(activity, R.id.ButtonSave);
        assertEquals("buy milk", store.getText(widgetId));
        View widget = shadowOf(manager).getViewFor(widgetId);
        assertEquals("buy milk", ((TextView) widget.findViewById(R.id.TextMemo)).getText().toString());

        // Closing the confirmation with ButtonClose must leave the memo untouched; only ButtonOk
        // clears it.
        Dialog cancelled = tap(activity, R.id.ButtonClear);
        tap(cancelled, R.id.ButtonClose);
        assertFalse(cancelled.isShowing());
        assertEquals("buy milk", memo.getText().toString());

        Dialog clear = tap(activity, R.id.ButtonClear);
        assertEquals("Clear the memo?", text(clear, R.id.TextMessage));
        // Clearing empties the field, the stored text and the widget, which falls back to its
        // hint.
        tap(clear, R.id.ButtonOk);
        assertFalse(clear.isShowing());
        assertEquals("", memo.getText().toString());
        assertEquals("", store.getText(widgetId));
        widget = shadowOf(manager).getViewFor(widgetId);
        assertEquals("Tap to write a memo", ((TextView) widget.findViewById(R.id.TextMemo)).getText().toString());
    }

    @Test
    public void insertsTheChosenSymbolAtTheCursor() {
        MainActivity activity = start(0);
        EditText memo = (EditText) activity.findViewById(R.id.EditMemo);
        memo.setText("ab");
        // The cursor sits between "a" and "b". The first item of the picker inserts ★ there and
        // moves the cursor past it to 2.
        memo.setSelection(1);
        Dialog dialog = tap(activity, R.id.ButtonInsert);
        ((ViewGroup) dialog.findViewById(R.id.LayoutItems)).getChildAt(0).performClick();
        // The looper is advanced 100 ms before checking, so the insertion and the dismissal need
        // not happen during the click itself.
        idle(100);
        assertFalse(dialog.isShowing());
        assertEquals("a★b", memo.getText().toString());
        assertEquals(2, memo.getSelectionStart());
    }

    @Test
    public void savesTheStickyAndCharacterChosenAndRefusesLockedOnes() {
        // Only sticky 2 is marked unlocked in the store beforehand, and sticky 1 and character 3
        // are treated as locked.
        store.putBoolean("unlocked_sticky_2", true);
        MainActivity activity = start(0);
        Dialog dialog = tap(activity, R.id.ButtonDesign);

        // A locked thumb opens a separate message dialog on top of the design dialog instead of
        // becoming the selection.
        Dialog locked = tap(activity.stickyThumbViews[1]);
        assertNotSame(dialog, locked);
        assertEquals("This one is still locked. Win it with the gacha.", text(locked, R.id.TextMessage));
        tap(locked, R.id.ButtonClose);
        assertFalse(locked.isShowing());
        // The returned dialog is ignored here. The check is that the locked character leaves the
        // selection at 0.
        tap(activity.characterThumbViews[3]);
        assertEquals(0, activity.selectedCharacterIndex);

        // An unlocked thumb becomes the selection, gets the focus frame, and has its sticky
        // previewed inside the dialog before anything is saved.
        tap(activity.stickyThumbViews[2]);
        assertEquals(2, activity.selectedStickyIndex);
        assertEquals(R.drawable.img_focus_sticky, resId(activity.stickyThumbViews[2].getBackground()));
        assertEquals(R.drawable.img_sticky_03, resId(dialog.findViewById(R.id.LayoutDialogSticky).getBackground()));
        // With no widget id, the design is saved under key 0 and then applied to the activity
        // preview.
        tap(dialog, R.id.ButtonSave);
        assertFalse(dialog.isShowing());
        assertEquals(2, store.getStickyIndex(0));
        assertEquals(R.drawable.img_sticky_03, resId(activity.findViewById(R.id.LayoutPreview).getBackground()));

        // Cancel drops the pick of sticky 0, so the stored index stays 2.
        Dialog cancelled = tap(activity, R.id.ButtonDesign);
        tap(activity.stickyThumbViews[0]);
        tap(cancelled, R.id.ButtonCancel);
        assertFalse(cancelled.isShowing());
        assertEquals(2, store.getStickyIndex(0));
    }

    /**
     * With the notification service enabled, the notification count shows whether a save acted.
     * Saving the unchanged design posts none, and choosing character 1 posts one.
     */
    @Test
    public void saveWritesOnlyWhatChanged() {
        store.setServiceEnabled(true);
        store.putBoolean("unlocked_character_1", true);
        MainActivity activity = start(0);
        NotificationManager notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
        // Opens the design dialog and saves it at once, with nothing chosen.
        tap(tap(activity, R.id.ButtonDesign), R.id.ButtonSave);
        assertEquals(0, shadowOf(notifications).size());

        Dialog dialog = tap(activity, R.id.ButtonDesign);
        tap(activity.characterThumbViews[1]);
        tap(dialog, R.id.ButtonSave);
        assertEquals(1, store.getCharacterIndex(0));
        assertEquals(1, shadowOf(notifications).size());
        // Character index 1 is shown as img_character_02, one above the index.
        assertEquals(R.drawable.img_character_02, resId(((ImageView) activity.findViewById(R.id.ImagePreviewCharacter)).getDrawable()));
    }

    @Test
    public void savesTheTextSizeChosenInTheDialog() {
        MainActivity activity = start(0);
        // The text size dialog is opened from the settings dialog, which closes when it opens.
        Dialog settings = tap(activity, R.id.ButtonSettings);
        Dialog dialog = tap(settings, R.id.ButtonTextSize);
        assertFalse(settings.isShowing());
        RadioGroup group = (RadioGroup) dialog.findViewById(R.id.RadioGroupSize);
        // Middle is preselected. Small is stored as index 2 and draws at 11 pixels, the same
        // mapping the widget test checks.
        assertEquals(R.id.RadioMiddle, group.getCheckedRadioButtonId());
        tap(dialog, R.id.RadioSmall);
        tap(dialog, R.id.ButtonSave);
        assertFalse(dialog.isShowing());
        assertEquals(2, store.getTextSize(0));
        assertEquals(11f, ((TextView) activity.findViewById(R.id.TextPreview)).getTextSize(), 0.1f);

        // The activity itself also has a ButtonTextSize. A cancelled change to extra large leaves
        // the stored index at 2.
        Dialog cancelled = tap(activity, R.id.ButtonTextSize);
        tap(cancelled, R.id.RadioXlarge);
        tap(cancelled, R.id.ButtonCancel);
        assertFalse(cancelled.isShowing());
        assertEquals(2, store.getTextSize(0));
    }

    @Test
    public void gachaMissShowsTheMachineAgainAndHitShowsTheNewItem() {
        MainActivity activity = start(0);
        // Indexes 1 to 3 of both kinds are marked unlocked, and this first draw is expected to
        // miss.
        for (int i = 1; i < 4; i++) {
            store.putBoolean("unlocked_sticky_" + i, true);
            store.putBoolean("unlocked_character_" + i, true);
        }
        tap(activity, R.id.ButtonGacha);
        assertEquals(View.GONE, activity.gachaMissView.getVisibility());
        assertEquals(View.VISIBLE, activity.gachaAnimView.getVisibility());
        // After 2500 ms the animation view is gone and the miss view shows, with no dialog opened
        // at all.
        idle(2500);
        assertEquals(View.VISIBLE, activity.gachaMissView.getVisibility());
        assertEquals(View.GONE, activity.gachaAnimView.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // Relocking index 3 of both kinds gives the draw something to win. Up to 60 draws are
        // tried until one opens the new-item dialog.
        store.putBoolean("unlocked_sticky_3", false);
        store.putBoolean("unlocked_character_3", false);
        Dialog hit = null;
        for (int i = 0; i < 60 && hit == null; i++) {
            tap(activity, R.id.ButtonGacha);
            idle(2500);
            hit = ShadowDialog.getLatestDialog();
        }
        // The dialog shows either sticky 3 or backgroundResIds[3] for a character, and whichever
        // it shows must now be unlocked.
        int shown = resId(((ImageView) hit.findViewById(R.id.ImageNewItem)).getDrawable());
        boolean sticky = shown == ImageResources.stickyResIds[3];
        assertTrue(sticky || shown == ImageResources.backgroundResIds[3]);
        assertTrue(sticky ? ImageResources.getInstance().isStickyUnlocked(3) : ImageResources.getInstance().isCharacterUnlocked(3));
        tap(hit, R.id.ButtonClose);
        assertFalse(hit.isShowing());
    }

    @Test
    public void gachaIgnoresASecondStartWhileItRuns() {
        MainActivity activity = start(0);
        int[] finished = new int[1];
        activity.gachaAnimView.setOnAnimationFinishedListener(() -> finished[0]++);
        // A second start after 1000 ms, while the first run is going, must be ignored, so by 2100
        // ms the finish listener has fired exactly once.
        activity.gachaAnimView.startAnimation();
        idle(1000);
        activity.gachaAnimView.startAnimation();
        idle(1100);
        assertEquals(1, finished[0]);
    }

    @Test
    public void pickersSetTheHeaderAndTheWallpaper() {
        MainActivity activity = start(0);
        Dialog header = tap(activity, R.id.ButtonHeader);
        // Child 2 of the header picker sets header index 2, shown as img_header_03. The picker
        // stays open until it is closed.
        tap(((ViewGroup) header.findViewById(R.id.LayoutItems)).getChildAt(2));
        assertEquals(2, store.getHeaderIndex());
        assertEquals(R.drawable.img_header_03, resId(activity.findViewById(R.id.LayoutHeader).getBackground()));
        tap(header, R.id.ButtonClose);
        assertFalse(header.isShowing());

        Dialog root = tap(activity, R.id.ButtonRoot);
        // Child 1 of the wallpaper picker sets root index 1, shown as img_root_02.
        tap(((ViewGroup) root.findViewById(R.id.LayoutItems)).getChildAt(1));
        assertEquals(1, store.getRootIndex());
        assertEquals(R.drawable.img_root_02, resId(activity.findViewById(R.id.LayoutRoot).getBackground()));
        tap(root, R.id.ButtonClose);
        assertFalse(root.isShowing());
    }

    @Test
    public void taskKillKillsOtherAppsAndShowsTheHouseAdInThePanel() throws Exception {
        // Registers one fake launchable app with code, so the launcher query finds another package
        // besides this one.
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = other.activityInfo.processName = other.activityInfo.name = "com.example.game";
        other.activityInfo.applicationInfo = new ApplicationInfo();
        other.activityInfo.applicationInfo.flags = ApplicationInfo.FLAG_HAS_CODE;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), other);
        MainActivity activity = start(0);
        tap(activity, R.id.ButtonTaskKill);
        View icon = activity.findViewById(R.id.ImageTaskkilledIcon);
        // The results arrive asynchronously. The loop alternates real sleeps with looper time, for
        // at most 200 rounds, until the done icon is visible and the ad text is filled in.
        for (int i = 0; i < 200 && (icon.getVisibility() != View.VISIBLE || text(activity, R.id.TextInterstitial).isEmpty()); i++) {
            Thread.sleep(20);
            idle(100);
        }
        assertEquals(1, activity.taskKillCount);
        assertEquals("Apps cleaned up", text(activity, R.id.TextTaskKill));
        assertEquals(View.GONE, activity.findViewById(R.id.ImageTaskKilling).getVisibility());
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The ad panel shows the default entry. Tapping it opens that entry's link with
        // "&class=MainActivity" appended.
        assertEquals("Pesoguin Facebook", text(activity, R.id.TextInterstitial));
        tap(activity, R.id.TextInterstitial);
        assertEquals("http://www.facebook.com/pages/example-page/100000000000000&class=MainActivity",
                nextStarted().getDataString());
    }

    @Test
    public void settingsToggleTheNotificationSoundAndNoticesAndResetThisWidget() {
        store.setText(0, "memo of widget 0");
        store.setStickyIndex(0, 3);
        int widgetId = newWidget();
        store.setStickyIndex(widgetId, 2);
        MainActivity activity = start(widgetId);
        Dialog dialog = tap(activity, R.id.ButtonSettings);
        CompoundButton service = (CompoundButton) dialog.findViewById(R.id.ToggleService);
        CompoundButton mute = (CompoundButton) dialog.findViewById(R.id.ToggleMute);
        CompoundButton notify = (CompoundButton) dialog.findViewById(R.id.ToggleNotify);
        // By default the notification service and mute are off and notices are on.
        assertFalse(service.isChecked() || mute.isChecked());
        assertTrue(notify.isChecked());

        NotificationManager notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
        // Enabling the service posts an ongoing notification that opens MainActivity. It carries
        // widget 0's memo even though another widget is open.
        tap(service);
        assertTrue(store.isServiceEnabled());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("memo of widget 0", shadowOf(notification).getContentText());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Toggling the service again removes the notification.
        tap(service);
        assertEquals(0, shadowOf(notifications).size());
        // Mute stores sound as disabled, and turning notices off stores that no ad should show.
        tap(mute);
        assertFalse(store.isSoundEnabled());
        tap(notify);
        assertFalse(store.shouldShowAd());

        // Reset closes the dialog and resets only the open widget's sticky to 0, leaving widget 0
        // at 3.
        tap(dialog, R.id.ButtonReset);
        assertFalse(dialog.isShowing());
        assertEquals(0, store.getStickyIndex(widgetId));
        assertEquals(3, store.getStickyIndex(0));
        Dialog closed = tap(activity, R.id.ButtonSettings);
        // Mute stays checked after the reset, so reset leaves the sound setting alone.
        assertTrue(((CompoundButton) closed.findViewById(R.id.ToggleMute)).isChecked());
        tap(closed, R.id.ButtonClose);
        assertFalse(closed.isShowing());
    }

    @Test
    public void sharesTheAppWithItsPicture() throws Exception {
        MainActivity activity = start(0);
        Dialog dialog = tap(activity, R.id.ButtonShare);
        tap(dialog, R.id.ButtonOk);
        assertFalse(dialog.isShowing());
        // OK sends an ACTION_SEND with a text naming the package and a picture file as the stream.
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("org.garvivo.android.monstermemo"));
        File picture = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // 0x89 is the first byte of every PNG signature, so the shared file is a PNG.
        assertEquals((byte) 0x89, Files.readAllBytes(picture.toPath())[0]);

        Dialog other = tap(activity, R.id.ButtonShare);
        // ButtonSub instead opens the store page of another package, and it also closes the
        // dialog.
        tap(other, R.id.ButtonSub);
        assertTrue(nextStarted().getDataString().endsWith("val=org.example.omoshirobattery"));
        assertFalse(other.isShowing());
        Dialog closed = tap(activity, R.id.ButtonShare);
        tap(closed, R.id.ButtonClose);
        assertFalse(closed.isShowing());
    }

    @Test
    public void storeOpensThePageOfThisApp() {
        MainActivity activity = start(0);
        Dialog dialog = tap(activity, R.id.ButtonStore);
        tap(dialog, R.id.ButtonOk);
        assertFalse(dialog.isShowing());
        // OK opens the store page whose data ends with this app's package.
        assertTrue(nextStarted().getDataString().endsWith("val=org.garvivo.android.monstermemo"));
        Dialog closed = tap(activity, R.id.ButtonStore);
        tap(closed, R.id.ButtonClose);
        assertFalse(closed.isShowing());
    }

    @Test
    public void howToDialogExplainsTheWidget() {
        Dialog dialog = tap(start(0), R.id.ButtonHowTo);
        assertTrue(text(dialog, R.id.TextMessage).contains("Widgets"));
        tap(dialog, R.id.ButtonClose);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void comicShowsThePageAndAWaitToast() {
        tap(start(0), R.id.ButtonComic);
        // The intent that ButtonComic started is fed to a new ComicActivity controller, so the
        // comic is built the way the button opens it.
        ActivityController<ComicActivity> comic = Robolectric.buildActivity(ComicActivity.class, nextStarted()).setup();
        WebView web = (WebView) comic.get().findViewById(R.id.WebComic);
        assertEquals("http://apps.example/lite/comic/comic.php", shadowOf(web).getLastLoadedUrl());
        // The web view's user agent has the package name in brackets appended.
        assertTrue(web.getSettings().getUserAgentString().endsWith(" [org.garvivo.android.monstermemo]"));
        // The wait toast appears only after the looper advances one second.
        idle(1000);
        assertEquals("しばらくお待ちください", ShadowToast.getTextOfLatestToast());
        // Destroying the activity must also destroy its WebView.
        comic.destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }
}
