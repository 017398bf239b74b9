/*
 * A sliding drawer: child 0, a RelativeLayout, is a side menu, and child 1, a DragRelativeLayout,
 * is a main panel the user drags right to reveal it. A ViewDragHelper moves the views, and its
 * callback clamps the panel's left edge (mainLeft) to 0..range. The callback also keeps the menu
 * pinned when the menu itself is dragged and chooses open or close on release. onLayout places
 * both children from width, height and mainLeft. Every position change goes through
 * dispatchDragEvent, which shifts the menu and reports progress to the DragListener.
 */
package com.easy.easyedit.ui.widget;

import static com.easy.easyedit.ui.widget.DragLayout.Status.CLOSE;
import static com.easy.easyedit.ui.widget.DragLayout.Status.DRAG;
import static com.easy.easyedit.ui.widget.DragLayout.Status.OPEN;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.nineoldandroids.view.ViewHelper;

public class DragLayout extends FrameLayout {

    /**
     * width and height come from the menu's measured size; range is 80% of width and is the
     * largest mainLeft, the open position. Example: width 1000 gives range 800.
     */
    private int width, height, mainLeft, range;

    /**
     * Cached result of the last getStatus call; dispatchDragEvent compares it with a fresh value
     * to detect transitions.
     */
    private Status status = CLOSE;

    private RelativeLayout vgLeft;

    private DragRelativeLayout vgMain;

    private ViewDragHelper dragHelper;
    private GestureDetectorCompat gestureDetector;

    public DragLayout(Context context) {
        this(context, null);
    }


    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Used only to tell horizontal scrolls from vertical ones in onInterceptTouchEvent.
        gestureDetector = new GestureDetectorCompat(context, new YScrollDetector());

        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {

                // Any child can be captured, so both the menu and the main panel are draggable.
                return true;
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return width;
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {

                // Tests mainLeft + dx, not left, so the limits follow the panel's offset even
                // while the menu is the dragged view. Example: range 800, mainLeft 790, dx 20
                // gives 800.
                if (mainLeft + dx < 0) {
                    return 0;
                } else if (mainLeft + dx > range) {
                    return range;
                }
                return left;
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {

                //记录主布局的left值
                if (changedView == vgMain) {
                    mainLeft = left;
                } else {
                    // The menu is laid back at left 0 after each move, so its reported left is
                    // roughly the step just dragged; adding it moves the panel by that step.
                    mainLeft = mainLeft + left;
                }

                //限制mainLeft的范围
                if (mainLeft < 0) {
                    mainLeft = 0;
                } else if (mainLeft > range) {
                    mainLeft = range;
                }

                //拖动的是左边布局时重新布局
                if (changedView == vgLeft) {
                    //强制让左边布局保持不动
                    vgLeft.layout(0, 0, (int) (width * 0.8), height);

                    //同时修改右边布局
                    int newRight = mainLeft + width;
                    // Reached only when the menu was dragged: the menu returns to its fixed place
                    // and the panel follows mainLeft instead.
                    vgMain.layout(mainLeft, 0, newRight, height);
                }

                //伴随动画
                dispatchDragEvent(mainLeft);

            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                // A rightward fling opens and a leftward one closes. With no velocity, the panel
                // opens past 30% of range and the menu past 70%. Example: range 800, a panel
                // released at 300 (over 240) opens, and a menu released at 500 (under 560) closes.
                if (xvel > 0) {
                    open();
                } else if (xvel < 0) {
                    close();
                } else {
                    if (releasedChild == vgMain && mainLeft > range * 0.3) {
                        open();
                    } else if (releasedChild == vgLeft && mainLeft > range * 0.7) {
                        open();
                    } else {
                        close();
                    }
                }
            }
        });

    }

    @Override
    public void computeScroll() {
        // Drives the settle started by smoothSlideViewTo in open and close; each frame moves the
        // panel and fires onViewPositionChanged until settling ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * @param fractionScroll 主布局当前的left值，除以总的范围得到拖动的百分比
     */
    private void dispatchDragEvent(int fractionScroll) {
        // Without a listener animateView is skipped too, so the menu shift only happens while a
        // listener is set.
        if (dragListener == null) {
            return;
        }
        // Example: 400 / 800 gives 0.5. If range is still 0, the float division gives NaN.
        float percent = fractionScroll / (float) range;

        //调用伴随动画
        animateView(percent);

        //向外界提供拖拽状态的接口
        dragListener.onDrag(percent);

        // The local holds the previous state; getStatus refreshes this.status from mainLeft, so
        // onClose and onOpen fire only on a change into CLOSE or OPEN.
        Status status = this.status;
        if (status != getStatus() && this.status == CLOSE) {
            dragListener.onClose();
        } else if (status != getStatus() && this.status == OPEN) {
            dragListener.onOpen();
        }

    }

    private void animateView(float percent) {
        // Example: menu width 800 gives -320 at percent 0, -160 at 0.5 and 0 when fully open.
        ViewHelper.setTranslationX(vgLeft, -vgLeft.getWidth() / 2.5f + vgLeft.getWidth() / 2.5f * percent);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        // Because of &&, the gesture detector sees an event only when the drag helper asks to
        // intercept it; the result of super is ignored.
        return dragHelper.shouldInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Exceptions from the helper are printed and swallowed, and false is returned in every
        // case.
        try {
            super.onTouchEvent(event);
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    public interface DragListener {
        void onOpen();

        void onClose();

        void onDrag(float percent);
    }

    private DragListener dragListener;

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int newW, int newH) {
        super.onSizeChanged(w, h, newW, newH);
        // Uses the menu's measured size, not w and h. range equals the menu width set in onLayout,
        // so when open the panel's left edge meets the menu's right edge.
        width = vgLeft.getMeasuredWidth();
        height = vgLeft.getMeasuredHeight();
        range = (int) (width * 0.8f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children must be in exactly this order and of these types, or the casts fail;
        // onLayout places only these two.
        vgLeft = (RelativeLayout) this.getChildAt(0);
        vgMain = (DragRelativeLayout) this.getChildAt(1);
        vgMain.setDragLayout(this);
        vgLeft.setClickable(true);
        vgMain.setClickable(true);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            // The given bounds are ignored; placing the panel at mainLeft keeps its open or closed
            // position across relayouts.
            vgLeft.layout(0, 0, (int) (width * 0.8), height);
            vgMain.layout(mainLeft, 0, mainLeft + width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void open() {
        open(true);
    }

    /**
     * The animated path lets computeScroll drive onViewPositionChanged. The immediate path sets
     * mainLeft, lays out directly and dispatches so the listener and menu shift update.
     */
    public void open(boolean animate) {
        if (animate) {

            //平滑移动
            if (dragHelper.smoothSlideViewTo(vgMain, range, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            mainLeft = range;
            vgMain.layout(range, 0, range + width, height);
            dispatchDragEvent(range);
        }
    }


    public void close() {
        close(true);
    }

    public void close(boolean animate) {
        if (animate) {
            if (dragHelper.smoothSlideViewTo(vgMain, 0, 0)) {
                //重点：请求重绘
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            mainLeft = 0;
            vgMain.layout(0, 0, width, height);
            dispatchDragEvent(0);
        }
    }

    /**
     * Derived from mainLeft on each call and stored; equality is exact, so any position strictly
     * between 0 and range is DRAG.
     */
    public Status getStatus() {
        if (mainLeft == 0) {
            status = CLOSE;
        } else if (mainLeft == range) {
            status = OPEN;
        } else {
            status = DRAG;
        }
        return status;
    }


    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // On KITKAT and later, left, top and right are zeroed, so only the bottom inset reaches
        // the base class; older versions pass the insets unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Same rule as fitSystemWindows: only the bottom system inset is kept.
            return super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom()));
        }
        return insets;
    }

    public enum Status {
        DRAG, OPEN, CLOSE;
    }

    /**
     * 由于水平滑动事件冲突，所以需要识别是否为纵向拖拽操作
     */
    private class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Ties count as horizontal, so an equal dx and dy still lets the drag proceed.
            return Math.abs(distanceY) <= Math.abs(distanceX);
        }
    }
}
