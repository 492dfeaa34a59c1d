/*
 * Holds one font row's views: title and subtitle are found once, at construction, in the text1 and
 * text2 views of the platform two-line item, so a bind only sets text and colours. selected
 * records whether the bound item is the current choice.
 */
package app.fonts;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.TextView;

public final class FontViewHolder extends RecyclerView.ViewHolder {
    public boolean selected;
    public final TextView subtitle;
    public final TextView title;

    public FontViewHolder(View view) {
        super(view);
        View titleView = view.findViewById(android.R.id.text1);
        Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
        this.title = (TextView) titleView;
        View subtitleView = view.findViewById(android.R.id.text2);
        Intrinsics.checkNotNullExpressionValue(subtitleView, "findViewById(...)");
        this.subtitle = (TextView) subtitleView;
    }
}
