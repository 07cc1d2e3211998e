/*
 * Keeps a remaining-characters counter under the memo input. After each edit, the memo_limit
 * format string shows 140 minus the current length; the other two callbacks are empty.
 */
package org.garvivo.android.monstermemo.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import org.garvivo.android.monstermemo.R;

class MemoLimitWatcher implements TextWatcher {
    final MainActivity activity;
    private final EditText input;
    private final TextView counter;

    MemoLimitWatcher(MainActivity activity, EditText input, TextView counter) {
        this.activity = activity;
        this.input = input;
        this.counter = counter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String currentText = input.getText().toString();
        // For example, 25 characters shows 115; nothing here truncates the text, so past 140 the
        // count goes negative.
        counter.setText(String.format(activity.getString(R.string.memo_limit), 140 - currentText.length()));
    }

}
