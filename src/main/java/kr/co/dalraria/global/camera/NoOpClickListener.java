/*
 * Click listener that does nothing; CameraUtils hands out one shared instance.
 */
package kr.co.dalraria.global.camera;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    public void onClick(View v) {
    }
}
