/*
 * Pushes a MediaStyle, an AnimationHolder, two bitmaps and a fullscreen flag into two image
 * switchers, four image views, an overlay layout and a spinner. Setters write a field, OR in a
 * dirty bit and request a rebind. executeBindings takes and clears the bits under the lock,
 * derives visibilities, filters, scale types and animations, and applies each group only when its
 * own bit or the full-bind bit 32 is set. Only the bitmap and fullscreen setters set bits here, so
 * mediaStyle and animations written into the fields reach the views on the next full bind.
 */
package app.ui.binding;

import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import app.animation.AnimationHolder;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.slideshow.OverlayBinder;
import app.slideshow.MediaStyle;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import com.prirator.slideshow_icloud.R;

/**
 * Dirty bits: 1 mediaStyle, 2 secondBitmap, 4 animations, 8 fullscreen, 16 firstBitmap, 32
 * initial full bind.
 */
public final class MediaSwitcherBindingImpl extends MediaSwitcherBinding  {

    public static final SparseIntArray viewIdIndexes;
    public long dirtyBits;
    public final FrameLayout overlayLayout;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    public final ImageView fourthImage;

    static {
        viewIdIndexes = new SparseIntArray();
        // main_contents and video_view fill slots 9 and 10 of the eleven-slot array. The
        // constructor reads slots 6 and 3 as the first and second switchers, 1 as the spinner, and
        // 2, 4, 5, 7 and 8 as the overlay and the four image views.
        viewIdIndexes.put(R.id.main_contents, 9);
        viewIdIndexes.put(R.id.video_view, 10);
    }

    public MediaSwitcherBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 11, null, viewIdIndexes));
    }

    private MediaSwitcherBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(view, (ImageSwitcher) bindings[6], (ImageSwitcher) bindings[3], (RelativeLayout) bindings[9], (ProgressBar) bindings[1], (VideoView) bindings[10]);
        // Nonzero, so hasPendingBindings reports true until the full-bind bit replaces it below.
        dirtyBits = -1;
        this.firstSwitcher.setTag(null);
        this.secondSwitcher.setTag(null);
        ((FrameLayout) bindings[0]).setTag(null);
        this.overlayLayout = (FrameLayout) bindings[2];
        overlayLayout.setTag(null);
        this.firstImage = (ImageView) bindings[4];
        firstImage.setTag(null);
        this.secondImage = (ImageView) bindings[5];
        secondImage.setTag(null);
        this.thirdImage = (ImageView) bindings[7];
        thirdImage.setTag(null);
        this.fourthImage = (ImageView) bindings[8];
        fourthImage.setTag(null);
        this.spinner.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Bit 32 is in every mask tested in executeBindings, so the first pass applies every
            // group.
            this.dirtyBits = 32;
        }
        requestRebind();
    }


    @Override
    public final void executeBindings() {


        long flags;
        synchronized (this) {
            flags = dirtyBits;
            this.dirtyBits = 0;
        }

        final MediaStyle mediaStyle = this.mediaStyle;
        final Bitmap secondBitmap = this.secondBitmap;
        final AnimationHolder animationHolder = this.animations;
        final boolean fullscreen = this.fullscreen;
        final Bitmap firstBitmap = this.firstBitmap;
        boolean firstVisible = false;
        boolean secondVisible = false;
        int visibilityFirst = 0;
        int visibilityOverlay = 0;
        int visibilitySpinner = 0;
        int visibilitySecond = 0;

        // Each mask pairs one variable bit with 32: 33 for style, 36 for animations and 40 for
        // fullscreen, and further down 48 for firstBitmap and 34 for secondBitmap.
        final boolean overlayStylesChanged = (flags & 33) != 0;
        final boolean animationsChanged = (flags & 36) != 0;
        final boolean hasVisibilityToggle = (flags & 40) != 0;

        Animation firstInAnimation = null;
        Animation outAnimation = null;
        Animation secondInAnimation = null;
        ColorMatrixColorFilter colorMatrixFilter = null;
        LightingColorFilter lightingFilter = null;
        String scaleType = null;

        if (overlayStylesChanged) {
            // With a null mediaStyle, both switchers end up GONE. The filters and scale type stay
            // null, so the image views keep whatever filter and scale type they already had.
            if (mediaStyle != null) {
                firstVisible = mediaStyle.firstVisible;
                scaleType = mediaStyle.scaleType;
                secondVisible = mediaStyle.secondVisible;
                colorMatrixFilter = mediaStyle.colorMatrixFilter;
                lightingFilter = mediaStyle.lightingFilter;
            }
            if ((flags & 33) != 0) {
                // The bits ORed into flags here are never tested later, so they do not change which
                // views update.
                flags |= firstVisible ? 8192L : 4096L;
            }
            if ((flags & 33) != 0) {
                flags |= secondVisible ? 512L : 256L;
            }
            visibilityFirst = firstVisible ? View.VISIBLE : View.GONE;
            visibilitySecond = secondVisible ? View.VISIBLE : View.GONE;
        }

        if (animationsChanged && animationHolder != null) {
            // A null holder leaves all three animations null, and the block below then clears the
            // switchers' animations. Both switchers share the out animation.
            firstInAnimation = (Animation) animationHolder.first;
            outAnimation = (Animation) animationHolder.second;
            secondInAnimation = (Animation) animationHolder.third;
        }

        if (hasVisibilityToggle) {
            if ((flags & 40) != 0) {
                // Like the bits ORed above, 2176 and 1088 add only bits above 32, and those are
                // never tested.
                flags |= fullscreen ? 2176L : 1088L;
            }
            // Example: setFullscreen(true) alone gives flags 8, which matches only mask 40. The
            // overlay is hidden and the spinner shown, while switchers, images and bitmaps are
            // left as they are.
            visibilityOverlay = fullscreen ? View.GONE : View.VISIBLE;
            visibilitySpinner = fullscreen ? View.VISIBLE : View.GONE;
        }

        final boolean bitmapsChanged = (flags & 48) != 0;
        if ((flags & 33) != 0) {
            firstSwitcher.setVisibility(visibilityFirst);
            secondSwitcher.setVisibility(visibilitySecond);
            ImageView firstImage = this.firstImage;
            ImageView secondImage = this.secondImage;
            ImageView thirdImage = this.thirdImage;
            SimpleDateFormat dateFormat = OverlayBinder.dateFormat;
            Intrinsics.checkNotNullParameter(firstImage, "imageView");
            // A null filter skips the call rather than clearing it, so an earlier filter stays on
            // the view.
            if (lightingFilter != null) {
                firstImage.setColorFilter(lightingFilter);
            }
            Intrinsics.checkNotNullParameter(secondImage, "imageView");
            if (lightingFilter != null) {
                secondImage.setColorFilter(lightingFilter);
            }
            Intrinsics.checkNotNullParameter(thirdImage, "imageView");
            // "crop" selects CENTER_CROP and any other non-null string selects FIT_CENTER. Scale
            // type and colour matrix go to the third and fourth images; the lighting filter goes
            // to the first and second.
            if (scaleType != null) {
                thirdImage.setScaleType(scaleType.equals("crop") ?
                        ImageView.ScaleType.CENTER_CROP :
                        ImageView.ScaleType.FIT_CENTER);
            }
            Intrinsics.checkNotNullParameter(thirdImage, "imageView");
            if (colorMatrixFilter != null) {
                thirdImage.setColorFilter(colorMatrixFilter);
            }
            Intrinsics.checkNotNullParameter(fourthImage, "imageView");
            if (scaleType != null) {
                fourthImage.setScaleType(scaleType.equals("crop") ?
                        ImageView.ScaleType.CENTER_CROP :
                        ImageView.ScaleType.FIT_CENTER);
            }
            Intrinsics.checkNotNullParameter(fourthImage, "imageView");
            if (colorMatrixFilter != null) {
                fourthImage.setColorFilter(colorMatrixFilter);
            }
        }
        if ((flags & 36) != 0) {
            // Set before the bitmap loads below, so in a pass that changes both, the switchers
            // already hold the new animations when the bitmaps are loaded.
            firstSwitcher.setInAnimation(firstInAnimation);
            firstSwitcher.setOutAnimation(outAnimation);
            secondSwitcher.setInAnimation(secondInAnimation);
            secondSwitcher.setOutAnimation(outAnimation);
        }
        if (bitmapsChanged) {
            // firstBitmap, written by setSecondBitmap, goes to firstSwitcher.
            OverlayBinder.loadBitmapIntoSwitcher(firstSwitcher, firstBitmap);
        }
        if ((flags & 34) != 0) {
            // secondBitmap, written by setFirstBitmap, goes to secondSwitcher.
            OverlayBinder.loadBitmapIntoSwitcher(secondSwitcher, secondBitmap);
        }
        if ((flags & 40) != 0) {
            this.overlayLayout.setVisibility(visibilityOverlay);
            this.spinner.setVisibility(visibilitySpinner);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyBits != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public final void setFirstBitmap(Bitmap secondBitmap) {
        // Stores into secondBitmap and sets bit 2, which mask 34 ties to secondSwitcher.
        this.secondBitmap = secondBitmap;
        synchronized (this) {
            this.dirtyBits |= 2;
        }
        notifyChange();
        requestRebind();
    }


    @Override
    public final void setSecondBitmap(Bitmap firstBitmap) {
        // Stores into firstBitmap and sets bit 16, which mask 48 ties to firstSwitcher.
        this.firstBitmap = firstBitmap;
        synchronized (this) {
            dirtyBits |= 16;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public final void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        synchronized (this) {
            dirtyBits |= 8;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 32, which every mask includes, so the next pass
            // rebinds everything.
            dirtyBits = 32L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
