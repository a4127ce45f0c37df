/*
 * Handles message 1, which carries an image path under "name" and a bitmap under "bmp", and
 * appends both to the static adapter; other message codes are ignored.
 */
package kr.co.dalraria.global.gallery;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class GalleryHandler extends Handler
{
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
			{
				String path = msg.getData().getString("name");
				Bitmap bmp = (Bitmap)msg.getData().get("bmp");
				GalleryActivity.adapter.addImage(path, bmp);
				break;
			}	
		}
	}
}
