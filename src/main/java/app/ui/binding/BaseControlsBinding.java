/*
 * Abstract data binding for a controls layout. It holds the previous and next buttons, the image,
 * the controls container and the progress bar, plus the presenter, visible and title values that a
 * concrete subclass reads when it binds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import app.billing.ui.BillingBaseActivity;

public abstract class BaseControlsBinding extends ViewDataBinding {
    
    public static final int defaultFlags;
    public final Button prevButton;
    public final Button nextButton;
    public final ImageView imageView;
    public final LinearLayout controlsLayout;
    public final ProgressBar progressBar;
    public BillingBaseActivity presenter;
    public Boolean visible;
    public String title;

    static {
        defaultFlags = 0;
    }

    public BaseControlsBinding(View view, Button prevButton, Button nextButton, ImageView imageView, LinearLayout controlsLayout, ProgressBar progressBar) {
        // Passes no binding component and zero observed fields, so no field in this binding is
        // tracked for changes automatically.
        super(null, view, 0);
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.imageView = imageView;
        this.controlsLayout = controlsLayout;
        this.progressBar = progressBar;
    }

    public abstract void setVisible(Boolean visible);
}
