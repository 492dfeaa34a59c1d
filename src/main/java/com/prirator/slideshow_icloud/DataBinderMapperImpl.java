/*
 * Picks the generated binding class for an inflated layout. A static table maps five layout ids to
 * small indexes, and getDataBinder checks the root view's tag before building the matching
 * binding. collectDependencies returns two more mappers as dependencies, and the other lookups
 * return null or 0.
 */
package com.prirator.slideshow_icloud;

import binding.ActivityLoginBinding;
import binding.TvMainBinding;
import binding.MobileMainBinding;
import binding.MobileActivityLoginBinding;
import binding.SelectAlbumBinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;


import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for an unmapped key, so 0 means "not one of these layouts" and
     * every real index starts at 1.
     */
    public static final SparseIntArray layoutIds;

    // Maps layout resource ids to the binding index checked below.
    static {
        SparseIntArray sparseIntArray = new SparseIntArray(5);
        layoutIds = sparseIntArray;
        sparseIntArray.put(R.layout.activity_login, 1);
        sparseIntArray.put(R.layout.activity_main, 2);
        sparseIntArray.put(R.layout.activity_select_album, 3);
        sparseIntArray.put(R.layout.mobile_activity_login, 4);
        sparseIntArray.put(R.layout.mobile_activity_main, 5);
    }

    @Override
    public final List collectDependencies() {
        ArrayList result = new ArrayList(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.prirator.slideshow_lib.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: R.layout.activity_main gives index 2, and with the tag "layout/activity_main_0"
        // the result is a TvMainBinding.
        int localizedLayoutId = layoutIds.get(layoutId);
        // An unmapped layout skips every check and ends at the null return below.
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A mapped layout whose root has no tag is an error, not a fallback to null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case takes exactly one tag; any other tag throws and names the tag it received.
            switch (localizedLayoutId) {
                case 1:
                    if ("layout/activity_login_0".equals(tag)) {
                        return new ActivityLoginBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                case 2:
                    if ("layout/activity_main_0".equals(tag)) {
                        return new TvMainBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                case 3:
                    if ("layout/activity_select_album_0".equals(tag)) {
                        return new SelectAlbumBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_select_album is invalid. Received: " + tag);
                case 4:
                    if ("layout/mobile_activity_login_0".equals(tag)) {
                        return new MobileActivityLoginBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for mobile_activity_login is invalid. Received: " + tag);
                case 5:
                    if ("layout/mobile_activity_main_0".equals(tag)) {
                        return new MobileMainBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for mobile_activity_main is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // The multi-view overload returns null for every layout id.
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        // Every tag maps to 0 here, and 0 is the same "unknown" value used by the layoutIds table.
        return 0;
    }

    @Override
    public final String convertBrIdToString(int localId) {
        return null;
    }
}
