/*
 * Draws a skin image fetched by code, scaled to the view's width and cropped from its bottom edge.
 * The image code comes from the skinImage attribute and the skin from stored preferences. loadSkin
 * asks SkinManager for the drawable, and rebuildBitmap turns it into a scaled bitmap plus source
 * and destination rectangles that onDraw paints. Scaling needs a width, so a load before the first
 * size change is only marked pending and runs from onSizeChanged. A local skin-changed broadcast
 * received while attached reloads the image.
 */
package jp.co.torverel.sotetsulineapplication.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.util.Logger;
import jp.co.torverel.sotetsulineapplication.util.SkinManager;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;

public class KanbanImageView extends AppCompatImageView {
	protected String skinImageCode;
	protected Drawable drawable;
	protected Bitmap bitmap;
	protected Rect srcRect;
	protected Rect dstRect;
	/**
	 * Set when loadSkin runs before the view has a width; onSizeChanged consumes it.
	 */
	protected boolean pendingLoad;
	protected int alignment;
	protected int width;
	protected int height;
	private TypedArray styledAttributes;
	private SkinManager skinManager;
	private BroadcastReceiver skinChangeReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			KanbanImageView.this.loadSkin();
		}
	};

	public KanbanImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KanbanImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	public void loadSkin() {
		// Width stays 0 until the first onSizeChanged, so the call from init is deferred.
		if (this.width == 0) {
			pendingLoad = true;
		} else {
			String skinCode = TorverelPreferenceManager.getInstance().getSkinCode();
			// With no skinImage attribute nothing is loaded, and whatever the base ImageView shows
			// stays.
			if (!TextUtils.isEmpty(skinImageCode)) {
				skinManager.loadDrawable(skinCode, skinImageCode, new SkinManager.SkinLoadCallback() {
					@Override
					public void onDrawableLoaded(Drawable drawable) {
						// A null result keeps the previous drawable and bitmap.
						if (drawable != null) {
							KanbanImageView.this.drawable = drawable;
							KanbanImageView.this.rebuildBitmap();
						}
					}
				});
			}
		}
	}

	protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
		this.skinManager = SkinManager.create();
		this.styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.KanbanImageView);
		try {
			this.alignment = this.styledAttributes.getInt(R.styleable.KanbanImageView_kanbanAlignment, 0);
			this.skinImageCode = this.styledAttributes.getString(R.styleable.KanbanImageView_skinImage);
		} finally {
			this.styledAttributes.recycle();
		}
		loadSkin();
	}

	public void rebuildBitmap() {
		// Only bitmap drawables are drawn; any other type leaves the previous bitmap and
		// rectangles in place.
		if (this.drawable != null && (this.drawable instanceof BitmapDrawable)) {
			this.bitmap = ((BitmapDrawable) this.drawable).getBitmap();
			int originalWidth = this.bitmap.getWidth();
			int originalHeight = this.bitmap.getHeight();
			// Uniform scale that fits the bitmap's width to the view's width; for example, a
			// 400x300 bitmap in a 200x100 view scales by 0.5 to 200x150.
			float scale = ((float) this.width) / ((float) originalWidth);
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			try {
				this.bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, originalWidth, originalHeight, matrix, false);
			} catch (Exception e) {
				Logger.logInfo("sotetsuline", "KanbanImageView " + e);
			}
			int newWidth = this.bitmap.getWidth();
			int newHeight = this.bitmap.getHeight();
			int srcLeft;
			int srcTop;
			int srcRight;
			// Both branches take the bottom of the image: srcTop = 150 - 100 = 50 in the example,
			// giving the source 0,50,200,150. Alignment 1 keeps the right edge; otherwise any
			// leftover width is split evenly between both sides.
			if (this.alignment == 1) {
				srcLeft = newWidth - this.width;
				srcTop = newHeight - this.height;
				srcRight = newWidth;
			} else {
				srcLeft = (newWidth - this.width) / 2;
				srcTop = newHeight - this.height;
				srcRight = newWidth - srcLeft;
			}
			this.srcRect = new Rect(srcLeft, srcTop, srcRight, newHeight);
			this.dstRect = new Rect(0, 0, this.width, this.height);
			invalidate();
		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!(this.srcRect == null || this.dstRect == null || this.bitmap == null)) {
			canvas.drawBitmap(this.bitmap, this.srcRect, this.dstRect, new Paint());
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered only while attached, paired with the unregister in onDetachedFromWindow.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.skinChangeReceiver, new IntentFilter("action_skin_changed"));
	}

	/**
	 * Removes the receiver so a detached or destroyed view is neither kept nor reloaded by skin
	 * changes. The next attach registers it again.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.skinChangeReceiver);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.width = w;
		this.height = h;
		if (this.pendingLoad) {
			loadSkin();
			this.pendingLoad = false;
		} else {
			// An image loaded at the old size is scaled and cropped again.
			rebuildBitmap();
		}
	}
}
