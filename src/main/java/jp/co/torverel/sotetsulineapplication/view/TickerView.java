/*
 * Scrolls one ticker item at a time leftward across the view, starting at the display's right
 * edge, with a Handler that moves a horizontal LinearLayout by distance pixels every speed
 * milliseconds. setTickerItems stops any running loop and builds a text view for the first item.
 * startTicker then begins the frame loop. When the text has fully passed the left edge, the loop
 * hides it, moves to the next item (wrapping to the first) and rebuilds the text. A transparent
 * overlay on top takes clicks for items that have a URL. Scroll position, width and index are kept
 * across instance-state save and restore.
 */
package jp.co.torverel.sotetsulineapplication.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView;

public class TickerView extends FrameLayout {

	/**
	 * Only hosts tickerLayout; its touch listener consumes every event, so the user cannot scroll
	 * it by hand.
	 */
	HorizontalScrollView scrollView;
    // 流れるレイアウト
	protected LinearLayout tickerLayout;

	/**
	 * Transparent view added after scrollView, so it lies on top and receives clicks over the
	 * whole ticker.
	 */
	protected View overlay;
	
	protected List<TickerItem> items;
	
    protected OnTickerViewListener listener;
    
    /**
     * currentPosition is the left edge of tickerLayout in pixels, startPosition the edge it
     * restarts from, textWidth the width used to decide when the text has left the screen, and
     * startDelay the delay in ms before the first frame.
     */
    protected int startDelay, currentPosition, startPosition, textWidth;
    protected int currentIndex;

    protected float textSize;
    /**
     * speed is the delay in ms between frames and distance the pixels moved per frame; with the
     * defaults, 4 px every 30 ms is about 133 px per second.
     */
    protected int speed, distance;

	/**
	 * Null until startTicker first runs with items; setTickerItems sets it back to null so the
	 * next start recomputes the start position.
	 */
	protected TickerHandler handler;
	protected Paint paint = new Paint();
	protected Rect textBounds = new Rect();
    
	/**
	 * Created without a Looper argument, so frames run on the looper of the thread that calls
	 * startTicker.
	 */
	private class TickerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the only frame message; each one reposts itself, so the loop runs until
            // removeMessages(1) is called.
            switch (msg.what) {
                case 1:
                    int left = currentPosition;
                    // Places the layout by hand at currentPosition, keeping its current top and
                    // bottom and using textWidth as its width.
                    tickerLayout.layout(left, tickerLayout.getTop(), left + textWidth, tickerLayout.getBottom());
                    tickerLayout.setVisibility(VISIBLE);
                    currentPosition -= distance;
                    // Example with a display width of 1080, textWidth 300 and distance 4: the
                    // position after n frames is 1080 - 4n, which first drops below -300 at n =
                    // 346, and the text then wraps to the next item.
                    if (currentPosition < -textWidth) {
                        tickerLayout.setVisibility(INVISIBLE);
                        currentPosition = startPosition;
                        currentIndex++;
                        // Wraps the index back to the first item after the last one.
                        if (items != null && currentIndex >= items.size()) {
                            currentIndex = 0;
                        }
                        showCurrentItem();
                    }
                    // Rescheduled after a wrap as well, so the next item starts moving from
                    // startPosition on the following frame.
                    sendEmptyMessageDelayed(1, speed);
                    break;
            }
        }
    }

	public TickerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Defaults when an attribute is absent: text size 0 px, speed 30 ms and distance 4 px.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TickerView, defStyle, 0);
		try {
            textSize = ta.getDimensionPixelSize(R.styleable.TickerView_tickerTextSize, 0);
            speed = ta.getInt(R.styleable.TickerView_tickerSpeed, 30);
            distance = ta.getInt(R.styleable.TickerView_tickerDistance, 4);
        } finally {
            ta.recycle();
        }

        initViews();
	}

	/**
     * View を生成する
     */
    public void initViews() {
        // Lets children draw outside their own bounds, since tickerLayout is laid out at positions
        // beyond the visible area.
        setClipChildren(false);
        setClipToPadding(false);

        scrollView = new HorizontalScrollView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(params);
        // Stretches tickerLayout to at least the viewport width.
        scrollView.setFillViewport(true);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setForegroundGravity(Gravity.RIGHT);
        scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        addView(scrollView);
        
        // Delay before the first frame; a state restore replaces it with speed.
        startDelay = 200;
        
        tickerLayout = new LinearLayout(getContext());
        tickerLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Kept hidden until the first frame has positioned it, so the text does not appear at its
        // default position.
        tickerLayout.setVisibility(INVISIBLE);
        scrollView.addView(tickerLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        overlay = new View(getContext());
        LayoutParams overlayParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        overlay.setLayoutParams(overlayParams);
        // Added last, so it draws above scrollView and gets touches first.
        addView(overlay);
    }
    
    private void showCurrentItem() {
        // With no items the current content is left as it is.
        if (items == null || items.size() == 0) {
            return;
        }

        TickerItem item = items.get(currentIndex);
        // An item with null text leaves the previous text view and width in place.
        if (item.getText() == null) {
            return;
        }

        // Only one text view is shown at a time; the previous item's view is removed.
        tickerLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;

        TextView currentTextView = new SkinTextView(getContext());
        currentTextView.setLayoutParams(params);
        currentTextView.setText(item.getText());
        currentTextView.setMaxLines(1);
        // Pixel units, because textSize holds a raw pixel value from the attribute or the setter.
        currentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        currentTextView.setTextColor(ContextCompat.getColor(App.getInstance(),
                item.isAlert() ? R.color.ticker_alert_text : R.color.ticker_normal_text));
        tickerLayout.addView(currentTextView);

        paint.setTextSize(currentTextView.getTextSize());
        paint.getTextBounds(item.getText(), 0, item.getText().length(), textBounds);
        // Measures with the text view's own size and adds an 8 px margin; for example, bounds left
        // 2 and width 290 give 300.
        textWidth = textBounds.left + textBounds.width() + 8;
        
        // The listener is set only for items with a URL and cleared for the others. It reports
        // whatever item is current at click time, not the item that set it.
        if (!TextUtils.isEmpty(item.getUrl())) {
            overlay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(items.get(currentIndex));
                }
            });
        } else {
            overlay.setOnClickListener(null);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Reads the same keys that onSaveInstanceState writes, so the key strings must stay in
        // step.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            currentPosition = bundle.getInt("mCurrentLPosition");
            startPosition = bundle.getInt("mStartPosition");
            textWidth = bundle.getInt("mTextTotalWidth");
            currentIndex = bundle.getInt("mCurrentItemIndex");
            // The first frame after a restore waits one frame interval instead of the initial
            // delay.
            startDelay = speed;
            // Unwraps the parent's own state so FrameLayout restores what it saved.
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }
    
    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the parent's state together with the scroll fields in one Bundle.
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putInt("mCurrentLPosition", currentPosition);
        bundle.putInt("mStartPosition", startPosition);
        bundle.putInt("mTextTotalWidth", textWidth);
        bundle.putInt("mCurrentItemIndex", currentIndex);
        return bundle;
    }

    /**
     * TickerViewを開始
     */
    public void startTicker() {
        // Without items nothing is scheduled and handler stays null.
        if (items == null || items.size() == 0) {
            return;
        }

        // The first branch runs on the first start after construction or setTickerItems; the else
        // branch resumes an existing loop.
        if (handler == null) {
            handler = new TickerHandler();
            handler.sendEmptyMessageDelayed(1, startDelay);

            // The text starts at the display's right edge, measured from the display size rather
            // than this view's width.
            startPosition = App.getInstance().getDisplaySize().x;
            currentPosition = startPosition;
            // handlerのmessageを処理するときにtextWidthが存在してない場合に再計算
            if (textWidth == 0) {
                TextView currentTextView = (TextView) tickerLayout.getChildAt(0);
                if (currentTextView != null && currentTextView.getText() != null) {
                    String text = currentTextView.getText().toString();
                    paint.setTextSize(currentTextView.getTextSize());
                    paint.getTextBounds(text, 0, text.length(), textBounds);
                    textWidth = textBounds.left + textBounds.width();
                }
            }

        } else {
            // Removes any pending frame first so that only one loop is queued.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, speed);
        }
    }

    public void stopTicker() {
        if (handler != null) {
            // Keeps the handler and positions, so the next startTicker takes the resume branch.
            handler.removeMessages(1);
        }
    }

    public void setTickerItems(List<TickerItem> items) {
        // items を変更する一連の流れをある程度手動で行う
        stopTicker();
        // Restarts from the first item of the new list.
        currentIndex = 0;
        this.items = items;
        tickerLayout.setVisibility(INVISIBLE);
        // Dropping the handler makes the next startTicker reset the position to the right edge;
        // stopTicker above has already removed its queued frames.
        handler = null;
        // Builds the first item's view only; scrolling needs a startTicker call.
        showCurrentItem();
    }

    public void setDistance(int distance) {
        // Used from the next frame on.
        this.distance = distance;
    }

    public void setOnTickerViewListener(OnTickerViewListener listener) {
        this.listener = listener;
    }

    public void setSpeed(int speed) {
        // Used as the delay for the next frame scheduled.
        this.speed = speed;
    }

    public void setTextSize(float textSize) {
        // Affects only text views built afterwards by showCurrentItem.
        this.textSize = textSize;
    }

    public interface OnTickerViewListener {
        void onItemClick(TickerItem item);
    }

    /**
     * Immutable ticker entry; a non-empty url makes it clickable, and alert selects the alert text
     * colour.
     */
    public static class TickerItem {
        private String text;
        private String url;
        private boolean alert;

        public TickerItem(String text, String url, boolean alert) {
            this.text = text;
            this.url = url;
            this.alert = alert;
        }

        public boolean isAlert() {
            return alert;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }
    }

}
