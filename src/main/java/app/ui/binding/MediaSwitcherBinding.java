/*
 * Abstract binding for the fullscreen_image layout. It holds two image switchers, the main
 * container, a spinner and a video view, plus the style, animation, bitmap and fullscreen values
 * that a subclass binds. inflate builds the concrete MediaSwitcherBindingImpl with no binding
 * component.
 */
package app.ui.binding;

import com.prirator.slideshow_icloud.R;

import android.view.LayoutInflater;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import app.animation.AnimationHolder;

import androidx.databinding.ViewDataBinding;

import app.slideshow.MediaStyle;

public abstract class MediaSwitcherBinding extends FullscreenImageBinding {
    public static final int defaultFlags;
    public final ImageSwitcher firstSwitcher;
    public final ImageSwitcher secondSwitcher;
    public final RelativeLayout container;
    public final ProgressBar spinner;
    public final VideoView videoView;
    public MediaStyle mediaStyle;
    public AnimationHolder animations;
    public Bitmap firstBitmap;
    public Bitmap secondBitmap;
    /**
     * Changed through setFullscreen, so the implementation marks its dirty bit and rebinds.
     */
    public boolean fullscreen;

    static {
        defaultFlags = 0;
    }

    public MediaSwitcherBinding(View view, ImageSwitcher firstSwitcher, ImageSwitcher secondSwitcher, RelativeLayout container, ProgressBar spinner, VideoView videoView) {
        super(null, view, 0);
        this.firstSwitcher = firstSwitcher;
        this.secondSwitcher = secondSwitcher;
        this.container = container;
        this.spinner = spinner;
        this.videoView = videoView;
    }
    public abstract void setFullscreen(boolean z);
    /**
     * In the implementation this setter stores into secondBitmap and drives secondSwitcher, while
     * setSecondBitmap stores into firstBitmap and drives firstSwitcher. Go by that pairing, not by
     * the method names.
     */
    public abstract void setFirstBitmap(Bitmap secondBitmap);
    public abstract void setSecondBitmap(Bitmap firstBitmap);

    /**
     * Returns the stored flag only; it does not read any view.
     */
    public boolean isFullscreen() {
        return fullscreen;
    }

    /** Inflates fullscreen_image (the slideshow screen) detached from any parent. */
    public static MediaSwitcherBinding inflate(LayoutInflater inflater) {
        return new MediaSwitcherBindingImpl(null, inflater.inflate(R.layout.fullscreen_image, null, false));
    }

    /** The layout the overlays are added to (main_contents). */
    public RelativeLayout getMainContents() {
        return container;
    }
}
