/*
 * Gallery widget that pushes each child away along the camera's z axis in proportion to its
 * distance from the center. A negative spacing makes neighbouring items overlap.
 */
package kr.co.dalraria.global.gallery;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class CoverFlowGallery extends Gallery
{
	public CoverFlowGallery(Context context) 
	{
		this(context, null);
	}

	public CoverFlowGallery(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}

	/**
	 * Shared by all instances; each constructor replaces it with a new Camera.
	 */
	private static Camera camera;

	public CoverFlowGallery(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		camera = new Camera();
		setSpacing(-40);
	}

	/**
	 * Distance is measured in item widths: a child whose center is one width from the gallery
	 * center gets z = 200, and one two widths away gets z = 400, so it draws smaller. Returning
	 * true tells the Gallery to apply t to this child.
	 */
	protected boolean getChildStaticTransformation(View v, Transformation t) 
	{
		int center = (((getWidth() - getPaddingLeft() - getPaddingRight()) / 2) + getPaddingLeft());
		int childCenter = v.getLeft() + (v.getWidth() / 2);
		final int itemWidth = v.getWidth();
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		float itemCenter = Math.abs((float)(center - childCenter) / itemWidth);
		camera.save();
		final Matrix matrix = t.getMatrix();
		double distance = 200.0 * itemCenter;
		camera.translate(0, 0, (float)distance);
		camera.getMatrix(matrix);
		// Shifting before and after the camera matrix applies the depth about the point
		// (itemWidth/2, itemWidth/2) instead of the child's top-left corner.
		matrix.preTranslate(-itemWidth/2, -itemWidth/2);
		matrix.postTranslate(itemWidth/2, itemWidth/2);
		camera.restore();
		return true;
	}
}
