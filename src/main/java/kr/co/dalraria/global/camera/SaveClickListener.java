/*
 * Starts a crop save on click, limited to one save per 3000 ms counted from the last accepted
 * click.
 */
package kr.co.dalraria.global.camera;

import android.view.View;

import kr.co.dalraria.global.everytown.R;

class SaveClickListener implements View.OnClickListener {
    final CropImage cropImage;

    SaveClickListener(CropImage cropImage) {
        this.cropImage = cropImage;
    }

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - cropImage.lastSaveTime;

        // ignore repeated clicks within 3 seconds
        if (deltaTime >= 3000) {
            cropImage.log("deltaTime: "+deltaTime);
            // The time is stamped before the save runs, so clicks during a slow save are dropped
            // too; the save is posted to the save button's queue.
            cropImage.lastSaveTime = currentTime;
            cropImage.findViewById(R.id.crop_save).post(new CropSaveTask(this));
        }
    }
}
