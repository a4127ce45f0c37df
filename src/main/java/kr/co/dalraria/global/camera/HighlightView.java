package kr.co.dalraria.global.camera;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import kr.co.dalraria.global.everytown.R;

/**
 * One crop rectangle over the image in the crop view. It keeps the rectangle in image
 * coordinates, maps it to the view through the image matrix, draws it with the outside darkened
 * while it has focus, and moves or resizes it as the user drags its inside or an edge.
 */
class HighlightView {
	static final int GROW_NONE = 1;
	static final int GROW_LEFT_EDGE = 1 << 1;
	static final int GROW_RIGHT_EDGE = 1 << 2;
	static final int GROW_TOP_EDGE = 1 << 3;
	static final int GROW_BOTTOM_EDGE = 1 << 4;
	static final int MOVE = 1 << 5;

	/** How near (in view pixels) a touch must be to an edge to grab it. */
	private static final float HYSTERESIS = 20F;
	/** The smallest side the crop may shrink to, in image pixels. */
	private static final float MIN_SIZE = 25F;

	final View owner;
	Matrix matrix;
	/** The crop in image coordinates. */
	RectF cropRect;
	/** The crop in view coordinates. */
	Rect drawRect;
	private RectF imageRect;
	private boolean circle;
	private boolean maintainAspectRatio;
	private float initialAspectRatio;
	private boolean focused;
	/** True while an edge is dragged: the resize handles show. */
	boolean growing;

	private final Paint focusPaint = new Paint();
	private final Paint outlinePaint = new Paint();
	private Drawable resizeDrawableWidth;
	private Drawable resizeDrawableHeight;

	HighlightView(View owner) {
		this.owner = owner;
	}

	void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspectRatio) {
		if (circle) {
			maintainAspectRatio = true;
		}
		matrix = new Matrix(m);
		this.cropRect = cropRect;
		this.imageRect = new RectF(imageRect);
		this.circle = circle;
		this.maintainAspectRatio = maintainAspectRatio;
		initialAspectRatio = cropRect.width() / cropRect.height();
		drawRect = computeLayout();

		focusPaint.setARGB(125, 50, 50, 50);
		outlinePaint.setStrokeWidth(3F);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setAntiAlias(true);

		resizeDrawableWidth = owner.getResources().getDrawable(R.drawable.camera_crop_width);
		resizeDrawableHeight = owner.getResources().getDrawable(R.drawable.camera_crop_height);
	}

	void setFocus(boolean f) {
		focused = f;
	}

	/** Maps the crop from image to view coordinates. */
	private Rect computeLayout() {
		RectF r = new RectF(cropRect);
		matrix.mapRect(r);
		return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
	}

	/** Follows a change of the image matrix. */
	void invalidate() {
		drawRect = computeLayout();
	}

	void draw(Canvas canvas) {
		if (!focused) {
			outlinePaint.setColor(0xFF000000);
			canvas.drawRect(drawRect, outlinePaint);
			return;
		}
		// Darken what lies outside the crop.
		Rect view = new Rect();
		owner.getDrawingRect(view);
		canvas.drawRect(view.left, view.top, view.right, drawRect.top, focusPaint);
		canvas.drawRect(view.left, drawRect.bottom, view.right, view.bottom, focusPaint);
		canvas.drawRect(view.left, drawRect.top, drawRect.left, drawRect.bottom, focusPaint);
		canvas.drawRect(drawRect.right, drawRect.top, view.right, drawRect.bottom, focusPaint);

		outlinePaint.setColor(0xFFFF8A00);
		if (circle) {
			canvas.drawOval(new RectF(drawRect), outlinePaint);
		} else {
			canvas.drawRect(drawRect, outlinePaint);
		}

		if (growing) {
			int left = drawRect.left;
			int right = drawRect.right;
			int top = drawRect.top;
			int bottom = drawRect.bottom;
			int halfWidthW = resizeDrawableWidth.getIntrinsicWidth() / 2;
			int halfHeightW = resizeDrawableWidth.getIntrinsicHeight() / 2;
			int halfWidthH = resizeDrawableHeight.getIntrinsicWidth() / 2;
			int halfHeightH = resizeDrawableHeight.getIntrinsicHeight() / 2;
			int xMiddle = left + (right - left) / 2;
			int yMiddle = top + (bottom - top) / 2;

			resizeDrawableWidth.setBounds(left - halfWidthW, yMiddle - halfHeightW, left + halfWidthW, yMiddle + halfHeightW);
			resizeDrawableWidth.draw(canvas);
			resizeDrawableWidth.setBounds(right - halfWidthW, yMiddle - halfHeightW, right + halfWidthW, yMiddle + halfHeightW);
			resizeDrawableWidth.draw(canvas);
			resizeDrawableHeight.setBounds(xMiddle - halfWidthH, top - halfHeightH, xMiddle + halfWidthH, top + halfHeightH);
			resizeDrawableHeight.draw(canvas);
			resizeDrawableHeight.setBounds(xMiddle - halfWidthH, bottom - halfHeightH, xMiddle + halfWidthH, bottom + halfHeightH);
			resizeDrawableHeight.draw(canvas);
		}
	}

	/** Which part of the crop a touch at (x, y) in view coordinates grabs. */
	int getHit(float x, float y) {
		Rect r = computeLayout();
		int retval = GROW_NONE;
		boolean verticalCheck = (y >= r.top - HYSTERESIS) && (y < r.bottom + HYSTERESIS);
		boolean horizCheck = (x >= r.left - HYSTERESIS) && (x < r.right + HYSTERESIS);

		if ((Math.abs(r.left - x) < HYSTERESIS) && verticalCheck) {
			retval |= GROW_LEFT_EDGE;
		}
		if ((Math.abs(r.right - x) < HYSTERESIS) && verticalCheck) {
			retval |= GROW_RIGHT_EDGE;
		}
		if ((Math.abs(r.top - y) < HYSTERESIS) && horizCheck) {
			retval |= GROW_TOP_EDGE;
		}
		if ((Math.abs(r.bottom - y) < HYSTERESIS) && horizCheck) {
			retval |= GROW_BOTTOM_EDGE;
		}
		if (retval == GROW_NONE && r.contains((int) x, (int) y)) {
			retval = MOVE;
		}
		return retval;
	}

	/** Applies a drag of (dx, dy) view pixels to the part grabbed (edge, from getHit). */
	void handleMotion(int edge, float dx, float dy) {
		Rect r = computeLayout();
		if (edge == GROW_NONE || r.width() == 0 || r.height() == 0) {
			return;
		}
		// View pixels to image pixels
		float xDelta = dx * (cropRect.width() / r.width());
		float yDelta = dy * (cropRect.height() / r.height());
		if (edge == MOVE) {
			moveBy(xDelta, yDelta);
		} else {
			if (((GROW_LEFT_EDGE | GROW_RIGHT_EDGE) & edge) == 0) {
				xDelta = 0;
			}
			if (((GROW_TOP_EDGE | GROW_BOTTOM_EDGE) & edge) == 0) {
				yDelta = 0;
			}
			growBy((((edge & GROW_LEFT_EDGE) != 0) ? -1 : 1) * xDelta, (((edge & GROW_TOP_EDGE) != 0) ? -1 : 1) * yDelta);
		}
	}

	/** Moves the crop by (dx, dy) image pixels, keeping it inside the image. */
	void moveBy(float dx, float dy) {
		cropRect.offset(dx, dy);
		cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
		cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
		drawRect = computeLayout();
		owner.invalidate();
	}

	/**
	 * Grows the crop by dx image pixels on the left and on the right, and dy on the top and on
	 * the bottom (shrinks for negative values), keeping the aspect ratio when it is locked.
	 */
	void growBy(float dx, float dy) {
		if (maintainAspectRatio) {
			if (dx != 0) {
				dy = dx / initialAspectRatio;
			} else if (dy != 0) {
				dx = dy * initialAspectRatio;
			}
		}

		// Grow no wider or taller than the image.
		RectF r = new RectF(cropRect);
		if (dx > 0F && r.width() + 2 * dx > imageRect.width()) {
			dx = (imageRect.width() - r.width()) / 2F;
			if (maintainAspectRatio) {
				dy = dx / initialAspectRatio;
			}
		}
		if (dy > 0F && r.height() + 2 * dy > imageRect.height()) {
			dy = (imageRect.height() - r.height()) / 2F;
			if (maintainAspectRatio) {
				dx = dy * initialAspectRatio;
			}
		}
		r.inset(-dx, -dy);

		// Shrink no smaller than MIN_SIZE.
		if (r.width() < MIN_SIZE) {
			r.inset(-(MIN_SIZE - r.width()) / 2F, 0F);
		}
		float heightCap = maintainAspectRatio ? (MIN_SIZE / initialAspectRatio) : MIN_SIZE;
		if (r.height() < heightCap) {
			r.inset(0F, -(heightCap - r.height()) / 2F);
		}

		// Put it back inside the image.
		if (r.left < imageRect.left) {
			r.offset(imageRect.left - r.left, 0F);
		} else if (r.right > imageRect.right) {
			r.offset(-(r.right - imageRect.right), 0);
		}
		if (r.top < imageRect.top) {
			r.offset(0F, imageRect.top - r.top);
		} else if (r.bottom > imageRect.bottom) {
			r.offset(0F, -(r.bottom - imageRect.bottom));
		}

		cropRect.set(r);
		drawRect = computeLayout();
		owner.invalidate();
	}

	/** The crop in image pixels. */
	Rect getCropRect() {
		return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
	}
}
