/*
 * Replaces the Toolbar's content with an inflated layout of two left icons, two right icons, a
 * right-hand text, a title and a logo, and sets them from XML attributes. Each image slot can show
 * either a plain drawable resource or a skin image named by a string resource. The title and logo
 * share one spot, and showing either one hides the other. A click listener set on the toolbar is
 * stored and given to every slot, and each setter passes the stored listener to the slot it shows,
 * so slots shown later still respond.
 */
package jp.co.torverel.sotetsulineapplication.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.databinding.LayoutToolbarBinding;

public class TorverelToolbar extends Toolbar {
	/**
	 * Binding for the inflated layout_toolbar, attached as a child of this toolbar; every getter
	 * and setter goes through it.
	 */
	private LayoutToolbarBinding binding;
	/**
	 * These ids keep what was read from XML at construction; the setters do not update them.
	 */
	protected int left1ResId;
	protected int left2ResId;
	protected int right1ResId;
	protected int right2ResId;
	protected int right2TextResId;
	protected int toolbarTileResId;
	protected int toolbarLogoResId;
	protected int skinLeft1ResId;
	protected int skinLeft2ResId;
	protected int skinRight1ResId;
	protected int skinRight2ResId;
	protected int skinToolbarLogoResId;
	protected int skinTextColorResId;
	/**
	 * Listener given to each slot when it is shown; it is null until setOnClickListener is called,
	 * so the constructor's setters pass null.
	 */
	private OnClickListener clickListener;

	public TorverelToolbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TorverelToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// attachToRoot is true, so the layout is added to this toolbar before any slot is set.
		binding = DataBindingUtil.inflate((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), R.layout.layout_toolbar, this, true);
		// The indices follow the styleable's attribute order, not the order read here. Plain
		// images are applied first, then the skin ones that are set. A skin setter given 0 hides
		// its slot, so it is not called for a missing skin attribute and a plain image stays.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TorverelToolbar, defStyleAttr, 0);
		try {
			this.left1ResId = a.getResourceId(R.styleable.TorverelToolbar_leftImage1, 0);
			setLeft1Image(this.left1ResId);
			this.left2ResId = a.getResourceId(R.styleable.TorverelToolbar_leftImage2, 0);
			setLeft2Image(this.left2ResId);
			this.right1ResId = a.getResourceId(R.styleable.TorverelToolbar_rightImage1, 0);
			setRight1Image(this.right1ResId);
			this.right2ResId = a.getResourceId(R.styleable.TorverelToolbar_rightImage2, 0);
			setRight2Image(this.right2ResId);
			this.right2TextResId = a.getResourceId(R.styleable.TorverelToolbar_rightText2, 0);
			setRight2Text(this.right2TextResId);
			this.toolbarTileResId = a.getResourceId(R.styleable.TorverelToolbar_toolbarTitle, 0);
			// The title is set before the logo, so when both attributes are present the logo is
			// shown and the title is hidden.
			setToolbarTile(this.toolbarTileResId);
			this.toolbarLogoResId = a.getResourceId(R.styleable.TorverelToolbar_toolbarLogo, 0);
			setToolbarLogo(this.toolbarLogoResId);
			this.skinLeft1ResId = a.getResourceId(R.styleable.TorverelToolbar_skinLeftImage1, 0);
			if (this.skinLeft1ResId != 0) {
				setSkinLeft1Image(this.skinLeft1ResId);
			}
			this.skinLeft2ResId = a.getResourceId(R.styleable.TorverelToolbar_skinLeftImage2, 0);
			if (this.skinLeft2ResId != 0) {
				setSkinLeft2Image(this.skinLeft2ResId);
			}
			this.skinRight1ResId = a.getResourceId(R.styleable.TorverelToolbar_skinRightImage1, 0);
			if (this.skinRight1ResId != 0) {
				setSkinRight1Image(this.skinRight1ResId);
			}
			this.skinRight2ResId = a.getResourceId(R.styleable.TorverelToolbar_skinRightImage2, 0);
			if (this.skinRight2ResId != 0) {
				setSkinRight2Image(this.skinRight2ResId);
			}
			this.skinToolbarLogoResId = a.getResourceId(R.styleable.TorverelToolbar_skinToolbarLogo, 0);
			if (this.skinToolbarLogoResId != 0) {
				setSkinToolbarLogo(this.skinToolbarLogoResId);
			}
			this.skinTextColorResId = a.getResourceId(R.styleable.TorverelToolbar_skinFontColor, 0);
			// Called even when the attribute is missing, because setSkinTextColor does nothing for
			// 0.
			setSkinTextColor(this.skinTextColorResId);
		} finally {
			a.recycle();
		}
	}

	/**
	 * These return the bound icon views themselves, the same views the shared click listener is
	 * attached to.
	 */
	public View getLeft1View() {
		return binding.iconLeft1;
	}

	public View getLeft2View() {
		return binding.iconLeft2;
	}

	public View getRight1View() {
		return binding.iconRight1;
	}

	public View getRight2View() {
		return binding.iconRight2;
	}

	/**
	 * Pattern shared by the plain image setters: a nonzero id sets the image, shows the slot and
	 * attaches the stored listener. A 0 makes the slot INVISIBLE, so it still takes up its space
	 * in the layout.
	 */
	public void setLeft1Image(int resId) {
		if (resId != 0) {
			binding.iconLeft1.setImageResource(resId);
			binding.iconLeft1.setVisibility(View.VISIBLE);
			binding.iconLeft1.setOnClickListener(this.clickListener);
			return;
		}
		binding.iconLeft1.setVisibility(View.INVISIBLE);
	}

	public void setLeft2Image(int resId) {
		if (resId != 0) {
			binding.iconLeft2.setImageResource(resId);
			binding.iconLeft2.setVisibility(View.VISIBLE);
			binding.iconLeft2.setOnClickListener(this.clickListener);
			return;
		}
		binding.iconLeft2.setVisibility(View.INVISIBLE);
	}

	/**
	 * Sets the listener on the toolbar itself, keeps it for slots shown later, and attaches it now
	 * to all seven slots, including any that are hidden.
	 */
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		this.clickListener = l;
		binding.iconLeft1.setOnClickListener(l);
		binding.iconLeft2.setOnClickListener(this.clickListener);
		binding.iconRight1.setOnClickListener(this.clickListener);
		binding.iconRight2.setOnClickListener(this.clickListener);
		binding.rightText2.setOnClickListener(this.clickListener);
		binding.titleText.setOnClickListener(this.clickListener);
		binding.logoImage.setOnClickListener(this.clickListener);
	}


	public void setRight1Image(int resId) {
		if (resId != 0) {
			binding.iconRight1.setImageResource(resId);
			binding.iconRight1.setVisibility(View.VISIBLE);
			binding.iconRight1.setOnClickListener(this.clickListener);
			return;
		}
		binding.iconRight1.setVisibility(View.INVISIBLE);
	}

	public void setRight2Image(int resId) {
		if (resId != 0) {
			binding.iconRight2.setImageResource(resId);
			binding.iconRight2.setVisibility(View.VISIBLE);
			binding.iconRight2.setOnClickListener(this.clickListener);
			return;
		}
		binding.iconRight2.setVisibility(View.INVISIBLE);
	}

	/**
	 * Unlike the image setters, 0 leaves the text and its visibility as they were.
	 */
	public void setRight2Text(int resId) {
		if (resId != 0) {
			binding.rightText2.setText(resId);
			binding.rightText2.setOnClickListener(this.clickListener);
		}
	}

	/**
	 * Skin setters pass the string the resource holds, an image code, to the slot's
	 * setSkinImageCode rather than a drawable; 0 hides the slot as it does with plain images.
	 */
	public void setSkinLeft1Image(int resId) {
		if (resId != 0) {
			binding.iconLeft1.setSkinImageCode(getResources().getString(resId));
			binding.iconLeft1.setVisibility(View.VISIBLE);
			binding.iconLeft1.setOnClickListener(this.clickListener);
			return;
		}
		binding.iconLeft1.setVisibility(View.INVISIBLE);
	}

	public void setSkinLeft2Image(int resId) {
		if (resId != 0) {
			binding.iconLeft2.setSkinImageCode(getResources().getString(resId));
			binding.iconLeft2.setVisibility(View.VISIBLE);
			binding.iconLeft2.setOnClickListener(this.clickListener);
			return;
		}
		binding.iconLeft2.setVisibility(View.INVISIBLE);
	}

	public void setSkinRight1Image(int resId) {
		if (resId != 0) {
			binding.iconRight1.setSkinImageCode(getResources().getString(resId));
			binding.iconRight1.setVisibility(View.VISIBLE);
			binding.iconRight1.setOnClickListener(this.clickListener);
			return;
		}
		binding.iconRight1.setVisibility(View.INVISIBLE);
	}

	public void setSkinRight2Image(int resId) {
		if (resId != 0) {
			binding.iconRight2.setSkinImageCode(getResources().getString(resId));
			binding.iconRight2.setVisibility(View.VISIBLE);
			binding.iconRight2.setOnClickListener(this.clickListener);
			return;
		}
		binding.iconRight2.setVisibility(View.INVISIBLE);
	}

	/**
	 * One color code from the same string resource is applied to both text views; 0 changes
	 * nothing.
	 */
	public void setSkinTextColor(int resId) {
		if (resId != 0) {
			binding.titleText.setSkinTextColorCode(getResources().getString(resId));
			binding.rightText2.setSkinTextColorCode(getResources().getString(resId));
		}
	}

	/**
	 * Like setToolbarLogo, showing a skin logo hides the title.
	 */
	public void setSkinToolbarLogo(int resId) {
		if (resId != 0) {
			binding.logoImage.setSkinImageCode(getResources().getString(resId));
			binding.logoImage.setVisibility(View.VISIBLE);
			binding.titleText.setVisibility(View.INVISIBLE);
			binding.logoImage.setOnClickListener(this.clickListener);
			return;
		}
		binding.logoImage.setVisibility(View.INVISIBLE);
	}

	/**
	 * Routes Toolbar's setTitle(int) to the layout's own title view instead of the built-in one.
	 */
	public void setTitle(int resId) {
		setToolbarTile(resId);
	}

	public void setToolbarLogo(int resId) {
		if (resId != 0) {
			binding.logoImage.setImageResource(resId);
			binding.logoImage.setVisibility(View.VISIBLE);
			binding.titleText.setVisibility(View.INVISIBLE);
			binding.logoImage.setOnClickListener(this.clickListener);
			return;
		}
		binding.logoImage.setVisibility(View.INVISIBLE);
	}

	/**
	 * Resolves the string through the App instance's resources rather than this view's context; 0
	 * becomes null and hides the title.
	 */
	public void setToolbarTile(int resId) {
		setToolbarTile(resId != 0 ? App.getInstance().getResources().getString(resId) : null);
	}

	public void setToolbarTile(String title) {
		// Null or empty text hides the title but leaves the logo's visibility unchanged.
		if (!TextUtils.isEmpty(title)) {
			binding.titleText.setText(title);
			binding.titleText.setVisibility(View.VISIBLE);
			binding.logoImage.setVisibility(View.INVISIBLE);
			binding.titleText.setOnClickListener(this.clickListener);
			return;
		}
		binding.titleText.setVisibility(View.INVISIBLE);
	}
}
