/*
 * Checks how InsertTextAction writes into an EditText when onFinished runs.
 */
package org.garvivo.android.monstermemo.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InsertTextActionTest {
    @Test
    public void insertsAtTheIndexOrReplacesAllAtMinusOne() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        // Index 2 of "abcd" puts X between b and c, which leaves the cursor just after it at 3.
        new InsertTextAction(null, 2, "abcd", "X", field).onFinished();
        assertEquals("abXcd", field.getText().toString());
        assertEquals(3, field.getSelectionStart());
        // Index -1 replaces the whole text, so the cursor lands at its end, 1.
        new InsertTextAction(null, -1, "abcd", "X", field).onFinished();
        assertEquals("X", field.getText().toString());
        assertEquals(1, field.getSelectionStart());
    }
}
