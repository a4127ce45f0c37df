/*
 * Clears the tablet input text and hides its container (GONE), but only while isReady reports
 * true.
 */
package kr.co.dalraria.global.everytown;

class ResetInputTask implements Runnable {
    ResetInputTask() {
    }

    public void run() {
        if (everytown.tabletUi.isReady()) {
        	everytown.tabletUi.setInputText("");
        	everytown.tabletUi.setContainerVisible(false);
        }
    }
}
