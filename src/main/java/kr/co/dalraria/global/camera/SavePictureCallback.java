/*
 * Handles the JPEG from a capture. It decodes the image and rotates it 180 degrees when
 * cameraFacing is 1 (reverse landscape), then writes it at quality 80 to photoFileName inside
 * storageDir. It then launches CropImage with request code 7 to produce a square crop at
 * cropFileName. IO errors are only printed, so the crop activity is launched in every case.
 */
package kr.co.dalraria.global.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class SavePictureCallback implements Camera.PictureCallback {
    final CameraActivity activity;

    SavePictureCallback(CameraActivity cameraActivity) {
        activity = cameraActivity;
    }

    public void onPictureTaken(byte[] data, Camera camera) {
        String dest = "";

        String camDir = activity.storageDir + "/";
        String cropFile = camDir + activity.cropFileName;
        String fullFile = camDir + activity.photoFileName;

        File file = new File(activity.storageDir);
        // mkdirs also creates any missing parent directories.
        if (file.exists() == false) file.mkdirs();

        try {
            FileOutputStream out = new FileOutputStream(String.format(fullFile));
            try {
                Bitmap temp = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (activity.cameraFacing == 1) {
                    temp = CameraUtils.rotateBitmapDegrees(temp, 180);
                }
                temp.compress(Bitmap.CompressFormat.JPEG, 80, out);

                out.flush();

                // Recycled once written, since only the file is used from here on.
                temp.recycle();
            } finally {
                out.close();
            }

            File photo = new File(String.format(fullFile));
            FileInputStream stream = null;
            try {
                stream = new FileInputStream(photo);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        activity.logEvent("onPictureTaken - jpeg");

        dest = cropFile;

        // The extras ask CropImage to read fullFile and write a scaled 1:1, 256x256 JPEG to
        // cropFile. The result returns to the activity under request code 7.
        Intent i = new Intent(activity, CropImage.class);

        i.putExtra("image-path", fullFile);
        i.putExtra("outputX", 256);
        i.putExtra("outputY", 256);
        i.putExtra("aspectX", 1);
        i.putExtra("aspectY", 1);
        i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        i.putExtra("scale", true);
        i.putExtra("output", dest);

        activity.startActivityForResult(i, 7);
    }
}
