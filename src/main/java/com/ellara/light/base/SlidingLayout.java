/*
 * Swipe-right-to-go-back container. bindActivity moves the activity's content under this layout,
 * and a horizontal drag that starts near the left edge scrolls that content right. On release, a
 * Scroller animates the content either back to rest or fully off screen, and once it is off screen
 * the activity's back action runs. Scroll offsets are negative while content is moved right, and a
 * shadow strip is drawn just left of the content's edge.
 */
package com.ellara.light.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.ellara.light.R;
import com.ellara.light.publicutils.AppUiHelper;

public class SlidingLayout extends FrameLayout {

    /**
     * 阴影宽度(dp)
     **/
    private final static int EDGE_DP = 15;
    /**
     * Set only by bindActivity; computeScroll calls its back action, so it must be bound before a
     * drag can finish.
     */
    private BaseActivity activity;
    private Scroller scroller;
    /**
     * True from the first qualifying horizontal move until up or cancel. Once set, moves keep
     * scrolling even if they later turn mostly vertical.
     */
    private boolean dragging = false;
    private Drawable shadowDrawable;
    private int shadowWidth;
  //拦截

    private int interceptDownX;
    private int interceptLastX;
    private int interceptLastY;



    private int touchDownX;
    private int touchLastX;

    private int touchLastY;

    public SlidingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SlidingLayout(Context context) {
        this(context, null);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化
     **/
    private void init(Context context) {
     try{
         scroller = new Scroller(context);
         shadowDrawable = getResources().getDrawable(R.drawable.sliding_layout_bg);
         // density is multiplied before the cast to int, so 1.5 gives 22 px and 3.0 gives 45 px.
         shadowWidth = (int) (EDGE_DP * getResources().getDisplayMetrics().density);
     }catch (Resources.NotFoundException e){
         AppUiHelper.getException(e);
     }


    }

    /**
     * 绑定Activity
     **/
    public void bindActivity(BaseActivity activity) {

        try {
            this.activity = activity;
            // The decor view's first child is moved inside this layout, and this layout then
            // becomes a child of the decor, so the whole window content scrolls with it.
            ViewGroup decorView = (ViewGroup) this.activity.getWindow().getDecorView();
            View decorChild = decorView.getChildAt(0);
            decorView.removeView(decorChild);
            this.addView(decorChild);
            decorView.addView(this);
        }catch (Exception e){
            AppUiHelper.getException(e);
        }

    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        boolean intercept = false;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                interceptDownX = x;
                interceptLastX = x;
                interceptLastY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                try {
                int dx = x - interceptLastX;
                int dy = y - interceptLastY;
                // Takes the gesture only for moves that started in the left half and are more
                // horizontal than vertical; children keep taps and vertical scrolls.
                boolean canScroll = interceptDownX < getWidth() / 2;
                if (canScroll && Math.abs(dx) > Math.abs(dy)) {
                    intercept = true;
                }
                interceptLastX = x;
                interceptLastY = y;
                }catch (Exception e){
                    AppUiHelper.getException(e);
                }
                break;

            case MotionEvent.ACTION_UP:
                interceptDownX = 0;
                interceptLastX = 0;
                interceptLastY = 0;
                break;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                touchLastX = x;
                touchLastY = y;
                break;

            case MotionEvent.ACTION_MOVE:

                try {
                    int dx = x - touchLastX;
                    int dy = y - touchLastY;
                    // A drag starts only from the left tenth, e.g. under 108 px on a 1080 px
                    // width. Gestures taken in the rest of the left half are consumed without
                    // dragging.
                    boolean canScroll = touchDownX < getWidth() / 10;
                    if (!dragging && canScroll && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                    }
                    if (dragging) {
                        // A finger moving right by 20 px gives offsetX -20 and a more negative
                        // scroll, shifting content right. With scrollX -10 and the finger moving
                        // left 30, the sum is 20 >= 0, so the content stops at 0 and never moves
                        // left.
                        int offsetX = touchLastX - (int) event.getX();
                        if (getScrollX() + offsetX >= 0) {
                            scrollTo(0, 0);
                        } else {
                            scrollBy(offsetX, 0);
                        }
                    }
                    touchLastX = x;
                    touchLastY = y;
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                try {
                    dragging = false;
                    touchDownX = 0;
                    touchLastX = 0;
                    touchLastY = 0;
                    // Less than a quarter revealed snaps back, e.g. under 270 px on a 1080 px
                    // width. Otherwise the content slides out. A cancelled gesture always snaps back.
                    if (event.getAction() == MotionEvent.ACTION_CANCEL || -getScrollX() < getWidth() / 4) {
                        scrollBack();
                    } else {
                        scrollOut();
                    }
                }catch (Exception e){
                    AppUiHelper.getException(e);
                }
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }


    private void scrollBack() {
       try {
           int startX = getScrollX();
           int dx = -getScrollX();
           // Animates from the current offset to 0 over 300 ms; invalidate leads to computeScroll,
           // which drives each frame.
           scroller.startScroll(startX, 0, dx, 0, 300);
           invalidate();
       }catch (Exception e){
           AppUiHelper.getException(e);
       }

    }

    private void scrollOut() {
        try {
            int startX = getScrollX();
            // Ends at -width: an offset of -300 on a 1080 px width gives dx -780.
            int dx = -getScrollX() - getWidth();
            scroller.startScroll(startX, 0, dx, 0, 300);
            invalidate();
        }catch (Exception e){
            AppUiHelper.getException(e);
        }

    }

    @Override
    public void computeScroll() {
        try {
            // Each frame moves to the Scroller's position and schedules another. Once the
            // animation has finished with the content fully off screen, the activity's back action
            // runs.
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                this.postInvalidate();
            } else if (-getScrollX() >= getWidth()) {
                activity.onBackPressed();
            }
        }catch (Exception e){
            // Failures here are printed with printStackTrace rather than sent to AppUiHelper.
            e.printStackTrace();
        }

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
            // Drawn after the children so the shadow sits on top of the content.
            drawShadow(canvas);
        }catch (Exception e){
            AppUiHelper.getException(e);
        }

    }

    /**
     * 绘制阴影
     */
    private void drawShadow(Canvas canvas) {
     try {
         shadowDrawable.setBounds(0, 0, shadowWidth, getHeight());
         canvas.save();
         // The bounds start at 0, so translating by -shadowWidth puts the strip just left of the
         // scrolled content, and it follows the content's left edge.
         canvas.translate(-shadowWidth, 0);
         shadowDrawable.draw(canvas);
         canvas.restore();
     } catch (Exception e) {
         AppUiHelper.getException(e);
     }
    }


}
