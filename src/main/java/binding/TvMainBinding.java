/*
 * Data binding that wires three buttons of a TV main layout to one ClickListener with id 0 whose
 * target is the activity field, so each tap calls TvMainActivity.clickButton with the tapped view.
 * The constructor and invalidateAll set bit 0x2 and request a rebind. executeBindings then
 * attaches the listener to all three buttons, or clears it from them.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prirator.slideshow_icloud.tv.TvMainActivity;

import androidx.databinding.ViewDataBinding;

public final class TvMainBinding extends ViewDataBinding {

  public static final int DEFAULT_VALUE;

  // views
  public final Button startButton;

  public final Button screensaverButton;

  public final Button settingsButton;

  // variables
  public TvMainActivity activity;

  // holder for activity as a listener
  public ClickListener tvMainBindingClickListener;

  // dirty flag
  public long dirtyFlags = -1;

  static {
    DEFAULT_VALUE = 0;
  }

  public TvMainBinding(View root) {
    // No id map; four slots: root layout, then the settings, screensaver and start buttons.
    this(root, mapBindings(null, root, 4, null, null));
  }

  private TvMainBinding(View root, Object[] bindings) {
    super(null, root, 0);
    this.startButton = (Button) bindings[3];
    this.screensaverButton = (Button) bindings[2];
    this.settingsButton = (Button) bindings[1];
    startButton.setTag(null);
    screensaverButton.setTag(null);
    settingsButton.setTag(null);
    ((LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags == 0) {
            return false;
        }
    }
    return true;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    // localize variables for thread safety
    TvMainActivity activity = this.activity;
    ClickListener activityClickListener;

    // With no activity, all three buttons get a null listener and taps go unhandled. Otherwise one
    // listener instance is created the first time it is needed and reused after that; only its
    // target is refreshed.
    if ((dirtyFlags & 0x3L) != 0 && activity != null) {
        activityClickListener = tvMainBindingClickListener;
        if (activityClickListener == null) {
            activityClickListener = new ClickListener(0);
            tvMainBindingClickListener = activityClickListener;
        }
        activityClickListener.target = activity;
    } else {
        activityClickListener = null;
    }
    if ((dirtyFlags & 0x3L) != 0) {
        this.startButton.setOnClickListener(activityClickListener);
        this.screensaverButton.setOnClickListener(activityClickListener);
        this.settingsButton.setOnClickListener(activityClickListener);
    }
  }

  /**
   * Assigning activity alone schedules nothing. Calling this sets bit 0x2, so the next
   * executeBindings picks up the current activity.
   */
  @Override
  public final void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // Returns false for every variable id, because activity is assigned as a plain field.
    return false;
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
