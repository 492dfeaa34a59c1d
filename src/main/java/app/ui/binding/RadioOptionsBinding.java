/*
 * Abstract binding for two radio options. It holds the two radio buttons and two label views plus
 * four Spanned texts. The subclass provides setters for three of the texts; secondText has no
 * setter and is applied only on a full bind.
 */
package app.ui.binding;

import android.text.Spanned;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RadioOptionsBinding extends ViewDataBinding {
    public static final int defaultFlags;
    public final RadioButton firstRadio;
    public final TextView firstLabelView;
    public final RadioButton secondRadio;
    public final TextView secondLabelView;
    /**
     * Each of these may be null; the implementation passes them straight to the text helper.
     */
    public Spanned firstLabel;
    public Spanned secondLabel;
    public Spanned firstText;
    public Spanned secondText;


    static {
        defaultFlags = 0;
    }
    public RadioOptionsBinding(View view, RadioButton firstRadio, TextView firstLabelView, RadioButton secondRadio, TextView secondLabelView) {
        super(null, view, 0);
        this.firstRadio = firstRadio;
        this.firstLabelView = firstLabelView;
        this.secondRadio = secondRadio;
        this.secondLabelView = secondLabelView;
    }
    public abstract void setFirstText(Spanned firstText);
    public abstract void setSecondLabel(Spanned secondLabel);
    public abstract void setFirstLabel(Spanned firstLabel);

}
