package com.garretro.gnews.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.garretro.gnews.model.api.Country;
import com.garretro.gnews.service.RestService;
import com.garretro.gnews.service.RestServiceImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ViewUtils {
    private static final String TAG = "ViewUtils";
    public List<Country> mCountry;
    public List<String> listCountryName;

    /**
     * Cross-fades from hideView to showView over the system short animation time. hideView becomes
     * GONE only when its fade ends, so it keeps taking layout space until then.
     */
    public static void finishLoading(final Context c, final View showView, final View hideView) {
        try {
            // Retrieve the system's default "short" animation time.
            int mShortAnimationDuration = c.getResources().getInteger(
                    android.R.integer.config_shortAnimTime);

            // Make showView visible but fully transparent first.
            showView.setAlpha(0f);
            showView.setVisibility(View.VISIBLE);
            // Fade showView in to full opacity, and fade hideView out
            showView.animate().alpha(1f).setDuration(mShortAnimationDuration).setListener(null);

            hideView.animate().alpha(0f).setDuration(mShortAnimationDuration)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            hideView.setVisibility(View.GONE);
                        }
                    });
        } catch (Exception e) {
            Log.e("finish loading", e.getMessage());
        }
    }

    /**
     * Returns the status bar height in pixels, or 0 when the internal resource cannot be read
     * through reflection.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            /** Get the status bar height through the internal dimen resource */
            Class<?> c = null;
            Object obj = null;
            Field field = null;
            int x = 0, sbar = 0;
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            // The field holds a resource id, and parsing its string form gives the int that
            // getDimensionPixelSize expects.
            x = Integer.parseInt(field.get(obj).toString());
            sbar = context.getResources().getDimensionPixelSize(x);
            result = sbar;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the theme's actionBarSize in pixels, or 0 when the theme does not define it.
     */
    public static int getToolbarHeight(Context context) {
        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        try {
            if (context.getTheme().resolveAttribute(
                    android.R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(
                        tv.data, context.getResources().getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return actionBarHeight;
    }
    /**
     * Replaces both lists on every call. getCountry must not return null, because addAll rejects
     * null. Every name must be non-empty.
     */
    public void updateCountry() {
        RestService service = new RestServiceImpl();
        List<Country> listCountry = null;
        listCountry = service.getCountry();
        Log.i(TAG,"list country"+listCountry);
        // Create new list to store the country objects
        mCountry = new ArrayList<Country>();

        // Save the list of country data in mCountry
        mCountry.addAll(listCountry);

        // Create new list for the country names
        listCountryName = new ArrayList<String>();

        // Create for loop to get the country name from mCountry
        // and save it in listCountryName
        for (int i = 0; i < mCountry.size(); i++) {
            Country country = mCountry.get(i);
            String countryName = country.getName();
            // Capitalize the first letter of the country name
            countryName = countryName.toLowerCase();
            // substring(0, 1) throws on an empty name. For example, "UNITED STATES" becomes
            // "United states".
            countryName = countryName.substring(0, 1).toUpperCase() + countryName.substring(1).toLowerCase();
            listCountryName.add(countryName);
        }

    }
}
