/*
 * Runnable whose run does nothing at all.
 */
package kr.co.dalraria.global.everytown;

class NoOpTask implements Runnable {
    NoOpTask() {
    }

    public void run() {
    }
}
