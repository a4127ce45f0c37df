/*
 * Send-button click listener that dispatches an Enter key-down (action 0, key code 66) to
 * TextInputPanel's static edit text, so a tap acts like pressing Enter.
 */
package kr.co.dalraria.global.everytown;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnClickListener {
    final TextInputPanel panel;

    EnterKeyListener(TextInputPanel textInputPanel) {
        panel = textInputPanel;
    }

    public void onClick(View view) {
        TextInputPanel.editText.dispatchKeyEvent(new KeyEvent(0, 66));
    }
}
