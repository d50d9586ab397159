/*
 * Tick button that switches to a busy look with a spinner while work is in progress. The
 * constructor inflates btn_progress_tick into this horizontal, centred LinearLayout and keeps a
 * reference to its progress bar. setProgressState then swaps the background between the green
 * circle and the tick drawable, shows or hides the bar, and disables the view while it is busy.
 */
package com.belvevia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import rw.babyl.R;

public class TickButtonWithProgress extends LinearLayout {
    private LayoutInflater layoutInflater;
    private ProgressBar progressBar;

    /**
     * This is the only constructor, so the view can only be created through layout inflation with
     * attributes.
     */
    public TickButtonWithProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        View view = layoutInflater.inflate(R.layout.btn_progress_tick, this);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
    }

    public void setProgressState(boolean progressState) {
        // Disabled for as long as the progress state is on, so the view is not enabled while it is
        // busy.
        setEnabled(!progressState);
        if (progressState) {
            setBackground(getResources().getDrawable(R.drawable.green_circle));
            progressBar.setVisibility(View.VISIBLE);
        } else {
            setBackground(getResources().getDrawable(R.drawable.btn_tick));
            progressBar.setVisibility(View.GONE);
        }
    }
}
