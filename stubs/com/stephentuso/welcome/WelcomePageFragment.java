// Stand-in for com.stephentuso:welcome's BasicWelcomeFragment (the library is not served by the
// registry): shows one page's image, title and description.
package com.stephentuso.welcome;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class WelcomePageFragment extends Fragment {
    public static final String KEY_DRAWABLE_ID = "drawable_id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_DESCRIPTION = "description";

    public static WelcomePageFragment newInstance(int drawableResId, String title, String description) {
        WelcomePageFragment fragment = new WelcomePageFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_DRAWABLE_ID, drawableResId);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_DESCRIPTION, description);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(requireContext());
        image.setAdjustViewBounds(true);
        if (args.getInt(KEY_DRAWABLE_ID) != 0) {
            image.setImageResource(args.getInt(KEY_DRAWABLE_ID));
        }
        layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1f));
        TextView title = new TextView(requireContext());
        title.setText(args.getString(KEY_TITLE));
        title.setTextSize(24);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);
        TextView description = new TextView(requireContext());
        description.setText(args.getString(KEY_DESCRIPTION));
        description.setGravity(Gravity.CENTER);
        layout.addView(description);
        return layout;
    }
}
