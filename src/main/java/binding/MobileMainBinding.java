/*
 * Data binding for the phone main screen. The constructor finds the root and two buttons, marks
 * everything dirty and requests a rebind; executeBindings then gives both buttons one shared click
 * listener aimed at the activity field. The activity is set by plain field assignment, not through
 * setVariable, so a new value reaches the buttons only after invalidateAll or another rebind.
 */
package binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import com.prirator.slideshow_icloud.mobile.MobileMainActivity;

/**
 * Binding of the phone main layout (mobile_activity_main): the start and settings buttons send
 * their clicks to MobileMainActivity.clickButton.
 */
public final class MobileMainBinding extends ViewDataBinding {

  public final Button startButton;

  public final Button settingsButton;

  public MobileMainActivity activity;

  public ClickListener mobileMainBindingClickListener;

  /**
   * All bits stay set until the constructor replaces them with 0x2, so pending bindings are
   * reported from the start.
   */
  public long dirtyFlags = -1;

  public MobileMainBinding(View root) {
    // The constructor below reads slot 0 as a view and slots 1 and 2 as the start and settings
    // buttons, so the layout must map those three views.
    this(root, mapBindings(null, root, 3, null, null));
  }

  private MobileMainBinding(View root, Object[] bindings) {
    super(null, root, 0);
    this.startButton = (Button) bindings[1];
    this.settingsButton = (Button) bindings[2];
    ((View) bindings[0]).setTag(null);
    startButton.setTag(null);
    settingsButton.setTag(null);
    setRootTag(root);
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        return dirtyFlags != 0;
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // No variable id is accepted, so callers assign activity directly.
    return false;
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected final void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    MobileMainActivity activity = this.activity;
    ClickListener activityClickListener = null;
    // With activity null the listener stays null, so both buttons lose any listener set earlier.
    if ((dirtyFlags & 0x3L) != 0 && activity != null) {
        // Created once and reused; only its target changes on later bindings.
        if (mobileMainBindingClickListener == null) {
            // Id 1 sends clicks to MobileMainActivity.clickButton.
            mobileMainBindingClickListener = new ClickListener(1);
        }
        mobileMainBindingClickListener.target = activity;
        activityClickListener = mobileMainBindingClickListener;
    }
    if ((dirtyFlags & 0x3L) != 0) {
        startButton.setOnClickListener(activityClickListener);
        settingsButton.setOnClickListener(activityClickListener);
    }
  }
}
