/*
 * Holds a ThreadState, starting at ALLOW, and a set of BitmapFactory options. toString renders the
 * state as Cancel, Allow, or ? when it is null.
 */
package kr.co.dalraria.global.camera;

import android.graphics.BitmapFactory;

class ThreadInfo {
    public ThreadState state = ThreadState.ALLOW;
    public BitmapFactory.Options options;

    @Override
    public String toString() {
        String s = state == ThreadState.CANCEL ? "Cancel" :
                state == ThreadState.ALLOW ? "Allow" :
                        "?";
        return "thread state = " + s + ", options = " + options;
    }
}
