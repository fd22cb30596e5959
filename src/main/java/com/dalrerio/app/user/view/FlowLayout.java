/*
 * A ViewGroup that places its visible children left to right and starts a new line when the next
 * child would pass the right edge, with a configurable vertical gap between lines. onMeasure walks
 * the children to add up line heights, and onLayout repeats the same wrapping walk to position
 * them, recording how many children each line holds in lineCounts and the inner width in
 * contentWidth. The post methods run later through the view's message queue and reorder children:
 * packOptimal groups them into lines with a repeated 0/1 knapsack over contentWidth, and
 * packWithSpacers inserts SpacerView children that spread each line's leftover width. showLines
 * uses lineCounts from the last layout to keep only the children of the first lines.
 */
package com.dalrerio.app.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalrerio.app.user.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 充满则自动换行的ViewGroup
 */

public class FlowLayout extends ViewGroup {

    /**
     * Kept so packWithSpacers can create SpacerView instances.
     */
    private Context context;
    /**
     * Pixel gap added between consecutive lines, in both measuring and layout.
     */
    private int lineSpacing = 0;//每行的间距

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);

        // Index 0 is the first attribute declared in the FlowLayout styleable; the value is
        // converted to whole pixels and defaults to 0 when unset.
        lineSpacing = typedArray.getDimensionPixelSize(0, 0);
        // The TypedArray goes back to the shared pool here, so it must not be read after this
        // line.
        typedArray.recycle();
    }


    /**
     * Width always comes from the spec size, so even with a wrap_content width the view reports
     * the largest width it was offered; only the height is computed from the children.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取内边距
        int paddingLeft = getPaddingLeft(), paddingTop = getPaddingTop(), paddingRight = getPaddingRight(), paddingBottom = getPaddingBottom();

        //测量模式和具体值
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The horizontal padding is counted into the line width from the start, so the comparison
        // with selfWidth leaves room for both sides.
        int lineWidth = paddingLeft + paddingRight;
        int lineHeight = 0;
        // Top edge of the current line, starting below the top padding.
        int mHeight = paddingTop;


        //遍历所有的孩子
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int dw = 0;
                int dh = 0;
                //兼容margin属性
                ViewGroup.LayoutParams childParams = child.getLayoutParams();

                if (childParams instanceof MarginLayoutParams) {
                    // Passing mHeight as the used height lowers the height a child may take by the
                    // lines already stacked above it.
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, mHeight);
                    MarginLayoutParams childparams = (MarginLayoutParams) childParams;
                    dw = childparams.leftMargin + childparams.rightMargin;
                    dh = childparams.topMargin + childparams.bottomMargin;
                } else {
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
                }

                int childwidth = child.getMeasuredWidth();
                int childheight = child.getMeasuredHeight();
                childwidth += dw;
                childheight += dh;

                // The first condition keeps at least one child on each line, so a child wider than
                // the view sits alone instead of leaving an empty line. Example: selfWidth 300,
                // padding 20 on each side, children 150 and 120 wide: 40+150=190 fits, then
                // 190+120=310 > 300, so the second child wraps.
                if (lineWidth > paddingLeft + paddingRight && lineWidth + childwidth > selfWidth) {
                    //换行（左面lineWidth重新设置，mHeight增加）
                    mHeight += lineHeight + lineSpacing;
                    lineWidth = paddingLeft + paddingRight;
                    lineHeight = 0;
                }

                // A line is as tall as its tallest child, vertical margins included.
                lineHeight = Math.max(lineHeight, childheight);
                lineWidth += childwidth;
            }
        }

        //设置自己的大小
        if (heightMode == MeasureSpec.EXACTLY) {
            // An exact height replaces the content height, so the content may overflow or leave
            // empty space.
            mHeight = selfHeight;
        } else {
            // The loop never adds the last line's height, so it is added here with the bottom
            // padding; with no visible children the height is just paddingTop + paddingBottom.
            mHeight = mHeight + lineHeight + paddingBottom;
        }

        setMeasuredDimension(selfWidth, mHeight);
    }


    /**
     * Visible-child count of each line from the most recent onLayout, cleared and rebuilt on every
     * layout pass and read by showLines.
     */
    List<Integer> lineCounts = new ArrayList<>();

    /**
     * Repeats the wrapping rules of onMeasure on the measured sizes, but decides the first child
     * of a line by childItemNum instead of by line width.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft(), paddingRight = getPaddingRight(), paddingTop = getPaddingTop();

        int selfWidth = r - l;

        // Inner width used by the pack methods as knapsack capacity and as the width spacers fill.
        contentWidth = selfWidth - paddingLeft - paddingRight;
        //记录每行的子控件数目
        lineCounts.clear();

        int childleft;
        int childtop;
        int childright;
        int childbottom;

        //当前行的横向放置位置和行顶部位置
        int cursorLeft = paddingLeft;
        int lineTop = paddingTop;

        //每行已占用宽度
        int lineWidth = paddingLeft + paddingRight;
        int lineHeight = 0;
        // Children placed on the current line so far; the final value is appended after the loop
        // even when it is 0, so lineCounts has at least one entry after any layout.
        int childItemNum = 0;


        //遍历子view 记录左、上、右、下距离
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child.getVisibility() != View.GONE) {
                //兼容margin属性
                int dw = 0;
                int dh = 0;
                int leftMargin = 0;
                int topMargin = 0;
                LayoutParams childLayoutParams = child.getLayoutParams();
                if (childLayoutParams instanceof MarginLayoutParams) {
                    MarginLayoutParams childParams = (MarginLayoutParams) childLayoutParams;

                    dw = childParams.leftMargin + childParams.rightMargin;
                    dh = childParams.topMargin + childParams.bottomMargin;

                    leftMargin = childParams.leftMargin;
                    topMargin = childParams.topMargin;
                }

                //换行
                if (childItemNum > 0 && lineWidth + child.getMeasuredWidth() + dw > selfWidth) {
                    // The finished line's count is recorded before the counters are reset.
                    lineCounts.add(childItemNum);

                    lineTop += lineSpacing + lineHeight;
                    lineWidth = paddingLeft + paddingRight;
                    cursorLeft = paddingLeft;
                    lineHeight = 0;
                    childItemNum = 0;
                }

                // cursorLeft marks the left edge of the child's margin box; adding leftMargin
                // gives the view's own left edge.
                childleft = cursorLeft + leftMargin;
                childtop = lineTop + topMargin;
                childright = childleft + child.getMeasuredWidth();
                childbottom = childtop + child.getMeasuredHeight();

                //布局子控件到指定位置
                child.layout(childleft, childtop, childright, childbottom);
                childItemNum ++;
                //更新行高、行宽和下一个子控件的起始位置
                lineHeight = Math.max(lineHeight, dh + child.getMeasuredHeight());
                lineWidth += child.getMeasuredWidth() + dw;
                // Advancing past the whole margin box keeps the right margin as space before the
                // next child.
                cursorLeft += child.getMeasuredWidth() + dw;
            }
        }

        //记录最后一行的子控件数目
        lineCounts.add(childItemNum);
    }

    /**
     * 用背包算法重新排列子控件，尽量填满每一行
     */
    public void postOptimalPack(){
        // Posting defers the packing until the queued work ahead of it has run, so it can use
        // measured widths and the contentWidth from layout.
        post(new Runnable() {
            @Override
            public void run() {
                packOptimal();
            }
        });
    }


    /**
     * 用于填充行内空白的占位View
     */
    class SpacerView extends View{

        /**
         * An empty View whose only role is its type: the pack methods skip every SpacerView when
         * collecting children, so repeated packing replaces old spacers instead of piling them up.
         */
        public SpacerView(Context context) {
            super(context);
        }
    }

    /**
     * 重新排列flowlayout中的子控件，使每行间隙接近，两边尽量贴边。若一行无法完全填充则不会自动填充其他控件到这行
     */
    public void postSpacedPack(){
        post(new Runnable() {
            @Override
            public void run() {
                packWithSpacers();
            }
        });
    }

    /**
     * 插入自定义的view 用于填充空白
     */
    private void packWithSpacers() {
        // Rebuilds the child list line by line, adding a spacer after every view of a full line
        // except the last so the line ends at the right edge.
        int childCount = getChildCount();
        if (childCount == 0){
            return;
        }

        int normalChildCount = 0;

        // First pass only counts non-spacer children so the arrays can be sized.
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            if (!(v instanceof SpacerView)){
                normalChildCount ++;
            }
        }

        //非填充View及其占用宽度
        View[] views = new View[normalChildCount];
        int[] widths = new int[normalChildCount];

        int newIndex = 0;
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            if (!(v instanceof SpacerView)){
                views[newIndex] = v;
                LayoutParams layoutParams = v.getLayoutParams();
                // Each width is the measured width plus horizontal margins, the same box width
                // onLayout advances by.
                int w = v.getMeasuredWidth();
                if (layoutParams instanceof MarginLayoutParams){
                    w = w + ((MarginLayoutParams)layoutParams).leftMargin + ((MarginLayoutParams)layoutParams).rightMargin;
                }

                widths[newIndex] = w;
                newIndex++;
            }
        }

        // Removes old spacers along with the real views; the real views are added back in their
        // previous order.
        removeAllViews();
        //按行放置，行内插入填充View平分剩余宽度
        int currentrow = 0;
        int currentRowLength = 0;
        for (int i = 0 ; i < normalChildCount ; i++) {
            // currentrow holds the index of the first view on the line being built and
            // currentRowLength the widths summed so far; when view i does not fit, that line is
            // closed.
            if (widths[i] + currentRowLength > contentWidth){
                int remainBlankWidth = contentWidth - currentRowLength;
                // This is the number of gaps between views currentrow through i-1. Example: the
                // line holds views 2, 3 and 4 and view 5 overflows: 5-1-2 = 2 gaps. It is negative
                // only when i equals currentrow, meaning one view alone is wider than
                // contentWidth.
                int viewNumInline = i - 1 - currentrow;
                if (viewNumInline < 0){
                    //单个控件超出一行宽度，单独占一行
                    addView(views[i]);
                    // The oversized view is added alone and the next line starts after it.
                    currentrow = i + 1;
                    currentRowLength = 0;
                }else {
                    if (viewNumInline > 0){
                        // Integer division leaves any remainder unused at the right end. Example:
                        // 50 px left over and 3 gaps give 16 px spacers with 2 px remaining.
                        int spacerWidth = remainBlankWidth / viewNumInline;
                        // Spacer params are spacerWidth wide and 0 tall, so spacers take width on
                        // the line without adding height.
                        MarginLayoutParams marginLayoutParams = new MarginLayoutParams(spacerWidth, 0);
                        while (currentrow < i - 1){
                            addView(views[currentrow]);
                            // Every spacer on this line shares the same params object.
                            addView(new SpacerView(context),marginLayoutParams);
                            currentrow ++;
                        }
                    }
                    // The line's last view gets no spacer after it.
                    addView(views[currentrow]);
                    currentrow = i;
                    // Stepping i back makes the loop's i++ look at view i again as the first view
                    // of the new line, with currentRowLength reset to 0.
                    i = i - 1;
                    currentRowLength = 0;
                }
            }else {
                currentRowLength += widths[i];
            }
        }

        // Views left on the final, unfilled line are appended without spacers, so that line stays
        // left-aligned.
        while (currentrow < normalChildCount){
            addView(views[currentrow]);
            currentrow ++;
        }
    }

    /**
     * 先用背包算法重新排列，再插入填充View使每行两边贴边
     */
    public void postAllPacks() {
        // Both steps run in one posted task, so packWithSpacers collects children in the order
        // packOptimal just produced.
        post(new Runnable() {
            @Override
            public void run() {
                packOptimal();
                packWithSpacers();
            }
        });
    }

    /**
     * Set only in onLayout, so it is 0 until the first layout pass.
     */
    private int contentWidth;
    /**
     * Views chosen by knapsackSelect, one line after another; packOptimal re-adds them in this
     * order and then clears the list.
     */
    List<View> fittedViews = new ArrayList<>();

    /**
     * Reorders the non-spacer children so each line is filled as tightly as the knapsack allows;
     * old spacers are dropped because they are neither collected nor re-added.
     */
    private void packOptimal(){
        int childCount = getChildCount();
        if (childCount == 0){
            return;
        }

        //统计非填充View的数目
        int normalChildCount = 0;
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            if (!(v instanceof SpacerView)){
                normalChildCount ++;
            }
        }

        //非填充View及其占用宽度
        View[] views = new View[normalChildCount];
        int[] widths = new int[normalChildCount];

        int newIndex = 0;
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            if (! (v instanceof SpacerView)){
                views[newIndex] = v;
                LayoutParams layoutParams = v.getLayoutParams();
                int w = v.getMeasuredWidth();

                if (layoutParams instanceof MarginLayoutParams){
                    w = w + ((MarginLayoutParams)layoutParams).leftMargin + ((MarginLayoutParams)layoutParams).rightMargin;
                }

                widths[newIndex] = w;
                newIndex++;
            }
        }

        for (int i = 0; i < widths.length; i++) {
            // Widths are capped at contentWidth so a single item always fits the knapsack capacity
            // on its own.
            widths[i] = widths[i] > contentWidth ? contentWidth : widths[i];
        }

        //选择
        knapsackSelect(views, widths);
        //移除原有子控件，按选择结果重新添加
        removeAllViews();
        for (View v : fittedViews) {
            addView(v);
        }
        fittedViews.clear();
    }


    /**
     * Runs a 0/1 knapsack in which each item's width is both weight and value and the capacity is
     * contentWidth, appends the chosen items to fittedViews in their original order, then recurses
     * on the rest. Each level builds an (n+1) by (contentWidth+1) table.
     */
    private void knapsackSelect(View[] items, int[] itemWeights) {
        //背包算法 获取最优解集
        int itemsLength = items.length;
        // matrix[i][j] holds the largest total width reachable with the first i items within
        // capacity j.
        int[][] matrix = new int[itemsLength + 1][contentWidth + 1];

        //原始初始化0值
        for (int i = 0; i < itemsLength + 1; i++) {
            for (int j = 0; j < contentWidth; j++) {
                matrix[i][j] = 0;
            }
        }

        boolean[] selection = new boolean[itemsLength];
        //原始初始化0值
        for (int i = 0; i < itemsLength; i++) {
            selection[i] = false;
        }
        //计算每个容量下能放入的最大宽度
        for (int i = 1; i <= itemsLength; i++) {
            for (int j = 0; j <= contentWidth; j++) {
                // When j is below the item's width the right-hand test is never evaluated, so no
                // negative index is read; on a tie the value without the item is kept.
                if (j < itemWeights[i-1] || matrix[i-1][j] >= itemWeights[i-1] + matrix[i-1][j-itemWeights[i-1]] ){
                    matrix[i][j] = matrix[i-1][j];
                }else {
                    matrix[i][j] = itemWeights[i-1] + matrix[i-1][j-itemWeights[i-1]];
                }
            }
        }

        //标记背包里包含的元素位置
        int saved = contentWidth;
        // Backtracks from the last item with capacity saved, marking an item as taken when the
        // table value equals the take branch. Example: capacity 10 and widths 6, 4, 5: item 3
        // gives 5 + matrix[2][5] = 9, not 10, so it is skipped; item 2 gives 4 + matrix[1][6] =
        // 10, taken, saved becomes 6; item 1 gives 6 + 0 = 6, taken.
        for (int i = itemsLength; i > 0; i--) {
            if (saved < itemWeights[i - 1]){
                continue;
            }
            if (matrix[i][saved] == itemWeights[i - 1] + matrix[i-1][saved - itemWeights[i-1]]){
                selection[i-1] = true;
                saved = saved - itemWeights[i - 1] ;
            }
        }

        //收集被选中的元素
        for (int i = 0 ; i < selection.length; i++) {
            if(selection[i]){
                fittedViews.add(items[i]);
                // itemsLength now counts the items that were not selected.
                itemsLength --;
            }
        }

        //剩余元素继续递归排列
        if(itemsLength != 0){
            // Unselected items keep their widths and relative order and go to the next round,
            // which forms the next line.
            View[] newItems = new  View[itemsLength];
            int[] newWeights = new int[itemsLength];

            int newIndex = 0;
            for (int i = 0 ; i < selection.length; i++) {
                if(!selection[i]){
                    newItems[newIndex] = items[i];
                    newWeights[newIndex] = itemWeights[i];
                    newIndex ++;
                }
            }
            knapsackSelect(newItems, newWeights);
        }
    }

    /**
     * 控制显示的flowlayout的行数
     *
     * @param lineCount
     */
    public void showLines(final int lineCount) {
        // Posted so it runs after pending layout, since it relies on lineCounts.
        post(new Runnable() {
            @Override
            public void run() {
                int count = lineCount;
                // Asking for more lines than were laid out keeps every line.
                if (count > lineCounts.size()) {
                    count = lineCounts.size();
                }
                int showChildCount = 0;
                for (int i = 0; i < count; i++) {
                    //累加前count行的子控件数目
                    showChildCount += lineCounts.get(i);
                }
                List<View> viewList = new ArrayList<View>();
                int shown = 0;
                // Only non-GONE children count toward the limit, matching how lineCounts counted,
                // but GONE children met before the cutoff are kept too. Example: lineCounts [3, 2]
                // and lineCount 1 keep children until three visible ones have been collected.
                for (int i = 0; i < getChildCount() && shown < showChildCount; i++) {
                    View child = getChildAt(i);
                    viewList.add(child);
                    if (child.getVisibility() != View.GONE) {
                        shown++;
                    }
                }
                // Children past the cutoff are removed rather than hidden, and this class keeps no
                // reference to them.
                removeAllViews();
                for (View v : viewList) {
                    addView(v);
                }
            }
        });
    }

    /**
     * These overrides give every child MarginLayoutParams, so margins from XML or addView reach
     * the margin branches in measuring, layout and packing.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(
            AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(super.generateDefaultLayoutParams());
    }


}
