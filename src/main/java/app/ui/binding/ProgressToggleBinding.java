/*
 * Abstract binding holding one progress bar and the label and enabled values; a concrete subclass
 * implements setEnabled and does the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

public abstract class ProgressToggleBinding extends ViewDataBinding {
    public static final int defaultFlags;
    public final ProgressBar progressBar;
    public String label;
    /**
     * Boxed, so it can be null as well as true or false.
     */
    public Boolean enabled;

    static {
        defaultFlags = 0;
    }

    public ProgressToggleBinding(View view, ProgressBar progressBar) {
        super(null, view, 0);
        this.progressBar = progressBar;
    }

    public abstract void setEnabled(Boolean bool);
}
