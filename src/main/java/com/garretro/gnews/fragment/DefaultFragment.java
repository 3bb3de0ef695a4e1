/*
 * Gives subclasses one helper that passes the loaded content view, the loading view and the
 * current activity to ViewUtils.
 */
package com.garretro.gnews.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.garretro.gnews.view.ViewUtils;

/**
 * Base of the app's fragments.
 */
public class DefaultFragment extends Fragment {

    /**
     * Fades show in and hide out once the content has loaded.
     */
    protected void finishLoading(View show, View hide) {
        // getActivity is null once the fragment is detached, and it is passed on as it is.
        ViewUtils.finishLoading(getActivity(), show, hide);
    }
}
