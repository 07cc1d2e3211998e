/*
 * Click handler that closes its dialog, resets the activity's dialog state, empties the given memo
 * field and then asks the activity to save the memo.
 */
package org.garvivo.android.monstermemo.ui;

import android.view.View;
import android.widget.EditText;

import org.garvivo.android.monstermemo.util.DialogBuilder;

/**
 * メモをクリアする
 */
class ClearTextListener implements View.OnClickListener{

    final MainActivity activity;

    private final DialogBuilder dialog;
    private final EditText textField;

    ClearTextListener(MainActivity activity, DialogBuilder dialog, EditText textField) {
        this.activity = activity;
        this.dialog = dialog;
        this.textField = textField;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
        activity.clearDialogState();
        textField.setText("");  //入力値をクリア
        // Saving runs after the field is emptied, so a save that reads the field stores an empty
        // memo.
        activity.saveMemo();        //入力値を保存する
    }
}
