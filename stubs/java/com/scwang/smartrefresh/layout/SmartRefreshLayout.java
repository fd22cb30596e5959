// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout of SmartRefreshLayout 1.1.x (not
// served): a ViewGroup around one content view, with a header above it and a footer below it.
// Pulling down past the header's height while the content is at its top refreshes; pulling up past
// the footer's height while the content is at its end loads more. Only the members the app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A pull here is tracked only through the layout's own touch interception and touch events; this
 * stub does not take part in nested scrolling, unlike the library's SmartRefreshLayout, which
 * implements the NestedScrollingParent and NestedScrollingChild interfaces so that a nested
 * scrolling child can hand its overscroll to the layout.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** The content moves by this share of the finger's way. */
    private static final float DRAG_RATE = 0.5f;

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    protected View mContent;
    protected RefreshHeader mHeader;
    protected RefreshFooter mFooter;
    protected RefreshState mState = RefreshState.None;
    /** How far the content is moved: down (> 0) while the header shows, up (< 0) while the footer shows. */
    protected int mSpinner;
    protected int[] mPrimaryColors;

    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = false;
    /** Set once setEnableLoadMore was called: the listener setter then leaves mEnableLoadMore alone. */
    protected boolean mManualLoadMore = false;
    /**
     * Off by default in this stub, unlike the library, where auto load-more at the end of the list
     * is on unless turned off.
     */
    protected boolean mEnableAutoLoadMore = false;
    protected boolean mDisableContentWhenRefresh = false;
    protected boolean mDisableContentWhenLoading = false;
    protected boolean mFooterNoMoreData = false;

    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;

    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected final int mTouchSlop;
    /** Height of a header or footer whose layout params give none. */
    protected final int mDefaultExtent;
    protected float mTouchY;
    protected boolean mDragging;
    protected boolean mDragDown;
    /** The scrollable view under the last touch (the content when none is). */
    protected View mScrollTarget;

    /** Whether the content was scrolled to its end at the last frame. */
    protected boolean mContentAtEnd;

    /** Before each frame: when the content has just been scrolled to its end, auto load-more starts. */
    private final ViewTreeObserver.OnPreDrawListener mEndWatcher = () -> {
        View target = mScrollTarget != null ? mScrollTarget : mContent;
        boolean atEnd = target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1);
        if (atEnd && !mContentAtEnd && mEnableAutoLoadMore) {
            autoLoadMore();
        }
        mContentAtEnd = atEnd;
        return true;
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultExtent = (int) (60 * getResources().getDisplayMetrics().density);
    }

    /** Makes the header of every layout created later that has none of its own. */
    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    /** Makes the footer of every layout created later that has none of its own. */
    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    //<editor-fold desc="children">

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUpParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUpParts();
        getViewTreeObserver().addOnPreDrawListener(mEndWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(mEndWatcher);
        super.onDetachedFromWindow();
    }

    /**
     * A child that is a RefreshHeader or RefreshFooter takes that place; the first other child is
     * the content. A missing header or footer comes from the creator, or is a classic one.
     */
    private void setUpParts() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                if (mHeader == null) mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter) {
                if (mFooter == null) mFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
        if (mHeader == null) {
            mHeader = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this)
                    : new ClassicsHeader(getContext());
            addEdge(mHeader.getView(), 0);
            if (mPrimaryColors != null) mHeader.setPrimaryColors(mPrimaryColors);
        }
        if (mFooter == null) {
            mFooter = sFooterCreator != null ? sFooterCreator.createRefreshFooter(getContext(), this)
                    : new ClassicsFooter(getContext());
            addEdge(mFooter.getView(), -1);
            if (mPrimaryColors != null) mFooter.setPrimaryColors(mPrimaryColors);
            mFooter.setNoMoreData(mFooterNoMoreData);
        }
    }

    private void addEdge(View view, int index) {
        LayoutParams params = view.getLayoutParams();
        addView(view, index, params != null ? params : new MarginLayoutParams(LayoutParams.MATCH_PARENT, mDefaultExtent));
        view.setTranslationY(mSpinner);
    }

    private boolean isHeader(View child) {
        return mHeader != null && child == mHeader.getView();
    }

    private boolean isFooter(View child) {
        return mFooter != null && child == mFooter.getView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (isHeader(child) || isFooter(child)) {
                LayoutParams lp = child.getLayoutParams();
                int extent = lp.height > 0 ? lp.height : mDefaultExtent;
                child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                        MeasureSpec.makeMeasureSpec(extent, MeasureSpec.EXACTLY));
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /** The header sits just above the top, the footer just below the bottom; mSpinner moves them in. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (isHeader(child)) {
                child.layout(left, top - h, left + w, top);
            } else if (isFooter(child)) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                child.layout(cl, ct, cl + w, ct + h);
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    private int headerExtent() {
        int h = mHeader != null ? mHeader.getView().getMeasuredHeight() : 0;
        return h > 0 ? h : mDefaultExtent;
    }

    private int footerExtent() {
        int h = mFooter != null ? mFooter.getView().getMeasuredHeight() : 0;
        return h > 0 ? h : mDefaultExtent;
    }

    /**
     * The header, content and footer jump straight to the new offset in this stub, unlike the
     * library, which animates the spinner back and forth.
     */
    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) return;
        mState = state;
        if (mHeader != null) mHeader.onStateChanged(this, old, state);
        if (mFooter != null) mFooter.onStateChanged(this, old, state);
    }

    //</editor-fold>

    //<editor-fold desc="touch">

    private boolean isContentDisabled() {
        return (mState == RefreshState.Refreshing && mDisableContentWhenRefresh)
                || (mState == RefreshState.Loading && mDisableContentWhenLoading);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isContentDisabled()) return true;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                mScrollTarget = findScrollTarget(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && startDrag(ev.getY() - mTouchY)) {
                    mTouchY = ev.getY();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isContentDisabled()) return true;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    moveDrag(ev.getY() - mTouchY);
                } else if (startDrag(ev.getY() - mTouchY)) {
                    mTouchY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** A pull starts only from rest, past the touch slop, with the content at that end. */
    private boolean startDrag(float dy) {
        if (mState != RefreshState.None || Math.abs(dy) < mTouchSlop) return false;
        View target = mScrollTarget != null ? mScrollTarget : mContent;
        if (dy > 0 && mEnableRefresh && (target == null || !target.canScrollVertically(-1))) {
            mDragging = true;
            mDragDown = true;
            setState(RefreshState.PullDownToRefresh);
        } else if (dy < 0 && mEnableLoadMore && (target == null || !target.canScrollVertically(1))) {
            mDragging = true;
            mDragDown = false;
            setState(RefreshState.PullUpToLoad);
        }
        return mDragging;
    }

    private void moveDrag(float dy) {
        if (mDragDown) {
            int spinner = Math.max(0, (int) (dy * DRAG_RATE));
            moveSpinner(spinner);
            setState(spinner >= headerExtent() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            int spinner = Math.min(0, (int) (dy * DRAG_RATE));
            moveSpinner(spinner);
            // With no more data the footer only says so; letting go loads nothing.
            setState(-spinner >= footerExtent() && !mFooterNoMoreData ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    private void release() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            moveSpinner(0);
            setState(RefreshState.None);
        }
    }

    private View findScrollTarget(MotionEvent ev) {
        if (mContent == null) return null;
        float x = ev.getX() + getScrollX() - mContent.getLeft() - mContent.getTranslationX();
        float y = ev.getY() + getScrollY() - mContent.getTop() - mContent.getTranslationY();
        View found = findScrollTarget(mContent, x, y);
        return found != null ? found : mContent;
    }

    /** The innermost view at (x, y) (in view's coordinates) that can scroll vertically, or null. */
    private static View findScrollTarget(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0
                        && cx < child.getWidth() && cy < child.getHeight()) {
                    View found = findScrollTarget(child, cx, cy);
                    if (found != null) return found;
                }
            }
        }
        return view.canScrollVertically(1) || view.canScrollVertically(-1) ? view : null;
    }

    //</editor-fold>

    //<editor-fold desc="refresh and load">

    /** Opens the header and calls the refresh listener on the next turn of the main looper. */
    private void startRefresh() {
        moveSpinner(headerExtent());
        setState(RefreshState.Refreshing);
        mHandler.post(() -> {
            if (mState == RefreshState.Refreshing) {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(this);
                } else {
                    finishRefresh();
                }
            }
        });
    }

    /** Opens the footer and calls the load-more listener on the next turn of the main looper. */
    private void startLoadMore() {
        moveSpinner(-footerExtent());
        setState(RefreshState.Loading);
        mHandler.post(() -> {
            if (mState == RefreshState.Loading) {
                if (mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore(this);
                } else {
                    finishLoadMore();
                }
            }
        });
    }

    private RefreshLayout finishRefresh(int delayed, boolean success) {
        Runnable finish = () -> {
            // A successful refresh reloads the first page, so there may be more data again.
            if (success) setNoMoreData(false);
            if (mState == RefreshState.Refreshing) {
                setState(RefreshState.RefreshFinish);
                mHeader.onFinish(this, success);
                moveSpinner(0);
                setState(RefreshState.None);
            }
        };
        if (delayed > 0) {
            mHandler.postDelayed(finish, delayed);
        } else {
            finish.run();
        }
        return this;
    }

    private RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        Runnable finish = () -> {
            if (mState == RefreshState.Loading) {
                setState(RefreshState.LoadFinish);
                mFooter.onFinish(this, success);
                moveSpinner(0);
                setState(RefreshState.None);
            }
            if (noMoreData) setNoMoreData(true);
        };
        if (delayed > 0) {
            mHandler.postDelayed(finish, delayed);
        } else {
            finish.run();
        }
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) return false;
        startRefresh();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (mState != RefreshState.None || !mEnableLoadMore || mFooterNoMoreData) return false;
        startLoadMore();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (mFooter != null) mFooter.setNoMoreData(noMoreData);
        return this;
    }

    //</editor-fold>

    //<editor-fold desc="settings">

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = getResources().getColor(primaryColorId[i]);
        }
        mPrimaryColors = colors;
        if (mHeader != null) mHeader.setPrimaryColors(colors);
        if (mFooter != null) mFooter.setPrimaryColors(colors);
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        mDisableContentWhenRefresh = disable;
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenLoading(boolean disable) {
        mDisableContentWhenLoading = disable;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Also turns load-more on (off for null) unless setEnableLoadMore decided it. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) mEnableLoadMore = listener != null;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
        return this;
    }

    //</editor-fold>
}
