/*
 * Paints a 1dp divider along the bottom edge of each visible row except the last, drawn over the
 * rows within the list's horizontal padding.
 */
package com.zenrovan.easyremember.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.zenrovan.easyremember.R;

/**
 * Draws a thin line under each row but the last.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final float height;

    public SimpleDividerItemDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.divider));
        // Density is pixels per dp, so the line is 1dp tall: 2.0 on a 2x screen gives 2 px.
        height = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are counted, so the missing line belongs to the last visible row,
        // not to the last item of the adapter.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            float top = parent.getChildAt(i).getBottom();
            canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, paint);
        }
    }
}
