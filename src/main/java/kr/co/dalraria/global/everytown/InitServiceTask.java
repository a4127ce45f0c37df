/*
 * Gets the WemeManager instance first, then requests publish permission through WemeManager.
 */
package kr.co.dalraria.global.everytown;

import kr.co.dalraria.global.weme.WemeManager;

class InitServiceTask implements Runnable {
    InitServiceTask() {
    }

    public void run() {
        WemeManager.getInstance();
        WemeManager.requestPublishPermission();
    }
}
