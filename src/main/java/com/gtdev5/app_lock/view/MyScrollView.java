/*
 * Reports when a ScrollView whose first child holds the content reaches its top or bottom edge.
 * onScrollChanged recomputes both edge states on every scroll and compares them with the states
 * saved from the previous call. A listener callback therefore fires only on the move into an edge,
 * not on every pixel scrolled while resting there.
 */
package com.gtdev5.app_lock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 能告知滚动到顶部或底部的 ScrollView：每次进入底部（或顶部）时通知一次监听者。
 */
public class MyScrollView extends ScrollView {

    private ISmartScrollChangedListener mListener;
    /**
     * These hold the edge states from the previous scroll event; they are the only state carried
     * between calls.
     */
    private boolean isScrolledToTop = false;
    private boolean isScrolledToBottom = false;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildAt(0);
        if (child == null) {
            return;
        }
        // The scroll limit is the child's height minus the inner visible height. For example, a
        // 1500 px child in a 1000 px view with 20 px padding top and bottom leaves 960 px visible,
        // so the bottom is reached at scrollY 540. The Math.max clamp makes a child shorter than
        // the view count as both top and bottom at scrollY 0.
        int maxScroll = Math.max(0, child.getMeasuredHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
        boolean top = getScrollY() <= 0;
        boolean bottom = getScrollY() >= maxScroll;
        if (mListener != null) {
            if (top && !isScrolledToTop) {
                mListener.onScrolledToTop();
            }
            if (bottom && !isScrolledToBottom) {
                mListener.onScrolledToBottom();
            }
        }
        // Both flags are updated even when no listener is set. A listener added while the view
        // already rests at an edge is therefore not told until the view leaves that edge and comes
        // back.
        isScrolledToTop = top;
        isScrolledToBottom = bottom;
    }

    public interface ISmartScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }
}
