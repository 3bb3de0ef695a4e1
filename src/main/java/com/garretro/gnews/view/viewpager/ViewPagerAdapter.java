/*
 * getItem builds a SlideFragment that holds only its position. When its view is made, the fragment
 * uses that index to look up its picture in IMAGES and its title and text in the string arrays.
 * The page count comes from slide_titles, so slide_titles, slide_texts and IMAGES must all have
 * the same length.
 */
package com.garretro.gnews.view.viewpager;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garretro.gnews.R;

/**
 * The Slider's onboarding pages: one slide per entry of R.array.slide_titles, with the text and
 * picture at the same index.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Indexed by page position, so a titles array longer than three makes position 3 throw
     * ArrayIndexOutOfBoundsException in onCreateView.
     */
    private static final int[] IMAGES = {R.drawable.slide_1, R.drawable.slide_2, R.drawable.slide_3};

    private final String[] titles;

    public ViewPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        // Read once at construction; getCount depends only on this array.
        titles = context.getResources().getStringArray(R.array.slide_titles);
    }

    @Override
    public Fragment getItem(int position) {
        return SlideFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    public static class SlideFragment extends Fragment {
        private static final String POSITION = "position";

        /**
         * The position goes in the arguments bundle because arguments survive when the system
         * recreates the fragment through its no-argument constructor.
         */
        static SlideFragment newInstance(int position) {
            Bundle args = new Bundle();
            args.putInt(POSITION, position);
            SlideFragment fragment = new SlideFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // getArguments is set only by newInstance, so a SlideFragment made any other way has
            // none.
            int position = getArguments().getInt(POSITION);
            View view = inflater.inflate(R.layout.slide, container, false);
            ((ImageView) view.findViewById(R.id.slide_image)).setImageResource(IMAGES[position]);
            ((TextView) view.findViewById(R.id.slide_title)).setText(getResources().getStringArray(R.array.slide_titles)[position]);
            ((TextView) view.findViewById(R.id.slide_text)).setText(getResources().getStringArray(R.array.slide_texts)[position]);
            return view;
        }
    }
}
