/*
 * Last exit step, posted to the UI thread by PausePulseTask: finishes the activity held in
 * everytown.context, then calls exitApp on the shared instance.
 */
package kr.co.dalraria.global.everytown;

class ExitTask implements Runnable {
    final PausePulseTask task;

    ExitTask(PausePulseTask pausePulseTask) {
        task = pausePulseTask;
    }

    public void run() {
        ((everytown) everytown.context).finishActivity();
        everytown.instance.exitApp();
    }
}
