/*
 * Draws section headers into a RecyclerView list, where titles maps an item's layout position to
 * the header text shown above that item. getItemOffsets reserves a header-high gap above titled
 * items and a smaller top margin above the rest, with fixed left and right margins. onDraw paints
 * a white band holding the title into that gap for each attached titled child. Dimensions, colours
 * and text metrics are read once in the constructor.
 */
package com.galtavia.card.assistant.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.galtavia.card.assistant.R;

public class SectionDecoration extends RecyclerView.ItemDecoration {

    private int titleHeight;
    private int marginTop;
    private int marginLeft;
    private int marginRight;
    private Paint backgroundPaint;
    private Paint textPaint;
    private Context context;
    private SparseArray<String> titles;
    private int textHeight;
    private int textDescent;
    private int textStartMargin;

    public SectionDecoration(Context context, SparseArray titles) {
        this.context = context;
        Resources resources = this.context.getResources();
        this.titles = titles;
        titleHeight = resources.getDimensionPixelSize(R.dimen.item_decoration_title_height);
        marginTop = resources.getDimensionPixelSize(R.dimen.item_margin_top);
        marginLeft = resources.getDimensionPixelSize(R.dimen.item_margin_left);
        marginRight = resources.getDimensionPixelSize(R.dimen.item_margin_right);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(android.support.v4.content.ContextCompat.getColor(context, R.color.white));
        textPaint = new Paint();
        textPaint.setColor(android.support.v4.content.ContextCompat.getColor(context, R.color.text_color_333));
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.item_decoration_title_fontsize));
        textPaint.setAntiAlias(true);
        // Font metrics are measured after the text size is set. textHeight is the full line box
        // and textDescent is the distance from the baseline to its bottom; both are used to centre
        // the title vertically.
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        textDescent = (int) fontMetrics.bottom;
        textStartMargin = resources.getDimensionPixelOffset(R.dimen.item_decoration_title_start_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        String title = titles.get(position);
        // A null lookup means no header. An empty string still reserves titleHeight here, but
        // nothing is drawn for it, because onDraw checks for emptiness.
        int top = title != null ? titleHeight : marginTop;
        outRect.set(marginLeft, top, marginRight, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // Only attached children are visited, so headers are drawn just for items that are
        // currently laid out.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (!TextUtils.isEmpty(titles.get(position))) {
                drawTitle(c, left, right, child, params, position);
            }
        }
    }

    /**
     * 画标题
     */
    private void drawTitle(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        // The band ends at the top of the child's margin and rises titleHeight above it, filling
        // the gap that getItemOffsets reserved.
        int cTop = child.getTop() - params.topMargin;
        int cBottom = cTop;
        int top = cTop - titleHeight;
        int bottom = cBottom;
        c.drawRect(left, top, right, bottom, backgroundPaint);
        // x is counted from the canvas's left edge using the child's own left padding, not from
        // the child's left position.
        int x = child.getPaddingLeft() + textStartMargin;
        // Baseline that centres the line box in the band. With titleHeight 40, textHeight 20 and
        // textDescent 5 at bottom 200, y = 200 - 10 - 5 = 185, so the text spans 170 to 190 inside
        // the 160 to 200 band.
        int y = bottom - (titleHeight - textHeight) / 2 - textDescent;
        c.drawText(titles.get(position), x, y, textPaint);
    }

}
