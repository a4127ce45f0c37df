/*
 * Per-row state kept in the grid view's tag: the image and progress views, the path shown and its
 * pending load.
 */
package kr.co.dalraria.global.gallery;

import android.widget.ImageView;
import android.widget.ProgressBar;

class ThumbnailViewHolder 
{
	int position;
	String path;
	ImageView image;
	ProgressBar progress;
	ThumbnailLoadTask loadTask;
}
