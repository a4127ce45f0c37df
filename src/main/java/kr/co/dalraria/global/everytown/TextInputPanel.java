/*
 * Drives a text input overlay made of an edit text, a status line, a send button and a progress
 * bar, kept in static fields shared by every instance and by the package's tasks. The constructor
 * marks the panel ready, but the view methods need setup to have run first. setup fills the static
 * views and wires the send button to act as Enter. Text sizes and the container height depend on
 * the platform version read in setup.
 */
package kr.co.dalraria.global.everytown;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxEditText;

import kr.co.dalraria.global.util.AppPackages;

public class TextInputPanel {
    private static Activity activity;
    static Cocos2dxEditText editText;
    private static LinearLayout container;
    private static TextView statusText;
    private static Button sendButton;
    static ProgressBar progressBar;
    private static boolean ready;
    private static boolean marshmallowOrLater;

    TextInputPanel(Activity activity) {
        TextInputPanel.activity = activity;
        ready = false;
        setReady();
    }

    public void setReady() {
        ready = true;
    }

    public void setStatusTextSize(int size) {
        statusText.setTextSize(size);
    }

    /**
     * Formats as "current / total"; for example, 3 and 10 give "3 / 10".
     */
    public void showCount(int current, int total) {
        statusText.setText(new StringBuilder(String.valueOf(current)).append(" / ").append(String.valueOf(total)).toString());
    }

    public void setInputText(String text) {
        editText.setText(text);
    }

    public void setup(Cocos2dxEditText editText, LinearLayout container, TextView statusText, Button sendButton, ProgressBar progressBar) {
        TextInputPanel.editText = editText;
        TextInputPanel.container = container;
        TextInputPanel.statusText = statusText;
        TextInputPanel.sendButton = sendButton;
        TextInputPanel.progressBar = progressBar;
        TextInputPanel.sendButton.setOnClickListener(new EnterKeyListener(this));
        // The status text is 14 sp when the reported Android version is below 7.0, and 16 sp
        // otherwise.
        if (AppPackages.getAndroidVersion(activity) < 7.0d) {
            setStatusTextSize(14);
        } else {
            setStatusTextSize(16);
        }
        if (Build.VERSION.SDK_INT < 23) {
            marshmallowOrLater = false;
        } else {
            marshmallowOrLater = true;
        }
    }

    public void setContainerVisible(boolean visible) {
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden container takes no layout space.
        container.setVisibility(visible ? 0 : 8);
    }

    public void setContainerHeight(int height) {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        // Heights from 1 to 99 become 395; zero and negative values pass through unchanged.
        if (height > 0 && height < 100) {
            height = 395;
        }
        // On API 23 and later the container gets 71% of the height and is pushed down by the rest.
        // For example, 395 gives h = 280 and a top margin of 115.
        if (marshmallowOrLater) {
            int h = (int) (height * 0.71d);
            params.height = h;
            FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(params);
            panelParams.topMargin = height - h;
            container.setLayoutParams(panelParams);
            editText.setTextSize(14.0f);
            return;
        }
        params.height = height;
        container.setLayoutParams(new FrameLayout.LayoutParams(params));
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Posting through the bar runs the change on the UI thread, so callers on other threads can
     * use these methods.
     */
    public void showProgress() {
        progressBar.post(new ShowProgressTask(this));
    }

    public void hideProgress() {
        progressBar.post(new HideProgressTask(this));
    }
}
