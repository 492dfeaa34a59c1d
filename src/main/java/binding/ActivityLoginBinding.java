/*
 * Data binding for a login layout: it finds the layout's views, attaches one click listener to the
 * login button and, on each tap, hands the two typed strings to the activity held in mActivity.
 * The constructor maps the views into an eight-slot array and passes the button and both text
 * fields to LoginBindingBase. It then marks bit 0x2 dirty and schedules a rebind. executeBindings
 * consumes that bit by setting the listener, whose id 2 routes taps back to handleClick. Reads and
 * writes of mDirtyFlags happen under this object's monitor.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import callback.BindingClickCallback;

import com.google.android.material.textfield.TextInputEditText;
import com.prirator.slideshow_icloud.R;
import com.prirator.slideshow_icloud.LoginActivity;

import androidx.databinding.ViewDataBinding;


public final class ActivityLoginBinding extends LoginBindingBase implements BindingClickCallback {

  /**
   * Maps layout ids to slots in the binding array: login_id_text lands in slot 5 and login_pw_text
   * in slot 7, which the private constructor reads as the username and password fields.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.login_title, 2);
    sViewsWithIds.put(R.id.login_logo, 3);
    sViewsWithIds.put(R.id.login_id_box, 4);
    sViewsWithIds.put(R.id.login_id_text, 5);
    sViewsWithIds.put(R.id.login_pw_box, 6);
    sViewsWithIds.put(R.id.login_pw_text, 7);
  }

  /**
   * Bit 0x2 means the click listener still has to be attached, and zero means nothing is pending;
   * the constructor replaces the -1 start with 0x2.
   */
  public long mDirtyFlags = -1L;

  public final ClickListener mLoginButtonAndroidViewViewOnClickListener;

  public ActivityLoginBinding(View root) {
    this(root, mapBindings(null, root, 8, null, sViewsWithIds));
  }

  private ActivityLoginBinding(View root, Object[] bindings) {
    super(root,
      ((Button) bindings[1] /* loginButton */),
      ((TextInputEditText) bindings[5] /* usernameInput */),
      ((TextInputEditText) bindings[7] /* passwordInput */));
    loginButton.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    setRootTag(root);
    // Id 2 makes ClickListener call handleClick on this binding.
    mLoginButtonAndroidViewViewOnClickListener = new ClickListener(2, this);
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x2L) != 0) {
      loginButton.setOnClickListener(mLoginButtonAndroidViewViewOnClickListener);
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags == 0) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final void handleClick() {
    // mActivity is read at tap time, so an activity assigned after binding still receives the
    // credentials. If there is no activity, either field is null or either text is null, the tap
    // does nothing.
    final LoginActivity loginActivity = mActivity;
    if (loginActivity != null) {
      final TextInputEditText usernameInputEditable = usernameInput;
      if (usernameInputEditable != null) {
        usernameInputEditable.getText();
        if (usernameInputEditable.getText() != null) {
          usernameInputEditable.getText().toString();
          final TextInputEditText passwordInputEditable = passwordInput;
          if (passwordInputEditable != null) {
            passwordInputEditable.getText();
            if (passwordInputEditable.getText() != null) {
              passwordInputEditable.getText().toString();
              loginActivity.returnCredentials(
                  usernameInputEditable.getText().toString(),
                  passwordInputEditable.getText().toString());
            }
          }
        }
      }
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    // 0x2 is the only bit executeBindings checks, so setting it outright redoes the whole binding.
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
