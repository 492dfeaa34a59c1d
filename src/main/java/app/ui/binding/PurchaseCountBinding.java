/*
 * Abstract binding for the purchase maximum count screen. It holds the icon view plus the fragment
 * and count text, and inflate builds the concrete PurchaseCountBindingImpl for that layout with no
 * binding component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import com.prirator.slideshow_icloud.R;
import android.widget.ImageView;

import com.prirator.slideshow_lib.mobile.settings.PurchaseMaximumCountFragment;

import androidx.databinding.ViewDataBinding;

public abstract class PurchaseCountBinding extends ViewDataBinding {
    public static final int defaultFlags;
    public final ImageView iconView;
    /**
     * Receives the purchase button click through the implementation's handleClick. While it is
     * null, clicks do nothing.
     */
    public PurchaseMaximumCountFragment fragment;
    public String countText;

    static {
        defaultFlags = 0;
    }

    public PurchaseCountBinding(View view, ImageView iconView) {
        super(null, view, 0);
        this.iconView = iconView;
    }

    public abstract void setCountText(String text);

    /** Inflates mobile_fragment_purchase_maximum_number detached from any parent. */
    public static PurchaseCountBinding inflate(LayoutInflater inflater) {
        return new PurchaseCountBindingImpl(null, inflater.inflate(R.layout.mobile_fragment_purchase_maximum_number, null, false));
    }
}
