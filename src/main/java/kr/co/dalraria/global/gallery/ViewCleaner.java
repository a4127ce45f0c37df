package kr.co.dalraria.global.gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/** Lets go of a finished screen's drawables, so their bitmaps can be freed. */
class ViewCleaner
{
	/** Detaches the drawables of root and everything under it, and empties its groups. */
	static void clean(View root)
	{
		if (root == null) return;
		if (root.getBackground() != null)
		{
			root.getBackground().setCallback(null);
		}
		if (root instanceof ImageView)
		{
			ImageView image = (ImageView)root;
			if (image.getDrawable() != null)
			{
				image.getDrawable().setCallback(null);
			}
			image.setImageDrawable(null);
		}
		if (root instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup)root;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				clean(group.getChildAt(i));
			}
			// An AdapterView's children belong to its adapter; removeAllViews throws there.
			if (!(root instanceof AdapterView))
			{
				group.removeAllViews();
			}
		}
	}
}
