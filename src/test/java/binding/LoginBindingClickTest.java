/*
 * Checks, for both LoginActivity layouts, that clicking the bound login button returns the typed
 * id and password. The helper builds the activity, then takes the binding attached to the content
 * frame's first child and checks its class against the expected one. It then fills both fields,
 * clicks and checks the result code, the two extras and that the activity finishes. The UI mode
 * set before the build decides which binding appears: the default gives the phone binding and
 * television mode gives the TV binding.
 */
package binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirator.slideshow_icloud.LoginActivity;
import com.prirator.slideshow_icloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login layouts' button, bound through the data-binding mappers, returns the typed credentials. */
@RunWith(RobolectricTestRunner.class)
public class LoginBindingClickTest {

    private static void assertClickReturnsCredentials(Class<? extends ViewDataBinding> bindingClass) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The inflated layout's root is the first child of the content frame, and the binding is
        // attached to that root.
        ViewDataBinding binding = DataBindingUtil.getBinding(content.getChildAt(0));
        assertEquals(bindingClass, binding.getClass());

        ((EditText) activity.findViewById(R.id.login_id_text)).setText("user@example.com");
        ((EditText) activity.findViewById(R.id.login_pw_text)).setText("secret");
        // The two generated binding classes share no type that exposes loginButton, so the button
        // is read through a cast to whichever class came back.
        View loginButton = binding instanceof ActivityLoginBinding
                ? ((ActivityLoginBinding) binding).loginButton : ((MobileActivityLoginBinding) binding).loginButton;
        loginButton.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("user@example.com", result.getStringExtra("LOGIN_ID"));
        assertEquals("secret", result.getStringExtra("LOGIN_PW"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneLoginClickReachesActivity() {
        assertClickReturnsCredentials(MobileActivityLoginBinding.class);
    }

    @Test
    public void tvLoginClickReachesActivity() {
        Context context = RuntimeEnvironment.getApplication();
        // Must be set before the helper builds the activity, because the activity reads the mode
        // while it is being built.
        shadowOf((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        assertClickReturnsCredentials(ActivityLoginBinding.class);
    }
}
