/*
 * Runs the 3×3 pattern grid in three modes chosen by the caller. isFirstSet is first entry, and
 * isSecondSet is confirmation against the pattern kept from the first entry. With neither flag
 * set, the view unlocks against the list given to setList. Touches add cells to mChoose as the
 * finger crosses their circles, each cell at most once. On release, finishPattern judges the whole
 * path and reports to the listener. The path clears at once on success, or stays in the wrong
 * colour for CLEAR_DELAY on failure. There are no child views; everything is drawn in onDraw.
 */
package com.gtdev5.app_lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码视图：3×3 的九宫格，格子按行编号 1..9（左上 1，右下 9）。
 * 视图被均分成 3×3 个格子，手指落在某格中心半径 0.35 × 格子边长的圆内即选中该格。
 */
public class LockPatternViewGroup extends ViewGroup {

    private static final int MIN_POINTS = 4;//第一次绘制至少4个点
    private static final int MAX_TRY_TIMES = 5;//解锁连续错误次数上限
    /**
     * Milliseconds, as passed to postDelayed.
     */
    private static final long CLEAR_DELAY = 1000;

    private static final int COLOR_NORMAL = Color.parseColor("#9E9E9E");
    private static final int COLOR_FILL = Color.parseColor("#66FFFFFF");
    private static final int COLOR_SELECTED = Color.parseColor("#1E88E5");
    private static final int COLOR_WRONG = Color.parseColor("#E53935");

    private OnLockPatternViewListener mListener;
    private List<Integer> mAnswer = new ArrayList<>();//保存的图案密码
    private List<Integer> mFirstPattern = new ArrayList<>();//第一次绘制的图案
    private final List<Integer> mChoose = new ArrayList<>();//当前绘制的格子
    /**
     * If both mode flags are true, first-entry mode wins in finishPattern.
     */
    private boolean mFirstSet;
    private boolean mSecondSet;
    private boolean mWrong;
    /**
     * Counts down on each failed unlock. It resets to MAX_TRY_TIMES on a match, or right after the
     * limit is reported.
     */
    private int mTryTimes = MAX_TRY_TIMES;
    /**
     * The latest touch point, used by onDraw for the trailing line from the last chosen cell to
     * the finger.
     */
    private float mLastX, mLastY;
    private boolean mDrawing;

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * A single shared Runnable lets removeCallbacks cancel exactly the pending delayed clear.
     */
    private final Runnable mClearRunnable = this::clearPattern;

    public LockPatternViewGroup(Context context) {
        this(context, null);
    }

    public LockPatternViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; this turns drawing back on.
        setWillNotDraw(false);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        // A 6dp line width converted to pixels.
        mLinePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setOnLockPatternViewListener(OnLockPatternViewListener listener) {
        mListener = listener;
    }

    /**
     * 设置保存的图案密码（解锁时比对）
     */
    public void setList(List<Integer> list) {
        // The list is copied, so later changes to the caller's list do not change the answer. Null
        // becomes an empty list, which never matches when unlocking.
        mAnswer = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /**
     * 开启/关闭第一次绘制的判断
     */
    public void isFirstSet(boolean firstSet) {
        mFirstSet = firstSet;
    }

    /**
     * 开启/关闭第二次绘制的判断
     */
    public void isSecondSet(boolean secondSet) {
        mSecondSet = secondSet;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 300dp. For width, UNSPECIFIED takes the default, AT_MOST the smaller
        // of limit and default, and EXACTLY the given size. Height follows width in the first two
        // modes. For example, at density 3 in a 1080×2000 AT_MOST space, the view measures
        // 900×900.
        int def = (int) (300 * getResources().getDisplayMetrics().density);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        if (wMode == MeasureSpec.UNSPECIFIED) w = def;
        else if (wMode == MeasureSpec.AT_MOST) w = Math.min(w, def);
        if (hMode == MeasureSpec.UNSPECIFIED) h = w;
        else if (hMode == MeasureSpec.AT_MOST) h = Math.min(w, h);
        setMeasuredDimension(w, h);
    }

    /**
     * There are no children to place; the grid is computed from the view's size whenever it is
     * drawn or touched.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    private float cellWidth() {
        return getWidth() / 3f;
    }

    private float cellHeight() {
        return getHeight() / 3f;
    }

    /**
     * The radius is 35% of the smaller cell side, so circles stay round in a non-square view. For
     * example, a 900px square gives 300px cells and a 105px radius.
     */
    private float radius() {
        return 0.35f * Math.min(cellWidth(), cellHeight());
    }

    /**
     * Cells are numbered row by row from 1: the column is (cell-1)%3 and the row (cell-1)/3. For
     * example, cell 6 is column 2, row 1, with its centre at 2.5 cell widths and 1.5 cell heights.
     */
    private float centerX(int cell) {
        return ((cell - 1) % 3 + 0.5f) * cellWidth();
    }

    private float centerY(int cell) {
        return ((cell - 1) / 3 + 0.5f) * cellHeight();
    }

    /**
     * 返回触点所在的格子（1..9），不在任何圆内返回 -1
     */
    private int findCell(float x, float y) {
        if (getWidth() <= 0 || getHeight() <= 0) return -1;
        int col = (int) (x / cellWidth());
        int row = (int) (y / cellHeight());
        // Negative coordinates are rejected explicitly because the int cast truncates toward zero.
        // For example, x = -10 with 300px cells would otherwise give column 0.
        if (x < 0 || y < 0 || col > 2 || row > 2) return -1;
        int cell = row * 3 + col + 1;
        float dx = x - centerX(cell), dy = y - centerY(cell), r = radius();
        // Inside a cell, only touches within the radius of its centre count, so the corners
        // between circles select nothing. For example, with 300px cells and a 105px radius, touch
        // (260,150) lies 110 from cell 1's centre (150,150) and misses.
        return dx * dx + dy * dy <= r * r ? cell : -1;
    }

    private void select(float x, float y) {
        int cell = findCell(x, y);
        // Already-chosen cells are skipped, so crossing back over a cell does not add it twice.
        // Cells lying between two picked cells are not added automatically.
        if (cell > 0 && !mChoose.contains(cell)) {
            mChoose.add(cell);
            if (mListener != null) mListener.onBlockSelected(cell);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels any pending delayed clear and wipes the previous path at
                // once.
                removeCallbacks(mClearRunnable);
                clearPattern();
                // Stops a scrolling parent from taking over the gesture mid-drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                mDrawing = true;
                select(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // MOVE and UP events without an earlier DOWN on this view are consumed but
                // ignored.
                if (!mDrawing) return true;
                // Historical points batched into this MOVE event are checked too, so a fast swipe
                // still picks up the cells it crossed between events.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    select(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                select(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (!mDrawing) return true;
                select(x, y);
                mDrawing = false;
                finishPattern();
                break;
            // A cancel drops the path without judging it or calling the listener.
            case MotionEvent.ACTION_CANCEL:
                mDrawing = false;
                clearPattern();
                break;
            default:
                break;
        }
        // The point is stored for every handled action before the redraw.
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }

    /**
     * 手指抬起：按当前模式判断并回调
     */
    private void finishPattern() {
        // A touch that selected no cell reports nothing and leaves the try count unchanged.
        if (mChoose.isEmpty()) return;
        // The listener receives its own copies, so clearing mChoose later does not change what it
        // got.
        List<Integer> cells = new ArrayList<>(mChoose);
        boolean ok;
        if (mFirstSet) {
            // For example, a 3-cell path reports false, and the previously stored first pattern
            // stays as it was.
            ok = cells.size() >= MIN_POINTS;
            if (ok) mFirstPattern = cells;
            mWrong = !ok;
            if (mListener != null) mListener.onFirstSetPattern(ok, new ArrayList<>(cells));
        } else if (mSecondSet) {
            // List equality compares cells in order, so the same cells drawn in a different order
            // do not match.
            ok = cells.equals(mFirstPattern);
            mWrong = !ok;
            if (mListener != null) mListener.onSecondSetPattern(ok, new ArrayList<>(cells));
        } else {
            ok = !mAnswer.isEmpty() && cells.equals(mAnswer);
            mWrong = !ok;
            // For example, five failures in a row take the count from 5 to 0. The fifth
            // onGestureEvent(false) is followed by onUnmatchedExceedBoundary, and the count starts
            // over at 5.
            if (ok) mTryTimes = MAX_TRY_TIMES;
            else mTryTimes--;
            if (mListener != null) {
                mListener.onGestureEvent(ok);
                if (mTryTimes <= 0) {
                    mTryTimes = MAX_TRY_TIMES;
                    mListener.onUnmatchedExceedBoundary();
                }
            }
        }
        if (ok) {
            clearPattern();
        } else {
            // A failed path stays on screen in the wrong colour for CLEAR_DELAY ms, and a new
            // touch-down can clear it sooner.
            postDelayed(mClearRunnable, CLEAR_DELAY);
        }
    }

    private void clearPattern() {
        mChoose.clear();
        mWrong = false;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a pending clear so the Runnable does not run on a detached view.
        removeCallbacks(mClearRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() <= 0 || getHeight() <= 0) return;
        float r = radius();
        // Chosen circles and all lines share one colour. It switches to COLOR_WRONG while mWrong
        // is set, that is, after a failed check until the path clears.
        int active = mWrong ? COLOR_WRONG : COLOR_SELECTED;
        for (int cell = 1; cell <= 9; cell++) {
            boolean chosen = mChoose.contains(cell);
            float cx = centerX(cell), cy = centerY(cell);
            mCirclePaint.setStyle(Paint.Style.FILL);
            mCirclePaint.setColor(COLOR_FILL);
            canvas.drawCircle(cx, cy, r, mCirclePaint);
            mCirclePaint.setStyle(Paint.Style.STROKE);
            // Each circle gets a translucent fill and an outline r/12 thick. A chosen cell also
            // gets a solid dot one third of the radius.
            mCirclePaint.setStrokeWidth(r / 12);
            mCirclePaint.setColor(chosen ? active : COLOR_NORMAL);
            canvas.drawCircle(cx, cy, r, mCirclePaint);
            if (chosen) {
                mCirclePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(cx, cy, r / 3, mCirclePaint);
            }
        }
        mLinePaint.setColor(active);
        // Lines join the chosen cells in the order they were picked.
        for (int i = 1; i < mChoose.size(); i++) {
            int a = mChoose.get(i - 1), b = mChoose.get(i);
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), mLinePaint);
        }
        // While the finger is down, an extra line runs from the last chosen cell to the current
        // touch point.
        if (mDrawing && !mChoose.isEmpty()) {
            int last = mChoose.get(mChoose.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), mLastX, mLastY, mLinePaint);
        }
    }

    /**
     * Called from touch handling on the UI thread. The first-set and second-set callbacks receive
     * copies of the finished path.
     */
    public interface OnLockPatternViewListener {
        //选中一个格子
        void onBlockSelected(int cellId);

        //解锁：与保存的图案比对的结果
        void onGestureEvent(boolean matched);

        //解锁连续错误次数达到上限
        void onUnmatchedExceedBoundary();

        //第一次绘制：是否达到4个点
        void onFirstSetPattern(boolean ok, List<Integer> cells);

        //第二次绘制：是否与第一次相同
        void onSecondSetPattern(boolean equal, List<Integer> cells);
    }
}
