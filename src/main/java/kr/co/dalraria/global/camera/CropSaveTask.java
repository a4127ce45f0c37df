package kr.co.dalraria.global.camera;

/** Saves the crop; posted by the save button's click listener. */
class CropSaveTask implements Runnable {
	final SaveClickListener listener;

	CropSaveTask(SaveClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.cropImage.saveCrop();
	}
}
