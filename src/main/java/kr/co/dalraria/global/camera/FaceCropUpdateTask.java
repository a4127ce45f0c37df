/*
 * Applies the face detection results on the handler's thread once FaceDetectTask is done. It adds
 * one highlight per face, or one centered crop when there are none, and then redraws.
 */
package kr.co.dalraria.global.camera;

import android.widget.Toast;

class FaceCropUpdateTask implements Runnable {
    final FaceDetectTask task;

    FaceCropUpdateTask(FaceDetectTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // With two or three faces the user must pick one, so waitingToPick is set and a hint toast
        // is shown below.
        task.cropImage.waitingToPick = task.faceCount > 1;
        if (task.faceCount > 0) {
            for (int i = 0; i < task.faceCount; i++) {
                task.cropToFace(task.faces[i]);
            }
        } else {
            task.cropToCenter();
        }
        task.cropImage.imageView.invalidate();
        // One face or the centered fallback leaves a single highlight, which becomes the active
        // crop and gets focus.
        if (task.cropImage.imageView.highlightViews.size() == 1) {
            task.cropImage.crop = task.cropImage.imageView.highlightViews.get(0);
            task.cropImage.crop.setFocus(true);
        }
        if (task.faceCount > 1) {
            Toast.makeText(task.cropImage, "Multi face crop help", Toast.LENGTH_SHORT).show();
        }
    }
}
