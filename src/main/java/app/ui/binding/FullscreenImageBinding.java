package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The slideshow screen (fullscreen_image) as its state handler sees it: while loading, the spinner
 * shows instead of the pictures.
 */
public abstract class FullscreenImageBinding extends ViewDataBinding {

    protected FullscreenImageBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setFullscreen(boolean fullscreen);

    /**
     * Loading maps straight onto fullscreen: true shows the spinner, false the pictures.
     */
    public final void setLoading(boolean loading) {
        setFullscreen(loading);
    }
}
