/*
 * Exercises MemoWidgetProvider against Robolectric's shadow widget manager. Per-widget settings
 * are written to the shared PrefStore singleton, widgets are created or updated so that the
 * provider draws them, and the drawn views are read back by widget id. It also checks the editor
 * intent sent by a widget click and the clean-up done on a delete broadcast.
 */
package org.garvivo.android.monstermemo.provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.garvivo.android.monstermemo.R;
import org.garvivo.android.monstermemo.util.PrefStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class MemoWidgetProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefStore store = PrefStore.getInstance();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /**
     * Reads the memo TextView from the view the shadow manager holds for that widget id.
     */
    private TextView memo(int widgetId) {
        return (TextView) widgets.getViewFor(widgetId).findViewById(R.id.TextMemo);
    }

    @Test
    public void drawsEachWidgetFromItsSettingsAndOpensTheEditorForIt() {
        // Texts are stored under ids 1 and 2 before the widgets exist, so the checks rely on the
        // shadow manager handing out those ids in creation order.
        store.setText(1, "first");
        store.setText(2, "second");
        int[] ids = widgets.createWidgets(MemoWidgetProvider.class, R.layout.widget_middle_text, 2);
        assertEquals("first", memo(ids[0]).getText().toString());
        assertEquals("second", memo(ids[1]).getText().toString());

        widgets.getViewFor(ids[1]).findViewById(R.id.ImageBack).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("org.garvivo.android.monstermemo.ui.MainActivity", opened.getComponent().getClassName());
        assertEquals("content://org.garvivo.android.monstermemo/widget/" + ids[1], opened.getDataString());
    }

    @Test
    public void choosesTheLayoutBySizeAndShowsTheHintForAnEmptyMemo() {
        int id = widgets.createWidget(MemoWidgetProvider.class, R.layout.widget_middle_text);
        // Each pair is a stored size index and the expected text size in pixels. Index 7, outside
        // 0 to 3, draws like index 3 at 26.
        int[][] sizes = {{0, 20}, {1, 15}, {2, 11}, {3, 26}, {7, 26}};
        for (int[] size : sizes) {
            store.setTextSize(id, size[0]);
            MemoWidgetProvider.updateWidget(app, id);
            assertEquals(size[1], memo(id).getTextSize(), 0.1f);
        }
        assertEquals("Tap to write a memo", memo(id).getText().toString());
    }

    @Test
    public void deletingAWidgetRemovesItsSettingsAndAnInvalidIdLeavesThem() {
        store.setText(4, "kept");
        store.setStickyIndex(4, 2);
        // Without EXTRA_APPWIDGET_ID the broadcast names no widget, so widget 4 keeps its
        // settings.
        Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, MemoWidgetProvider.class);
        new MemoWidgetProvider().onReceive(app, deleted);
        assertEquals("kept", store.getText(4));

        // putExtra adds the id to the same intent. This second delivery removes the text and the
        // sticky index, which then read back as their defaults.
        new MemoWidgetProvider().onReceive(app, deleted.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 4));
        assertEquals("", store.getText(4));
        assertEquals(0, store.getStickyIndex(4));
    }
}
