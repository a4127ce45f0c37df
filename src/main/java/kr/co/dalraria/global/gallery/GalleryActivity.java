/*
 * Activity that shows device images in a five-column grid and hands the tapped image to CropImage
 * for a square 256x256 crop. onCreate sizes the grid, wires the listeners and starts
 * GalleryLoadTask. loadImagePaths, preloadThumbnails and bindAdapter are package-visible loading
 * steps that work on the static adapter shared with the listeners and GalleryHandler. When the
 * crop returns OK under request code 7, this activity finishes with RESULT_OK and an empty intent,
 * so the cropped image exists only at the output path given in the crop request.
 */
package kr.co.dalraria.global.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import kr.co.dalraria.global.camera.CropImage;
import kr.co.dalraria.global.everytown.R;
import kr.co.dalraria.global.util.AppPackages;
import kr.co.dalraria.global.util.LanguageTable;

import org.cocos2dx.lib.Cocos2dxTypefaces;

public class GalleryActivity extends Activity
{
	private final String tag = "GalleryActivity";
	/**
	 * Static so GalleryHandler and the listeners can reach it; onDestroy releases it and sets it
	 * to null.
	 */
	static ThumbnailGalleryAdapter adapter;
	
	Context context;
	private static Handler handler;
	private String galleryDir, fileName;
	GridView gridView;
	private Button cancelButton;
	
	/**
	 * -1 means nothing has been clicked or highlighted yet; the item listeners set these values.
	 */
	int selectedPosition = -1, highlightedPosition = -1;
	public static final int SELECT_MODE = 1;
		
	private int imageCount = 0;
	
	ArrayList<String> imagePaths = new ArrayList<String>();
	
	public static final int COLUMN_COUNT = 5;
	/**
	 * Default until onCreate derives it from the screen width; the adapter reads it for view size
	 * and decode sampling.
	 */
	public static int thumbnailSize = 256;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		Log.d(tag, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_gallery);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
	    {
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	    }
		
		context = this;
		handler = new GalleryHandler();
		galleryDir = AppPackages.getStorageDir(this);
		fileName = "feverCrop.jpg";
		
		gridView = (GridView)findViewById(R.id.custom_gallery);
		// On a 1080-pixel-wide screen this gives 1080 / 5 - 12 = 204 pixels per column, leaving
		// room for the 5-pixel spacing.
		thumbnailSize = getResources().getDisplayMetrics().widthPixels / COLUMN_COUNT - 12;		
		gridView.setColumnWidth(thumbnailSize);
		gridView.setHorizontalSpacing(5);
		gridView.setVerticalSpacing(10);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		
		gridView.setOnTouchListener(new GalleryTouchListener(this));

		gridView.setOnItemClickListener(new GalleryItemClickListener(this));
		gridView.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
		gridView.setOnScrollListener(new GalleryScrollListener(this));
		
		cancelButton = (Button)findViewById(R.id.gallery_cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		
		//settings of the text
		Typeface tex = Cocos2dxTypefaces.get(this, "SourceHanSansK-Bold.otf");
		TextView texting = (TextView)findViewById(R.id.gallery_text);
		texting.setTypeface(tex);
		texting.setPaintFlags(texting.getPaintFlags()|Paint.FAKE_BOLD_TEXT_FLAG);
		texting.setText(LanguageTable.getInstance().getString2("show_gallery_text"));
				
		GalleryLoadTask glt = new GalleryLoadTask(this);
		glt.execute();
	}
	
	@Override
    public void onDestroy() 
	{
		Log.d(tag, "onDestroy");
		// release cancels warmup and waits for it, recycles bitmaps added through the handler,
		// clears the memory cache and closes the disk cache before the static is cleared.
		if (adapter != null)
		{
			adapter.release();
			adapter = null;
		}
		
		ViewCleaner.clean(getWindow().getDecorView());
        System.gc();

        super.onDestroy();
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		Log.d(tag, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
			// 7 is the request code startCrop uses; a cancelled crop leaves the gallery open.
			case 7:
			{
				if(resultCode == RESULT_OK)
				{
					setResult(RESULT_OK, new Intent());
					finish();
				}
				break;
			}
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	final void loadImagePaths()
	{
		String absolute;
		String[] imgColumns = {MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATA};
		
		// Queries the external image store for each image's bucket name and file path.
		Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imgColumns, "", null, "");
		
		// A null cursor leaves imagePaths and imageCount unchanged.
		if (imageCursor != null)
		{
			imageCount = imageCursor.getCount();
			
			for (int i = 0; i < imageCount; i++)
			{
				imageCursor.moveToNext();
			
				absolute = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
				
				try 
				{  
				    // Only paths whose file still exists are kept, so imagePaths can be shorter
				    // than imageCount.
				    File f = new File(absolute);  
				    if (f.exists())
				    	imagePaths.add(absolute);
				}   
				catch (Exception e)
				{   
				    e.printStackTrace();
				}  
			}
			imageCursor.close();
		}
	}
	
	/**
	 * Loads at most the first 15 thumbnails on the calling thread; the static adapter must already
	 * be set.
	 */
	final void preloadThumbnails()
	{
		int i = 0;
		for (String path : imagePaths)
		{
			if (i >= 15) break;
			adapter.loadThumbnail(path);
			++i;
		}
	}
	
	final void bindAdapter()
	{
		gridView.setAdapter(adapter);
	}
	
	/**
	 * Requests a 1:1 crop scaled to a 256x256 JPEG and written to feverCrop.jpg in the app storage
	 * directory; the result arrives in onActivityResult with code 7.
	 */
	final void startCrop(String sourcePath)
	{
		String outputPath = galleryDir + "/" + fileName;
		
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", sourcePath);
		intent.putExtra("outputX", 256);
		intent.putExtra("outputY", 256);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputPath);
		
		startActivityForResult(intent, 7);
	}
}
