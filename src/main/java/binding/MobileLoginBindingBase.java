/*
 * Abstract base for the mobile login binding, with the same fields and constructor as
 * LoginBindingBase. Only the field declaration order differs; the constructor still takes username
 * before password.
 */
package binding;

import android.view.View;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;
import com.prirator.slideshow_icloud.LoginActivity;

import androidx.databinding.ViewDataBinding;

public abstract class MobileLoginBindingBase extends ViewDataBinding {

  public static final int DEFAULT_VALUE;

  public final Button loginButton;

  public final TextInputEditText passwordInput;

  public final TextInputEditText usernameInput;

  public LoginActivity mActivity;

  static {
    DEFAULT_VALUE = 0;
  }

  public MobileLoginBindingBase(View root, Button loginButton, TextInputEditText usernameInput, TextInputEditText passwordInput) {
    super(null, root, 0);
    this.loginButton = loginButton;
    this.usernameInput = usernameInput;
    this.passwordInput = passwordInput;
  }

}
