/*
 * Pushes an overlay text entry's animations, text, style and typeface onto a TextSwitcher and two
 * TextViews. Each typed setter stores its value, ORs one dirty bit (animations 1, typeface 2, text
 * 4, style 8) under the object's lock and requests a rebind. executeBindings then snapshots and
 * clears the bits and updates only the views whose masks include a set bit. Bit 16 means
 * everything and is part of every mask, so the constructor and invalidateAll force a full pass.
 * The style's field kind picks how the text is shown, and creation times are parsed and
 * reformatted through a formatter cached on OverlayBinder.
 */
package app.ui.binding;

import com.prirator.slideshow_icloud.R;

import android.view.LayoutInflater;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.animation.AnimationHolder;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import compat.Logger;
import app.slideshow.OverlayBinder;
import app.slideshow.TextStyle;

/**
 * Binds one overlay text entry: a TextSwitcher whose content depends on the style's field kind,
 * plus two text views sized and styled from the same style.
 */
public final class DetailTextBinding extends ViewDataBinding {
    public static final int defaultFlags;
    public final TextSwitcher titleSwitcher;
    public final TextView primaryView;
    public final TextView secondaryView;
    /**
     * Pending-change bits, read and written only inside synchronized blocks and cleared at the
     * start of each executeBindings.
     */
    public long dirtyFlags;
    public Typeface typeface;
    public TextStyle style;
    public String text;
    public AnimationHolder animations;

    static {
        defaultFlags = 0;
    }

    public DetailTextBinding(DataBindingComponent bindingComponent, View view) {
        this(view);
    }

    public DetailTextBinding(View view) {
        super(null, view, 0);
        this.dirtyFlags = -1;
        // Three views are looked up by binding index, in the order switcher, primary, secondary.
        Object[] bindings = mapBindings(null, view, 3, null, null);
        this.titleSwitcher = (TextSwitcher) bindings[0];
        this.titleSwitcher.setTag(null);
        this.primaryView = (TextView) bindings[1];
        this.primaryView.setTag(null);
        this.secondaryView = (TextView) bindings[2];
        this.secondaryView.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // 16 marks every binding dirty, so the first rebind applies all values, nulls
            // included.
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        // Snapshot and clear under the lock, so a setter called during the pass raises bits for
        // the next pass instead of being lost.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Animation out = null;
        AnimationHolder animations = this.animations;
        Typeface tf = this.typeface;
        String text = this.text;
        TextStyle style = this.style;

        Animation in = null;
        // 17 is the animations bit 1 plus the all bit 16. The holder's first element becomes the
        // in-animation and its second the out-animation.
        long animationsChanged = flags & 17L;

        if (animationsChanged != 0L && animations != null) {
            out = (Animation) animations.second;
            in = (Animation) animations.first;
        }

        long typefaceChanged = flags & 18L;
        // 28 is text 4 + style 8 + all 16, because the switcher content depends on both the text
        // and the style's field kind.
        long textChanged = flags & 28L;

        float textSize = 0.0F;
        String position = null;
        String field = null;
        if (textChanged != 0L) {
            // Size and position are read only for style or full changes (24). With a null style
            // they stay 0 and null and are still applied below.
            if ((flags & 24L) != 0L && style != null) {
                textSize = style.textSize;
                position = style.position;
            }

            if (style != null) {
                field = style.field;
            }
        }

        if (animationsChanged != 0L) {
            this.titleSwitcher.setInAnimation(in);
            this.titleSwitcher.setOutAnimation(out);
        }

        if (textChanged != 0L) {
            TextSwitcher titleSwitcher = this.titleSwitcher;
            // Unknown field kinds leave the switcher unchanged, as does a null text or style.
            if (text != null && field != null) {
                switch (field) {
                    case "CREATION_TIME": {
                        // The display formatter is built once from the view's context and kept in
                        // a static that every binding shares.
                        if (OverlayBinder.dateFormat == null) {
                            Context context = titleSwitcher.getContext();
                            OverlayBinder.dateFormat = OverlayBinder.createDateFormat(context);
                        }
                        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault());
                        Log.d("LOGLOGLOG", "str=".concat(text));
                        // Drop fractional seconds or the trailing "Z" so the zone parses as GMT
                        String normalized = text.contains(".")
                                ? text.split("\\.")[0] + "GMT"
                                : text.replace("Z", "GMT");
                        try {
                            DateFormat displayFormat = OverlayBinder.dateFormat;
                            // Example: a value ending T10:20:30.500Z becomes T10:20:30GMT, and one
                            // ending T10:20:30Z becomes the same. Any offset after a fraction is
                            // dropped, so the time is read as GMT.
                            Date date = format.parse(normalized);
                            titleSwitcher.setText(displayFormat.format(date));
                        } catch (Exception e) {
                            // Any parse or format failure is reported with the raw string
                            // attached, and the raw text is shown instead.
                            Logger.setCustomKey("dateStr", text);
                            Logger.recordException(e);
                            titleSwitcher.setText(text);
                        }
                        break;
                    }
                    case "DESCRIPTION":
                        titleSwitcher.setText(text);
                        break;
                    case "FILENAME":
                        titleSwitcher.setText(text);
                        break;
                }
            }
        }

        // A text-only change skips this block, so sizes and gravity change only when the style or
        // all bit is set.
        if ((flags & 24L) != 0L) {
            this.primaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            OverlayBinder.applyTextGravity(this.primaryView, position);
            this.secondaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            OverlayBinder.applyTextGravity(this.secondaryView, position);
        }

        // 18 is typeface 2 + all 16, and both text views get the same typeface.
        if (typefaceChanged != 0L) {
            OverlayBinder.applyTypeface(this.primaryView, tf);
            OverlayBinder.applyTypeface(this.secondaryView, tf);
        }

    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from the first setter call until the next executeBindings clears the
            // bits.
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Every setter follows one order: store the value, raise its bit under the lock, notify
     * observers, then schedule a rebind. Because the value is stored before the bit, a pass that
     * sees the bit also sees the value.
     */
    public final void setAnimations(AnimationHolder animations) {
        this.animations = animations;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        notifyChange();
        requestRebind();
    }

    public final void setText(String text) {
        this.text = text;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }

        notifyChange();
        requestRebind();
    }

    public final void setStyle(TextStyle style) {
        this.style = style;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }

        notifyChange();
        requestRebind();
    }

    public final void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }

        notifyChange();
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces the pending bits with 16, which every mask in executeBindings includes.
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted here, so values arrive only through the typed setters.
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so a field change never triggers a rebind.
        return false;
    }

    /** Inflates overlay_simple_text_item detached from any parent. */
    public static DetailTextBinding inflate(LayoutInflater inflater) {
        return new DetailTextBinding(inflater.inflate(R.layout.overlay_simple_text_item, null, false));
    }

    /** The slideshow's name for the style. */
    public final TextStyle getOverlayParams() {
        return style;
    }

    public final void setOverlayParams(TextStyle overlayParams) {
        // Routed through setStyle so the style bit is raised and a rebind is scheduled.
        setStyle(overlayParams);
    }
}
