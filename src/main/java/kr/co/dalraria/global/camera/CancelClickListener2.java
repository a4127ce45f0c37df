/*
 * Closes the crop screen without a result: a click sets RESULT_CANCELED on the CropImage activity
 * and then finishes it.
 */
package kr.co.dalraria.global.camera;

import android.app.Activity;
import android.view.View;

class CancelClickListener2 implements View.OnClickListener{
	final CropImage cropImage;

    CancelClickListener2(CropImage cropImage) {
        this.cropImage = cropImage;
    }

    @Override
    public void onClick(View view) {
    	cropImage.setResult(Activity.RESULT_CANCELED);
    	cropImage.finish();
    }
}
