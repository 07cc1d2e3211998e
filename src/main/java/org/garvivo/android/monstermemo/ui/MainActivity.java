/*
 * Edits the memo and look of one home-screen widget, and runs the app's extra panels. onCreate
 * reads the widget id, loads the stored memo into the field and draws the preview. onClick then
 * sends each button either to a dialog built on DialogBuilder or to the gacha and task-kill
 * animations. Choices are written to PrefStore. refreshPreview redraws the preview from the store
 * and broadcasts to MemoWidgetProvider, so the home-screen widget follows. The many listener
 * classes are each given this activity as a constructor argument.
 */
package org.garvivo.android.monstermemo.ui;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.garvivo.android.monstermemo.ImageResources;
import org.garvivo.android.monstermemo.R;
import org.garvivo.android.monstermemo.provider.MemoWidgetProvider;
import org.garvivo.android.monstermemo.util.AdBanner;
import org.garvivo.android.monstermemo.util.SoundManager;
import org.garvivo.android.monstermemo.util.DialogBuilder;
import org.garvivo.android.monstermemo.util.LaunchTracker;
import org.garvivo.android.monstermemo.util.MainThreadHandler;
import org.garvivo.android.monstermemo.util.PrefStore;
import org.garvivo.android.monstermemo.view.GachaAnimImageView;

import adnetwork.AdController;

/**
 * The editor of one widget's memo and look. The widget id comes from the data URI the widget
 * opens it with, and is 0 when the launcher starts it.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /** Text sizes in sp by size index: 0 large, 1 middle, 2 small, 3 extra large. */
    static final int[] TEXT_SIZES = new int[]{20, 15, 11, 26};
    /**
     * These use the same size index as TEXT_SIZES, so a stored index of 1 checks RadioMiddle and
     * gives 15 sp.
     */
    static final int[] SIZE_RADIO_IDS = new int[]{
            R.id.RadioLarge, R.id.RadioMiddle, R.id.RadioSmall, R.id.RadioXlarge};

    /**
     * These arrays are indexed by the app-wide header and root indices in PrefStore, which both
     * default to 0.
     */
    final int[] headerResIds = new int[]{
            R.drawable.img_header_01, R.drawable.img_header_02, R.drawable.img_header_03};
    final int[] backgroundResIds = new int[]{
            R.drawable.img_root_01, R.drawable.img_root_02, R.drawable.img_root_03};

    /**
     * This stays 0 when the activity starts without a data URI. Otherwise it is the number parsed
     * from the URI, e.g. .../widget/42 gives 42.
     */
    int widgetId = 0;
    /**
     * Both selected indices are reloaded from the store each time the design dialog opens.
     */
    int selectedStickyIndex;
    int selectedCharacterIndex;
    int textSizeIndex;
    int taskKillCount;
    /**
     * The thumbnail arrays are rebuilt each time the design dialog opens. Element i shows item i
     * and carries i as its tag.
     */
    ImageView[] stickyThumbViews;
    ImageView[] characterThumbViews;
    GachaAnimImageView gachaAnimView;
    View gachaMissView;
    AdController adController = new AdController();
    AdBanner adBanner = new AdBanner();

    private EditText memoField;
    /**
     * These point into the most recent design dialog, so setDialogSticky and setDialogCharacter
     * need that dialog to have been opened first.
     */
    private View dialogStickyView;
    private ImageView dialogCharacterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Uri data = getIntent().getData();
        if (data != null) {
            // ContentUris.parseId reads the number after the last slash as a long, which is cast
            // to int here.
            widgetId = (int) ContentUris.parseId(data);
        }

        memoField = (EditText) findViewById(R.id.EditMemo);
        // The watcher is attached before setText, so it also sees the stored memo being loaded,
        // not only typing.
        memoField.addTextChangedListener(new MemoLimitWatcher(this, memoField,
                (TextView) findViewById(R.id.TextMemoLimit)));
        memoField.setText(PrefStore.getInstance().getText(widgetId));
        // refreshPreview also broadcasts to the widget, so opening the editor redraws the
        // home-screen widget.
        refreshPreview();
        findViewById(R.id.LayoutHeader).setBackgroundResource(
                headerResIds[PrefStore.getInstance().getHeaderIndex()]);
        findViewById(R.id.LayoutRoot).setBackgroundResource(
                backgroundResIds[PrefStore.getInstance().getRootIndex()]);
        gachaAnimView = (GachaAnimImageView) findViewById(R.id.ImageGachaAnim);
        gachaMissView = findViewById(R.id.ImageGachaMiss);

        int[] buttons = new int[]{R.id.ButtonSave, R.id.ButtonClear, R.id.ButtonInsert,
                R.id.ButtonDesign, R.id.ButtonTextSize, R.id.ButtonHeader, R.id.ButtonRoot,
                R.id.ButtonGacha, R.id.ButtonTaskKill, R.id.ButtonSettings, R.id.ButtonShare,
                R.id.ButtonStore, R.id.ButtonComic};
        // Every id in the array shares this activity as its listener, and onClick tells them apart
        // by view id.
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.ButtonHowTo).setOnClickListener(new MenuClickListener(this));

        // Every sound player is rebuilt each time this activity is created.
        SoundManager.getInstance().loadSounds(this);
        new LaunchTracker(this).track();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ButtonSave) {
            // Focus is cleared and the keyboard hidden before the text is read and stored.
            clearFocus();
            saveMemo();
        } else if (id == R.id.ButtonClear) {
            DialogBuilder dialog = new DialogBuilder(this);
            View content = messageDialog(dialog, R.string.clear_message);
            showButton(content, R.id.ButtonOk, new ClearTextListener(this, dialog, memoField));
            content.findViewById(R.id.ButtonClose).setOnClickListener(new CancelDialogListener(this, dialog));
            dialog.show();
        } else if (id == R.id.ButtonInsert) {
            showInsertDialog();
        } else if (id == R.id.ButtonDesign) {
            showDesignDialog();
        } else if (id == R.id.ButtonTextSize) {
            showTextSizeDialog();
        } else if (id == R.id.ButtonHeader || id == R.id.ButtonRoot) {
            // One picker serves both the header and the root theme. The flag chooses the image
            // array, the stored index to highlight, and the listener classes.
            boolean header = id == R.id.ButtonHeader;
            DialogBuilder dialog = new DialogBuilder(this);
            View content = dialogView(dialog, R.layout.dialog_picker);
            ImageView[] views = addThumbs(content, R.id.LayoutItems, header ? headerResIds : backgroundResIds);
            PrefStore store = PrefStore.getInstance();
            // The current choice gets a grey background. Its stored index must be below 3, the
            // length of both theme arrays.
            views[header ? store.getHeaderIndex() : store.getRootIndex()].setBackgroundColor(Color.parseColor("#DDDDDD"));
            setListener(views, header ? new HeaderThemeClickListener(this, views) : new RootThemeClickListener(this, views));
            content.findViewById(R.id.ButtonClose).setOnClickListener(header
                    ? new CloseClickListener(this, dialog) : new CloseDialogListener(this, dialog));
            dialog.show();
        } else if (id == R.id.ButtonGacha) {
            // Any miss picture left from an earlier draw is hidden before the animation starts
            // again.
            gachaMissView.setVisibility(View.GONE);
            gachaAnimView.setVisibility(View.VISIBLE);
            // The finish listener is set before startAnimation, so the end of this run reaches
            // GachaResultCallback.
            gachaAnimView.setOnAnimationFinishedListener(new GachaResultCallback(this));
            gachaAnimView.startAnimation();
            // Every sound effect started from this class plays only when the store is not muted.
            if (PrefStore.getInstance().isSoundEnabled()) {
                SoundManager.getInstance().playGachaStart();
            }
        } else if (id == R.id.ButtonTaskKill) {
            startTaskKill();
        } else if (id == R.id.ButtonSettings) {
            showSettingsDialog();
        } else if (id == R.id.ButtonShare) {
            DialogBuilder dialog = new DialogBuilder(this);
            View content = messageDialog(dialog, R.string.share_message);
            showButton(content, R.id.ButtonOk, new ShareButtonListener(this, dialog));
            showButton(content, R.id.ButtonSub, new BatteryAppLinkClickListener(this, dialog));
            content.findViewById(R.id.ButtonClose).setOnClickListener(new ShareCloseListener(this, dialog));
            dialog.show();
        } else if (id == R.id.ButtonStore) {
            DialogBuilder dialog = new DialogBuilder(this);
            View content = messageDialog(dialog, R.string.store_message);
            showButton(content, R.id.ButtonOk, new MarketLinkClickListener(this, dialog));
            content.findViewById(R.id.ButtonClose).setOnClickListener(new DialogCancelListener(this, dialog));
            dialog.show();
        } else if (id == R.id.ButtonComic) {
            startActivity(new Intent(this, ComicActivity.class));
        }
    }

    /**
     * The view is inflated with a null parent because the dialog, through setView, becomes its
     * container.
     */
    private View dialogView(DialogBuilder dialog, int layoutResId) {
        View content = LayoutInflater.from(this).inflate(layoutResId, null);
        dialog.setView(content);
        return content;
    }

    private View messageDialog(DialogBuilder dialog, int messageResId) {
        View content = dialogView(dialog, R.layout.dialog_message);
        ((TextView) content.findViewById(R.id.TextMessage)).setText(messageResId);
        return content;
    }

    /**
     * Makes the button visible and attaches the listener. Message dialogs use it for ButtonOk and
     * ButtonSub.
     */
    private static void showButton(View content, int id, View.OnClickListener listener) {
        View button = content.findViewById(id);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);
    }

    /** One thumbnail a picture, tagged with its index. */
    private ImageView[] addThumbs(View content, int rowId, int[] resIds) {
        LinearLayout row = (LinearLayout) content.findViewById(rowId);
        // This converts 56 dp to pixels: at density 2.0 each thumbnail is 112 by 112 px. The
        // padding of 6 below is in raw pixels, not dp.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        ImageView[] views = new ImageView[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            views[i] = new ImageView(this);
            views[i].setImageResource(resIds[i]);
            views[i].setPadding(6, 6, 6, 6);
            // The tag holds the index, so one shared listener can tell the thumbnails apart.
            views[i].setTag(i);
            row.addView(views[i], new LinearLayout.LayoutParams(size, size));
        }
        return views;
    }

    private static void setListener(View[] views, View.OnClickListener listener) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    private void showInsertDialog() {
        final DialogBuilder dialog = new DialogBuilder(this);
        View content = dialogView(dialog, R.layout.dialog_picker);
        LinearLayout row = (LinearLayout) content.findViewById(R.id.LayoutItems);
        // Each entry of the insert_symbols array becomes one tappable text, in array order.
        for (final String symbol : getResources().getStringArray(R.array.insert_symbols)) {
            TextView item = new TextView(this);
            item.setText(symbol);
            item.setTextSize(28);
            item.setPadding(16, 8, 16, 8);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is cancelled first. The cursor position and text are read at the
                    // click, before the 100 ms delay, so InsertTextAction gets the field as it was
                    // when the symbol was picked.
                    dialog.cancel();
                    MainThreadHandler.postDelayedOnMain(new InsertTextAction(MainActivity.this,
                            memoField.getSelectionStart(), memoField.getText().toString(), symbol,
                            memoField), 100);
                }
            });
            row.addView(item);
        }
        content.findViewById(R.id.ButtonClose).setOnClickListener(new DismissDialogListener(this, dialog));
        dialog.show();
    }

    private void showDesignDialog() {
        DialogBuilder dialog = new DialogBuilder(this);
        View content = dialogView(dialog, R.layout.dialog_design);
        dialogStickyView = content.findViewById(R.id.LayoutDialogSticky);
        dialogCharacterView = (ImageView) content.findViewById(R.id.ImageDialogCharacter);
        // The selection starts from this widget's stored values. The thumbnails at those indices
        // get the focus frame, and the large preview shows those items.
        selectedStickyIndex = PrefStore.getInstance().getStickyIndex(widgetId);
        selectedCharacterIndex = PrefStore.getInstance().getCharacterIndex(widgetId);
        // The same lock-state object goes to both thumbnail listeners.
        ImageResources lockState = ImageResources.getInstance();
        stickyThumbViews = addThumbs(content, R.id.LayoutStickyThumbs, ImageResources.stickyResIds);
        setListener(stickyThumbViews, new StickyItemClickListener(this, lockState));
        characterThumbViews = addThumbs(content, R.id.LayoutCharacterThumbs, ImageResources.characterResIds);
        setListener(characterThumbViews, new CharacterItemClickListener(this, lockState));
        // The stored index must be below 4, the length of both image arrays, or this lookup
        // throws.
        stickyThumbViews[selectedStickyIndex].setBackgroundResource(R.drawable.img_focus_sticky);
        characterThumbViews[selectedCharacterIndex].setBackgroundResource(R.drawable.img_focus_character);
        setDialogSticky(selectedStickyIndex);
        setDialogCharacter(selectedCharacterIndex);
        content.findViewById(R.id.ButtonSave).setOnClickListener(new SaveClickListener(this, dialog));
        content.findViewById(R.id.ButtonCancel).setOnClickListener(new CancelClickListener(this, dialog));
        dialog.show();
    }

    void showTextSizeDialog() {
        DialogBuilder dialog = new DialogBuilder(this);
        View content = dialogView(dialog, R.layout.dialog_text_size);
        RadioGroup group = (RadioGroup) content.findViewById(R.id.RadioGroupSize);
        group.setOnCheckedChangeListener(new SizeRadioListener(this));
        // SizeRadioListener is attached just before this, so checking the stored size's button
        // here also fires it.
        group.check(SIZE_RADIO_IDS[PrefStore.getInstance().getTextSize(widgetId)]);
        content.findViewById(R.id.ButtonSave).setOnClickListener(new SaveSizeClickListener(this, dialog));
        content.findViewById(R.id.ButtonCancel).setOnClickListener(new CancelSettingsListener(this, dialog));
        dialog.show();
    }

    private void showSettingsDialog() {
        DialogBuilder dialog = new DialogBuilder(this);
        View content = dialogView(dialog, R.layout.dialog_settings);
        PrefStore store = PrefStore.getInstance();
        CompoundButton service = (CompoundButton) content.findViewById(R.id.ToggleService);
        // Each toggle is set to its stored state before its listener is attached, so these
        // setChecked calls do not reach the listeners.
        service.setChecked(store.isServiceEnabled());
        service.setOnCheckedChangeListener(new ServiceToggleListener(this));
        CompoundButton mute = (CompoundButton) content.findViewById(R.id.ToggleMute);
        // The mute toggle shows the inverse of isSoundEnabled, so checked means muted.
        mute.setChecked(!store.isSoundEnabled());
        mute.setOnCheckedChangeListener(new MuteToggleListener(this));
        CompoundButton notify = (CompoundButton) content.findViewById(R.id.ToggleNotify);
        // The notice toggle reads shouldShowAd, which defaults to true.
        notify.setChecked(store.shouldShowAd());
        notify.setOnCheckedChangeListener(new NotifyToggleListener(this));
        content.findViewById(R.id.ButtonTextSize).setOnClickListener(new ResetAndCloseListener(this, dialog));
        content.findViewById(R.id.ButtonReset).setOnClickListener(new ResetClickListener(this, dialog));
        content.findViewById(R.id.ButtonClose).setOnClickListener(new ConfirmCloseListener(this, dialog));
        dialog.show();
    }

    void showHowToWidgetDialog() {
        DialogBuilder dialog = new DialogBuilder(this);
        View content = messageDialog(dialog, R.string.how_to_message);
        content.findViewById(R.id.ButtonClose).setOnClickListener(new HideDialogListener(this, dialog));
        dialog.show();
    }

    void showCannotSelectDialog() {
        DialogBuilder dialog = new DialogBuilder(this);
        View content = messageDialog(dialog, R.string.cannot_select_message);
        content.findViewById(R.id.ButtonClose).setOnClickListener(new ConfirmDialogListener(this, dialog));
        dialog.show();
    }

    /** Kills the other apps on the worker thread while the panel's animation runs. */
    private void startTaskKill() {
        View panel = findViewById(R.id.LayoutTaskKill);
        View killing = findViewById(R.id.ImageTaskKilling);
        // The spinning picture is shown and the done icon hidden before the worker task starts.
        killing.setVisibility(View.VISIBLE);
        findViewById(R.id.ImageTaskkilledIcon).setVisibility(View.GONE);
        if (PrefStore.getInstance().isSoundEnabled()) {
            SoundManager.getInstance().playSakusaku();
        }
        MainThreadHandler.runOnWorkerThread(new TaskKillScanCallback(this));
        // This is two full turns, 0 to 720 degrees around the view's centre, over 1000 ms.
        Animation animation = new RotateAnimation(0, 720,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setAnimationListener(new DelayedSwapAnimationListener(this, panel, killing));
        killing.startAnimation(animation);
    }

    /**
     * Called by the save button and by clearDialogState.
     */
    void clearFocus() {
        memoField.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(memoField.getWindowToken(), 0);
    }

    /** The dialogs keep no state beyond the memo field's focus. */
    void clearDialogState() {
        clearFocus();
    }

    /** Stores the memo of this widget and has the widget redrawn. */
    void saveMemo() {
        // The whole field text replaces the stored memo. refreshPreview then reads it back from
        // the store, so the preview shows what was saved.
        PrefStore.getInstance().setText(widgetId, memoField.getText().toString());
        refreshPreview();
    }

    /** Redraws the preview from the stored settings, and the widget with it. */
    void refreshPreview() {
        PrefStore store = PrefStore.getInstance();
        TextView preview = (TextView) findViewById(R.id.TextPreview);
        // A stored index outside 0..3 throws here; the default of 1 gives 15 sp.
        preview.setTextSize(TEXT_SIZES[store.getTextSize(widgetId)]);
        // The stored colour must be a string Color.parseColor accepts, or it throws
        // IllegalArgumentException. The default is black.
        preview.setTextColor(Color.parseColor(store.getColor(widgetId)));
        String memo = store.getText(widgetId);
        // An empty memo shows the hint text instead of a blank sticky.
        preview.setText("".equals(memo) ? getString(R.string.memo_hint) : memo);
        // Each of these two calls broadcasts to the widget, so one refresh sends two redraw
        // requests.
        setStickyBackground(store.getStickyIndex(widgetId));
        setPreviewCharacter(store.getCharacterIndex(widgetId));
    }

    void setStickyBackground(int index) {
        findViewById(R.id.LayoutPreview).setBackgroundResource(ImageResources.stickyResIds[index]);
        redrawWidget();
    }

    void setPreviewCharacter(int index) {
        ((ImageView) findViewById(R.id.ImagePreviewCharacter)).setImageResource(
                ImageResources.characterResIds[index]);
        redrawWidget();
    }

    /** Widget id 0 is the launcher's editor, with no widget on the home screen to redraw. */
    private void redrawWidget() {
        // AppWidgetManager.INVALID_APPWIDGET_ID is 0, the same value widgetId keeps when there is
        // no data URI.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            return;
        }
        // This is an explicit intent, so the broadcast goes to MemoWidgetProvider in this app. It
        // carries the custom action and the id of the widget being edited.
        Intent intent = new Intent(this, MemoWidgetProvider.class);
        intent.setAction("action_pref_changed");
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        sendBroadcast(intent);
    }

    /**
     * Only the design dialog's preview changes; nothing is stored here.
     */
    void setDialogSticky(int index) {
        dialogStickyView.setBackgroundResource(ImageResources.stickyResIds[index]);
    }

    void setDialogCharacter(int index) {
        dialogCharacterView.setImageResource(ImageResources.characterResIds[index]);
    }

    /** Writes the picture to a PNG file that share apps can read, and returns its path. */
    static String saveShareImage(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        // The file sits in the app's external files directory under a fixed name, so each share
        // overwrites the previous picture.
        File file = new File(context.getExternalFilesDir(null), "share.png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
        } finally {
            // The stream is closed whether or not compress succeeded.
            if (out != null) {try {out.close();} catch (IOException e) {}}
        }
        return file.getAbsolutePath();
    }
}
