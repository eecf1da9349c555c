/*
 * Draws the theme's list divider after each child of a RecyclerView laid out by a
 * LinearLayoutManager: under each item in a vertical list, to the right of each item in a
 * horizontal one. getItemOffsets reserves exactly the divider's intrinsic size at that edge, and
 * onDraw paints the drawable into that gap, clamped to the parent's padding. Both paths read the
 * orientation on every call, so a wrong layout manager fails at the first layout or draw.
 */
package com.selvotro.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Theme attribute read once in the constructor; index 0 of the TypedArray matches this single
     * entry.
     */
    private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

    private final Drawable divider;

    public DividerItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // The TypedArray must be recycled after use; the drawable already taken from it stays
        // usable.
        a.recycle();
    }

    private int getOrientation(RecyclerView parent) {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            return layoutManager.getOrientation();
        } catch (ClassCastException e) {
            // Turns the cast failure into an error that names the required layout manager.
            throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.", e);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int paddingTop = parent.getPaddingTop();
        final int paddingBottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: child bottom 200, bottom margin 8 and divider height 2 give top 208 and
            // bottom 210, unless the padding clamps either end.
            final int top = Math.max(paddingTop, child.getBottom() + params.bottomMargin);
            final int bottom = Math.min(paddingBottom, top + divider.getIntrinsicHeight());
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int paddingTop = parent.getPaddingTop();
        final int paddingBottom = parent.getHeight() - parent.getPaddingBottom();
        final int paddingLeft = parent.getPaddingLeft();
        final int paddingRight = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = Math.max(paddingLeft, child.getRight() + params.rightMargin);
            final int right = Math.min(paddingRight, left + divider.getIntrinsicWidth());
            // Spans the full padded height; only the horizontal extent follows the child's right
            // edge plus its margin.
            divider.setBounds(left, paddingTop, right, paddingBottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            // Adds space only below the item; the other three edges stay 0.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
