/*
 * Finds faces in the CropImage bitmap and turns them into crop highlights. run detects up to three
 * faces on a copy at most 256 pixels wide, then posts a FaceCropUpdateTask. That task calls
 * cropToFace for each face or cropToCenter, and both read the scale, imageMatrix and faces that
 * run stored here.
 */
package kr.co.dalraria.global.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;

class FaceDetectTask implements Runnable {
    /**
     * createScaledBitmap sets this to the shrink factor and run inverts it, so afterwards it maps
     * detector coordinates up to the full bitmap.
     */
    float scale;
    int faceCount;
    Matrix imageMatrix;
    FaceDetector.Face[] faces;
    final CropImage cropImage;

    FaceDetectTask(CropImage cropImage) {
        this.cropImage = cropImage;

        scale = 1.0f;
        // The array length caps detection at three faces.
        faces = new FaceDetector.Face[3];
    }

    final void cropToCenter() {
        HighlightView hiRect = new HighlightView(cropImage.imageView);
        int width = cropImage.bitmap.getWidth();
        int height = cropImage.bitmap.getHeight();
        Rect imageRect = new Rect(0, 0, width, height);

        // Example: a 1000x800 bitmap gives 640x640; with aspect 16:9 the height becomes 640*9/16 =
        // 360, placed at x 180, y 220.
        int cropWidth = Math.min(width, height) * 4 / 5;
        @SuppressWarnings("SuspiciousNameCombination")
        int cropHeight = cropWidth;

        if (cropImage.aspectX != 0 && cropImage.aspectY != 0) {
            if (cropImage.aspectX > cropImage.aspectY) {
                cropHeight = cropWidth * cropImage.aspectY / cropImage.aspectX;
            } else {
                cropWidth = cropHeight * cropImage.aspectX / cropImage.aspectY;
            }
        }

        int x = (width - cropWidth) / 2;
        int y = (height - cropHeight) / 2;

        RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
        hiRect.setup(imageMatrix, imageRect, cropRect, cropImage.circleCrop, cropImage.aspectX != 0 && cropImage.aspectY != 0);
        // This replaces any earlier highlights, while cropToFace adds one per face.
        cropImage.imageView.highlightViews.clear();
        cropImage.imageView.add(hiRect);
    }

    final void cropToFace(FaceDetector.Face face) {
        PointF midPoint = new PointF();
        // The box half-size is twice the eye distance in full-size pixels; eyes 20 apart at scale
        // 4 give r = 160.
        int r = ((int) (face.eyesDistance() * scale)) * 2;
        face.getMidPoint(midPoint);
        midPoint.x *= scale;
        midPoint.y *= scale;
        int midX = (int) midPoint.x;
        int midY = (int) midPoint.y;

        HighlightView hiRect = new HighlightView(cropImage.imageView);

        int width = cropImage.bitmap.getWidth();
        int height = cropImage.bitmap.getHeight();

        Rect imageRect = new Rect(0, 0, width, height);

        RectF faceRect = new RectF(midX, midY, midX, midY);
        faceRect.inset(-r, -r);
        // Each overflow is fixed by shrinking all four sides equally, which keeps the box centered
        // on the face: midX 50 with r 160 gives left -110, so the box shrinks by 110 to span
        // 0..100.
        if (faceRect.left < 0) {
            faceRect.inset(-faceRect.left, -faceRect.left);
        }

        if (faceRect.top < 0) {
            faceRect.inset(-faceRect.top, -faceRect.top);
        }

        if (faceRect.right > imageRect.right) {
            faceRect.inset(faceRect.right - imageRect.right, faceRect.right - imageRect.right);
        }

        if (faceRect.bottom > imageRect.bottom) {
            faceRect.inset(faceRect.bottom - imageRect.bottom, faceRect.bottom - imageRect.bottom);
        }

        hiRect.setup(imageMatrix, imageRect, faceRect, cropImage.circleCrop, cropImage.aspectX != 0 && cropImage.aspectY != 0);
        cropImage.imageView.add(hiRect);
    }

    private Bitmap createScaledBitmap() {
        if (cropImage.bitmap == null) {
            return null;
        }
        // Example: a bitmap 1024 wide gives scale 0.25, which run turns into 4; bitmaps 256 wide
        // or narrower keep scale 1.
        if (cropImage.bitmap.getWidth() > 256) {
            scale = 256.0F / cropImage.bitmap.getWidth();
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        return Bitmap.createBitmap(cropImage.bitmap, 0, 0,
                cropImage.bitmap.getWidth(), cropImage.bitmap.getHeight(), matrix, true);
    }

    @Override
    public void run() {

        // Captured here so the highlights built later share the view's current mapping.
        imageMatrix = cropImage.imageView.getImageMatrix();

        Bitmap faceBitmap = createScaledBitmap();
        scale = 1.0f / scale;
        // Without a bitmap or with detection off, faceCount is not set and the update falls back
        // to the centered crop.
        if (faceBitmap != null && cropImage.doFaceDetection) {
            FaceDetector detector = new FaceDetector(faceBitmap.getWidth(),
                    faceBitmap.getHeight(), faces.length);
            faceCount = detector.findFaces(faceBitmap, faces);
        }
        // createBitmap can return the source itself when nothing changes, so only a separate copy
        // is recycled.
        if (faceBitmap != null && faceBitmap != cropImage.bitmap) {
            faceBitmap.recycle();
        }

        // The highlights are built on the handler's thread, not on this one.
        cropImage.handler.post(new FaceCropUpdateTask(this));
    }
}
