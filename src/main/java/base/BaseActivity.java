package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the full-screen player activities.
 */
public class BaseActivity extends AppCompatActivity {
}
