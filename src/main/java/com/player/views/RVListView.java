/*
 * Shows the panels as a list laid out by a linear layout manager and adds thin wrappers for scroll
 * listeners and for jumping to a position.
 */
package com.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list of the panels.
 */
public class RVListView extends RecyclerView {
    public interface ViewChangeListener {
        void onViewChanged(View previous, View current);
    }

    public RVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The one-argument LinearLayoutManager stacks items vertically.
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void addItemListener(OnScrollListener listener) {
        addOnScrollListener(listener);
    }

    public void scrollToItem(int position) {
        // Jumps straight to the position, with no animated scroll.
        scrollToPosition(position);
    }
}
