/*
 * A ViewDragHelper drags the surface child between two left positions. The closed position is at
 * the left padding; the open one is shifted by the bottom view's measured width toward the bottom
 * view's side. Each position change, layout pass and instant move re-places the bottom view for
 * the show mode. The open flag and the listener callbacks change only in updateOpenState, once the
 * row is at rest at either end.
 */
package com.calbevel.sbc.ui.customviews.swipeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row that slides sideways to show the actions under it (edit, delete). The last child is
 * the surface; the child before it is the bottom view, shown at the edge its layout_gravity names
 * (start/left: dragged open to the right; otherwise dragged open to the left). In LayDown mode the
 * bottom view stays where it is while the surface slides; in PullOut mode it moves with it.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode { LayDown, PullOut }

    public enum DragEdge { Left, Right }

    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private ShowMode showMode = ShowMode.PullOut;
    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;
    private boolean open;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public ShowMode getShowMode() {
        return showMode;
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    /** Whether the row may be dragged to the left (opening a right-edge bottom view). */
    public boolean isLeftSwipeEnabled() {
        return leftSwipeEnabled;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    /** Whether the row may be dragged to the right (opening a left-edge bottom view). */
    public boolean isRightSwipeEnabled() {
        return rightSwipeEnabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public DragEdge getDragEdge() {
        View bottom = getBottomView();
        if (bottom == null) return DragEdge.Right;
        // Start and end gravities are first resolved against the layout direction, so START means
        // LEFT in left-to-right layouts and RIGHT in right-to-left ones. A bottom view with no
        // horizontal gravity, or a centred one, counts as Right.
        int gravity = GravityCompat.getAbsoluteGravity(((LayoutParams) bottom.getLayoutParams()).gravity,
                ViewCompat.getLayoutDirection(this)) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return gravity == Gravity.LEFT ? DragEdge.Left : DragEdge.Right;
    }

    public void open() {
        moveTo(openLeft());
    }

    public void close() {
        moveTo(getPaddingLeft());
    }

    public boolean isOpen() {
        return open;
    }

    private View getSurfaceView() {
        // With more than two children, only the last two take part; earlier children stay where
        // FrameLayout puts them.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 2);
    }

    private boolean canSwipe() {
        // The right edge opens by dragging left, so it checks leftSwipeEnabled; the left edge
        // checks rightSwipeEnabled.
        return getBottomView() != null
                && (getDragEdge() == DragEdge.Right ? leftSwipeEnabled : rightSwipeEnabled);
    }

    /** The surface's left when the row is open. */
    private int openLeft() {
        View bottom = getBottomView();
        int width = bottom == null ? 0 : bottom.getMeasuredWidth();
        // Example: with left padding 0 and a 120 px bottom view, this gives -120 for the right
        // edge and 120 for the left. A bottom view with no measured width gives the same value as
        // closed.
        return getDragEdge() == DragEdge.Right ? getPaddingLeft() - width : getPaddingLeft() + width;
    }

    private void moveTo(int left) {
        View surface = getSurfaceView();
        if (surface == null) return;
        // Animates only once laid out and when the surface is not already at the target; the open
        // state then updates when the settle ends. Otherwise the surface jumps at once and the
        // state updates here.
        if (isLaidOut() && dragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            surface.offsetLeftAndRight(left - surface.getLeft());
            placeBottomView();
            updateOpenState();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View surface = getSurfaceView();
        // Read before super.onLayout, which puts the surface back at its gravity position. The
        // offset is reapplied only if the row is open, so a half-dragged row comes back closed.
        int offset = surface == null ? 0 : surface.getLeft() - getPaddingLeft();
        super.onLayout(changed, left, top, right, bottom);
        if (surface != null && open) surface.offsetLeftAndRight(offset);
        placeBottomView();
    }

    /** LayDown: the bottom view sits at its edge; PullOut: it follows the surface's edge. */
    private void placeBottomView() {
        View surface = getSurfaceView();
        View bottom = getBottomView();
        if (surface == null || bottom == null) return;
        int left;
        if (showMode == ShowMode.LayDown) {
            // Example: width 400, no padding and a 120 px right-edge bottom view: LayDown keeps it
            // at 280 however far the surface moves.
            left = getDragEdge() == DragEdge.Right ? getWidth() - getPaddingRight() - bottom.getMeasuredWidth() : getPaddingLeft();
        } else {
            // Example: with a 400 px surface at -60, a right-edge bottom view starts at 340, so 60
            // px of it show.
            left = getDragEdge() == DragEdge.Right ? surface.getRight() : surface.getLeft() - bottom.getMeasuredWidth();
        }
        bottom.offsetLeftAndRight(left - bottom.getLeft());
    }

    private void updateOpenState() {
        View surface = getSurfaceView();
        if (surface == null || getBottomView() == null) return;
        // Positions between the two ends change nothing. Requiring open to differ from closed
        // means a zero-width bottom view never reports open.
        boolean nowOpen = surface.getLeft() == openLeft() && surface.getLeft() != getPaddingLeft();
        boolean nowClosed = surface.getLeft() == getPaddingLeft();
        if (nowOpen && !open) {
            open = true;
            // Iterating over a copy lets a listener add listeners during the callback without
            // disturbing the loop.
            for (SwipeListener l : new ArrayList<>(swipeListeners)) l.onOpen(this);
        } else if (nowClosed && open) {
            open = false;
            for (SwipeListener l : new ArrayList<>(swipeListeners)) l.onClose(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canSwipe() && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canSwipe()) return super.onTouchEvent(event);
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getSurfaceView() && canSwipe();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            View bottom = getBottomView();
            return bottom == null ? 0 : bottom.getMeasuredWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int closed = getPaddingLeft();
            int opened = openLeft();
            // Clamps to the span between closed and open, on whichever side open lies. With closed
            // 0 and open -120, -200 becomes -120 and 30 becomes 0.
            return Math.max(Math.min(closed, opened), Math.min(Math.max(closed, opened), left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            placeBottomView();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int closed = getPaddingLeft();
            int opened = openLeft();
            // Fling speed is not used; the row opens if it is past half the range. With closed 0
            // and open -120, a release at -70 opens (70 > 60) and one at -50 closes.
            boolean toOpen = Math.abs(releasedChild.getLeft() - closed) > Math.abs(opened - closed) / 2;
            dragHelper.settleCapturedViewAt(toOpen ? opened : closed, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Idle follows both a settled release and the end of an open() or close() animation,
            // so this is where those moves report their new state.
            if (state == ViewDragHelper.STATE_IDLE) updateOpenState();
        }
    }
}
