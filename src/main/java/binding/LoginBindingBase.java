/*
 * Abstract base of the login binding that holds the login button, the two text fields and the
 * activity that handleClick reads. The constructor passes a null binding component and zero local
 * fields to ViewDataBinding.
 */
package binding;

import android.view.View;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;
import com.prirator.slideshow_icloud.LoginActivity;

import androidx.databinding.ViewDataBinding;

public abstract class LoginBindingBase extends ViewDataBinding {

  public static final int DEFAULT_VALUE;

  public final Button loginButton;

  public final TextInputEditText usernameInput;

  public final TextInputEditText passwordInput;

  public LoginActivity mActivity;

  static {
    DEFAULT_VALUE = 0;
  }

  public LoginBindingBase(View root, Button loginButton, TextInputEditText usernameInput, TextInputEditText passwordInput) {
    super(null, root, 0);
    this.loginButton = loginButton;
    this.usernameInput = usernameInput;
    this.passwordInput = passwordInput;
  }

}
