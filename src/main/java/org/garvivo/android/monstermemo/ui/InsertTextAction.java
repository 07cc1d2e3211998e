/*
 * A DelayedAction that, on finish, inserts insertText into originalText at index, writes the
 * result to editText and places the cursor just after the inserted text.
 */
package org.garvivo.android.monstermemo.ui;

import android.widget.EditText;

import org.garvivo.android.monstermemo.util.DelayedAction;

class InsertTextAction implements DelayedAction {
    final MainActivity activity;
    private final int index;
    private final String originalText;
    private final String insertText;
    private final EditText editText;

    InsertTextAction(MainActivity activity, int index, String originalText, String insertText, EditText editText) {
        this.activity = activity;
        this.index = index;
        this.originalText = originalText;
        this.insertText = insertText;
        this.editText = editText;
    }

    @Override
    public void onFinished() {
        String left = "";
        String right = "";
        // An index of -1 leaves left and right empty, so the field's whole text becomes
        // insertText.
        if (index != -1) {
            left = originalText.substring(0, index);
            right = originalText.substring(index, originalText.length());
        }
        String combined = left;
        combined += insertText;
        combined += right;
        editText.setText(combined);
        // For example, "abcd" with index 2 and insert "XY" gives "abXYcd", and the selection is 6
        // - 2 = 4, right after "XY".
        editText.setSelection(combined.length() - right.length());
    }

}
