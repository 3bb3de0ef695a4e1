/*
 * Base class for tab fragment tests. show() adds a fragment to a bare Host activity and keeps its
 * RecyclerView in list. row() and texts() read rows by scrolling each one into view, because the
 * recycler only binds positions near the visible ones. Host records the support action mode so
 * tests can reach it once a fragment starts one.
 */
package com.garretro.gnews;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts one tab fragment in a plain activity and reads its list rows as the user sees them.
 */
public abstract class TabTestCase extends AppTestCase {

    public static class Host extends AppCompatActivity {
        /**
         * Set by onSupportActionModeStarted, and null until the hosted fragment starts an action
         * mode.
         */
        ActionMode mode;

        @Override
        public void onSupportActionModeStarted(ActionMode mode) {
            this.mode = mode;
        }
    }

    protected Host host;
    protected RecyclerView list;

    /** Shows the fragment in a new host; with count >= 0, waits until its list holds count rows. */
    protected void show(Fragment fragment, int count) throws Exception {
        host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist when the recycler is
        // looked up on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = (RecyclerView) host.findViewById(R.id.recycler_view);
        // A negative count skips the wait, for tests that check the list before any rows arrive.
        if (count >= 0) {
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        }
    }

    protected View row(int position) throws Exception {
        // The position must be scrolled into view first, since findViewHolderForAdapterPosition
        // returns null for rows that are not laid out.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the view with this id in every row. */
    protected List<String> texts(int id) throws Exception {
        List<String> texts = new ArrayList<>();
        // The count is read once, so rows appended while the loop runs are not included.
        int count = list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            texts.add(((TextView) row(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
