/*
 * Data binding for a mobile login layout that mirrors the other login binding. The constructor
 * maps nine slots, keeps the button and both text fields in MobileLoginBindingBase, marks bit 0x2
 * dirty and requests a rebind. executeBindings clears the flags under this object's lock. When bit
 * 0x2 was set, it gives the login button a ClickListener with id 2, so each tap comes back to
 * handleClick, which passes the username and password strings to mActivity.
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


public final class MobileActivityLoginBinding extends MobileLoginBindingBase implements BindingClickCallback {

  /**
   * Slots 2 to 8 follow the order here: header, message, note, id box, id text, password box,
   * password text. Slot 0 is the ConstraintLayout root and slot 1 the button.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.login_header, 2);
    sViewsWithIds.put(R.id.login_message, 3);
    sViewsWithIds.put(R.id.login_note, 4);
    sViewsWithIds.put(R.id.login_id_box, 5);
    sViewsWithIds.put(R.id.login_id_text, 6);
    sViewsWithIds.put(R.id.login_pw_box, 7);
    sViewsWithIds.put(R.id.login_pw_text, 8);
  }

  public long mDirtyFlags = -1L;

  public final ClickListener mLoginButtonAndroidViewViewOnClickListener;

  public MobileActivityLoginBinding(View root) {
    // Nine slots here, one more than ActivityLoginBinding; slot 6 becomes usernameInput and slot 8
    // passwordInput.
    this(root, mapBindings(null, root, 9, null, sViewsWithIds));
  }

  private MobileActivityLoginBinding(View root, Object[] bindings) {
    super(root,
      ((Button) bindings[1] /* loginButton */),
      ((TextInputEditText) bindings[6] /* usernameInput */),
      ((TextInputEditText) bindings[8] /* passwordInput */));
    loginButton.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    setRootTag(root);
    mLoginButtonAndroidViewViewOnClickListener = new ClickListener(2, this);
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    // requestRebind only schedules the work; the button gets its listener when executeBindings
    // runs.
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
    // A null activity, a missing field or a null text makes the tap silent; otherwise the current
    // text is read at tap time.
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
      // Overwriting instead of OR-ing is enough because 0x2 is the only bit this binding uses.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // Returns false for every variable id, because mActivity is a plain field assigned directly
    // rather than a bound variable.
    return false;
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
