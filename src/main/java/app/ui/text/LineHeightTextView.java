/*
 * Text view that applies a text appearance and then, when a boolean theme check through d_2.k
 * passes, reads a line-height dimension from that appearance and sets it.
 * getFirstDimensionPixelSize tries attribute indices in order and returns the first non-negative
 * pixel size it finds.
 */
package app.ui.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.leanback.transition.d_2;

import app.res.Styleables;
import app.ui.widget.CompatTextView;

public final class LineHeightTextView extends CompatTextView {

    public LineHeightTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Returns -1 when no index yields a size. The loop stops at the first result of 0 or more, so
     * for indices 1 and 2, if index 1 is absent and index 2 is set, the result is index 2's size
     * in pixels.
     */
    public static int getFirstDimensionPixelSize(Context context, TypedArray typedArray, int... attrs) {
        int result = -1;
        for (int index = 0; index < attrs.length && result < 0; index++) {
            int attr = attrs[index];
            TypedValue typedValue = new TypedValue();
            // A theme attribute reference is resolved against the current theme first.
            if (!typedArray.getValue(attr, typedValue) || typedValue.type != 2) {
                // This also covers an absent attribute: getDimensionPixelSize then returns the -1
                // default, and the loop moves on to the next index.
                result = typedArray.getDimensionPixelSize(attr, -1);
            } else {
                TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                // typedValue.data holds the referenced attribute id, which the theme resolves, and
                // it is read back at index 0 of the one-element array.
                result = obtainStyledAttributes.getDimensionPixelSize(0, -1);
                obtainStyledAttributes.recycle();
            }
        }
        return result;
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        if (d_2.k(context, 2130969940, true)) {
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(resId, Styleables.TEXT_APPEARANCE);
            // Indices 1 and 2 of TEXT_APPEARANCE are tried in that order.
            int firstDimensionPixelSize = getFirstDimensionPixelSize(getContext(), obtainStyledAttributes, 1, 2);
            obtainStyledAttributes.recycle();
            // A negative result means neither attribute was set, so the current line height is
            // kept.
            if (firstDimensionPixelSize >= 0) {
                setLineHeight(firstDimensionPixelSize);
            }
        }
    }
}
