/*
 * Shows a list of answer titles as a picker that runs in one of two modes, chosen by setAnswers.
 * With five or more answers the list scrolls between tall header and footer spacers so any entry
 * can reach the vertical middle. Scrolling recolours the entry nearest the middle, arrow taps and
 * settling snap it to the middle, and the confirm text reports it. With fewer than five the list
 * is fixed, the arrows and confirm text are hidden, and tapping an entry checks it and reports it
 * at once. List positions are one higher than answer indices because the header spacer sits at
 * position 0.
 */
package com.belvevia.triage.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.percent.PercentLayoutHelper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rw.babyl.R;
import com.belvevia.triage.model.CheckSurveyList;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom view that displays a list of strings to pick from.<br>
 * Call {@link AnswerPickerView#setAnswers(java.util.List, int)} to populate the view.<br>
 * The view then needs to draw some space around itself, so work best in a percent layout namely
 * android.support.percent.PercentRelativeLayout<br>
 * <br>
 */
public class AnswerPickerView extends LinearLayout {

    ListView listView;
    ImageView upArrow;
    ImageView downArrow;
    TextView confirmButton;
    AnswerAdapter adapter;
    TextView headerView;
    TextView footerView;

    /**
     * selectedIndex is a list position with the header at 0 and answers from 1, and -1 means
     * nothing is centred yet. topIndex is the list position to centre first in scroll mode.
     * checkedIndex is an answer index, because getView compares it with adapter positions.
     */
    int selectedIndex = -1, topIndex = -1, checkedIndex = -1;
    /**
     * True for five or more answers; it gates the scroll listener, the confirm click and the
     * centring done after layout, but not the arrow clicks.
     */
    boolean scrollable = false;
    List<CheckSurveyList> answers;
    AnswerConfirmedListener confirmedListener;
    /**
     * Changed by setPickerEnabled; when false the list's touch listener consumes touches and the
     * click handlers do nothing.
     */
    boolean enabled = true;

    /**
     * Pixel height of the longest title as measured in setAnswers; each row's text gets this
     * height, and scroll targets are offset by half of it so a row's middle lands at the list's
     * middle.
     */
    private int entryHeight;
    private RelativeLayout.LayoutParams entryLayoutParams;
    /**
     * Set by setAnswers so the first settle after new answers goes to the preset row instead of
     * the row found by onScroll.
     */
    private boolean initialScroll = false;
    /**
     * Height-to-width ratio given to the percent layout in scroll mode; it is also used to
     * estimate the list height before layout.
     */
    private float aspectRatio = 1.2f;
    /**
     * Five rows built up front; the adapter hands these out before it constructs any new rows.
     */
    private ArrayList<AnswerButton> itemPool = new ArrayList<>(5);

    public AnswerPickerView(Context context) {
        super(context);
        init();
    }

    public AnswerPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnswerPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_answer_picker, this);

        // initialise subviews
        listView = (ListView) findViewById(R.id.answers_list_view);
        // Runs only in scroll mode: when scrolling stops it snaps the centred row exactly to the
        // middle, then shows or hides the arrows.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollable) {
                    if (scrollState == SCROLL_STATE_IDLE && selectedIndex != -1) {
                        Handler handler = new Handler();
                        // Posting with no delay runs the snap on a later pass of the message loop
                        // rather than inside the scroll-state callback.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The first settle after setAnswers centres topIndex, or position
                                // 3 when there was no preset; a preset answer index of 2 gives
                                // topIndex 3, while a preset of -1 gives 0 and takes the else
                                // branch.
                                if (initialScroll) {
                                    initialScroll = false;
                                    if (topIndex > 0) {
                                        if (selectedIndex != topIndex) {
                                            listView.setSelection(topIndex);
                                        }
                                    } else if (selectedIndex != 3) {
                                        listView.setSelection(3);
                                    }
                                } else {
                                    scrollToPosition(selectedIndex);
                                }
                            }
                        }, 0);
                    }

                    // The up arrow shows only once the first visible row is past the header spacer
                    // at position 0.
                    if (listView.getFirstVisiblePosition() > 0) {
                        upArrow.setVisibility(VISIBLE);
                    } else {
                        upArrow.setVisibility(INVISIBLE);
                    }

                    // The down arrow hides once the footer, the last list position, is on screen.
                    if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
                        downArrow.setVisibility(View.INVISIBLE);
                    } else {
                        downArrow.setVisibility(VISIBLE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                if (!scrollable) {
                    return;
                }
                // Takes the first on-screen child whose middle lies within 20% of its own height
                // of the list's middle, highlights it and records its position, and paints every
                // other child white. For example, with a 1000 px list and 150 px rows the window
                // is 470 to 530 px.
                if (listView.getChildAt(0) != null) {
                    View childView;
                    AnswerButton view_item;
                    int center, count = 0;
                    int topMid, bottomMid;
                    //TODO: optimisation opportunities here
                    for (int c = 0; c <= listView.getCount(); c++) {
                        //omit the header and footer views from the size calculation
                        if (listView.getChildAt(c) == null || listView.getChildAt(c) == headerView
                                || listView.getChildAt(c) == footerView) {
                            continue;
                        }
                        childView = listView.getChildAt(c);
                        view_item = (AnswerButton) childView;

                        topMid = listView.getHeight() / 2 - (int) (view_item.getHeight() * 0.2);
                        bottomMid = listView.getHeight() / 2 + (int) (view_item.getHeight() * 0.2);

                        //// TODO: consider how to factor in top/bottom padding
                        center = (view_item.getTop() - listView.getPaddingTop() + view_item.getBottom()
                                - listView.getPaddingBottom()) / 2;
                        if ((center >= topMid) && (center <= bottomMid) && count == 0) {
                            // c indexes the children on screen, so adding firstVisibleItem turns
                            // it into a list position counted with the header at 0.
                            selectedIndex = c + firstVisibleItem;
                            view_item.setTextColor(getResources()
                                    .getColor(R.color.pickerTextSelected));
                            view_item.setAlpha(1);
                            count++;
                        } else {
                            view_item.setTextColor(getResources()
                                    .getColor(R.color.white));
                            view_item.setAlpha(1);
                        }
                    }
                }
            }
        });
        listView.setSmoothScrollbarEnabled(true);

        confirmButton = (TextView) findViewById(R.id.confirm_text_view);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // list positions are offset by one because of the header view
                if (enabled && scrollable && selectedIndex > 0) {
                    if (confirmedListener != null) {
                        confirmedListener.onAnswerConfirmed(answers.get(selectedIndex - 1));
                    }
                }
            }
        });

        upArrow = (ImageView) findViewById(R.id.up_arrow);
        downArrow = (ImageView) findViewById(R.id.down_arrow);
        upArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            if (enabled) {
                // Steps one row up, but never below position 0, and centres the result.
                if (selectedIndex > 0) {
                    selectedIndex--;
                }
                scrollToPosition(selectedIndex);
            }
            }
        });
        downArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            if (enabled) {
                // Steps one row down only while below answers.size(), which is the list position
                // of the last answer, so the footer is never the target.
                if (selectedIndex < answers.size()) {
                    selectedIndex++;
                }
                scrollToPosition(selectedIndex);
            }
            }
        });

        // Spacer rows that setAnswers adds as header and footer. Their heights let the first and
        // last answers scroll to the middle; in fixed mode they are collapsed to zero.
        headerView = new TextView(getContext());
        headerView.setClickable(false);
        footerView = new TextView(getContext());
        footerView.setClickable(false);

        listView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so a disabled picker cannot be scrolled by
                // hand.
                return !enabled;
            }
        });

        // Runs after every layout pass. In scroll mode it centres topIndex, or position 3 when
        // topIndex is 0 or less.
        listView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (scrollable) {
                            if(topIndex>0) {
                                scrollToPosition(topIndex);
                            }else {
                                scrollToPosition(3);
                            }
                        }
                    }
                });

        // The adapter counts poolIndex down from 4, so these five rows are handed out last-made
        // first.
        for(int i=0;i<5;i++) {
            AnswerButton answerButton = new AnswerButton(getContext());
            itemPool.add(answerButton);
        }
    }

    /**
     * Receives a list of {@link com.belvevia.triage.model.CheckSurveyList} objects to display with the picker,
     * and an {@code index} that specifies one of them to be preselected and centered.<br>
     *
     * @param answers list of answers to display inside of the view.
     * @param selectedIndex immediate index of selection
     */
    public void setAnswers(List<CheckSurveyList> answers, int selectedIndex) {
        // The caller's list is held by reference; the confirm and tap handlers later look answers
        // up in it by index.
        this.answers = answers;
        String[] titles;

        //Todo: Explore alternatives to ensuring scroll to initial position is fine
        initialScroll = true;

        //do single confirmation when less than 5 options
        if(this.answers.size()<5) {
            scrollable = false;
            // In fixed mode the preset stays an answer index, so the row at that adapter position
            // shows the check icon.
            checkedIndex = selectedIndex;
        }else {
            scrollable = true;
            // Converts the answer index to a list position: index 0 becomes 1 because the header
            // is at 0, and -1 becomes 0, which the scroll code treats as no preset.
            topIndex = selectedIndex + 1;
        }

        titles = new String[this.answers.size()];
        for (int i = 0; i < this.answers.size(); i++) {
            titles[i] = this.answers.get(i).getTitle();
        }
        //entryHeight is measured from the longest title
        //TODO: test with more lengths of text instead of this one
        String testStringLengthEntries = "";
        // Keeps the first title with the most characters; on a tie the earlier one wins.
        for (String str : titles) {
            if (str.length() > testStringLengthEntries.length()) {
                testStringLengthEntries = str;
            }
        }

        // TODO: make width relative to text available within view
        int width = getWidth() > 0?getWidth():getRootView().getWidth();
        // Measures that title wrapped at 80% of the width with 10 dp padding on each side; the
        // result becomes the height of every row's text.
        entryHeight = measureTextHeight(getContext(), testStringLengthEntries,
                getResources().getDimensionPixelSize(R.dimen.answer_picker_entry_text_size),
                (int) (width * 0.80f), dpToPx(10)
        );
        // The cast requires the parent to be a percent layout; with any other parent it throws
        // ClassCastException.
        PercentLayoutHelper.PercentLayoutParams percentLayoutParams
                = (PercentLayoutHelper.PercentLayoutParams) getLayoutParams();
        if(!scrollable) {
            listView.setEnabled(false);
            downArrow.setVisibility(View.GONE);
            upArrow.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            setBackgroundColor(Color.TRANSPARENT);
            headerView.setHeight(0);
            footerView.setHeight(0);
            // Dropping the aspect ratio and using WRAP_CONTENT lets the fixed list take only the
            // height of its rows.
            percentLayoutParams.getPercentLayoutInfo().aspectRatio = 0;
            ((ViewGroup.LayoutParams) percentLayoutParams).height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Starts one and a half view heights lower and slides up into place over 300 ms.
            setTranslationY(getHeight()*1.5f);
            this.animate()
                    .translationY(0)
                    .setDuration(300)
                    .start();
        }else {
            downArrow.setVisibility(View.VISIBLE);
            upArrow.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            setBackgroundColor(getResources().getColor(R.color.pickerBackground));
            listView.setEnabled(true);

            int arrows_height = upArrow.getMeasuredHeight() * 2;

            // Estimates the list height from the width, since the percent layout will make the
            // view width × 1.2 tall.
            int max_list_height = (int) (width * aspectRatio) - arrows_height;

            // Each spacer is half the list minus 40% of an entry, so with the list at its top the
            // first answer sits near the middle. Example: width 1000, arrows 100 each gives a list
            // of 1200 − 200 = 1000; with entries of 150 the spacer is 500 − 60 = 440. The first
            // row then spans 440 to 590, and its middle at 515 falls within the 470 to 530 window.
            headerView.setHeight((max_list_height / 2) - (int) (entryHeight * 0.4));
            footerView.setHeight((max_list_height / 2) - (int) (entryHeight * 0.4));

            percentLayoutParams.getPercentLayoutInfo().aspectRatio = aspectRatio;
            // height is derived from the aspect ratio by the percent layout
            ((ViewGroup.LayoutParams) percentLayoutParams).height = 0;
        }

        adapter = new AnswerAdapter(getContext(), titles);

        // Header and footer are added only once; a later setAnswers reuses them with new heights.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView, null, false);
        }
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView, null, false);
        }

        // On older platform versions headers and footers must be added before setAdapter, so this
        // order is kept.
        listView.setAdapter(adapter);

        // getView gives this to every row's text, so rows built after it is set use the latest
        // entryHeight.
        entryLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, entryHeight);
        entryLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    /**
     * Calls {@link android.widget.AbsListView#smoothScrollToPositionFromTop(int, int, int)}
     * setting the specified position vertically centered.
     * Defaults on a 250 millis smooth scroll.
     *
     * @param position position to scroll at, relative to the whole adapter
     */
    private void scrollToPosition(int position) {
        // The offset is half the list height minus half an entry, so the row's middle lands at the
        // list's middle; with a 1000 px list and 150 px entries the row top goes to 425.
        listView.smoothScrollToPositionFromTop(position,
                listView.getHeight() / 2 - entryHeight / 2, 250);
    }

    /**
     * Sets the view receptive to touch and clicking events.
     *
     * @param isEnabled the enabled state
     */
    public void setPickerEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    /**
     * Sets the listener to be fired when an answer is confirmed.
     * Check {@link com.belvevia.triage.view.AnswerPickerView.AnswerConfirmedListener} for details.
     *
     * @param confirmedListener instance of {@link com.belvevia.triage.view.AnswerPickerView.AnswerConfirmedListener}
     */
    public void setAnswerConfirmedListener(AnswerConfirmedListener confirmedListener) {
        this.confirmedListener = confirmedListener;
    }

    //measure the text height without actually rendering anything
    private static int measureTextHeight(Context context, CharSequence text, int textSize,
                                         int textWidth, int padding) {
        //TODO: find context-less solution

        // this solution works precisely if the font sizes are EXACTLY the same (screen dpi/density
        // MUST be equal)
        // TODO: may scale the text measurement view of the same font size as the answer entries
        TextView testView = new RobotoRegularTextView(context);
        testView.setPadding(padding, padding, padding, padding);
        testView.setText(text);
        testView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        testView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        testView.setGravity(Gravity.CENTER);
        // AT_MOST caps the width so long text wraps, and an UNSPECIFIED height lets the view
        // report its full wrapped height, padding included.
        testView.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        return testView.getMeasuredHeight();
    }

    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // The result is truncated: 10 dp at density 2.625 gives 26 px.
        return (int) ((float) dp * density);
    }

    /**
     * Called with the chosen answer, either from the confirm text in scroll mode or from a row tap
     * in fixed mode.
     */
    public interface AnswerConfirmedListener {
        void onAnswerConfirmed(CheckSurveyList answer);
    }

    /**
     * Builds the answer rows, taking pooled rows first, and attaches each mode's tap behaviour.
     */
    private class AnswerAdapter extends ArrayAdapter<String> {

        private final Context context;
        private final String[] items;
        /**
         * The next pool slot to hand out, counting down; once it drops below 0, new rows are
         * constructed. Each new adapter starts again at 4.
         */
        private int poolIndex = 4;

        public AnswerAdapter(Context c, String[] items) {
            // getView is overridden, so ArrayAdapter never inflates a layout and no resource id is
            // needed.
            super(c, -1, items);
            context = c;
            this.items = items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final AnswerButton rowView;
            if (convertView == null) {
                if (poolIndex >= 0) {
                    rowView = itemPool.get(poolIndex);
                    // Pooled rows may still carry the highlight colour from onScroll, so they are
                    // reset to white.
                    rowView.setTextColor(getResources().getColor(R.color.white));
                    poolIndex--;
                } else {
                    rowView = new AnswerButton(context);
                }
            } else {
                rowView = (AnswerButton) convertView;
            }
            TextView textView = (TextView) rowView.findViewById(R.id.answer_text);
            textView.setLayoutParams(entryLayoutParams);

            ImageView icon = (ImageView) rowView.findViewById(R.id.answer_check_icon);

            if(scrollable) {
                icon.setVisibility(GONE);
            }else {
                // In fixed mode the text is capped at 80% of the parent's width, or of the root
                // view's width when the parent has not been laid out yet.
                int width = ((ViewGroup)AnswerPickerView.this.getParent()).getWidth();
                if(width>0) {
                    textView.setMaxWidth((int) (width * 0.80f));
                }else {
                    width = AnswerPickerView.this.getRootView().getWidth();
                    textView.setMaxWidth((int) (width * 0.80f));
                }
                // position is the adapter position, which equals the answer index, so it matches
                // checkedIndex directly.
                if(checkedIndex == position) {
                    icon.setVisibility(VISIBLE);
                }else {
                    icon.setVisibility(INVISIBLE);
                }
            }

            rowView.setText(items[position]);

            // The list position of this row, one past the adapter position because of the header.
            final int nextPosition = position + 1;

            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enabled) {
                        // In scroll mode a tap only centres the tapped row; confirmation is still
                        // left to the confirm text.
                        if(scrollable) {
                            //position is 0-based, expecting initial spacing of 3 scroll
                            listView.smoothScrollToPositionFromTop(Math.min(answers.size(), nextPosition),
                                     listView.getHeight() / 2 - entryHeight / 2
                            );
                        } else {
                            //single option
                            ViewGroup layout = (ViewGroup)v.getParent();
                            ImageView icon =
                                    (ImageView) layout.findViewById(R.id.answer_check_icon);
                            // Records the check, redraws the rows so only this one shows the icon,
                            // stores the list position, and reports the answer at once.
                            checkedIndex = position;
                            adapter.notifyDataSetChanged();
                            selectedIndex = nextPosition;
                            if (confirmedListener != null) {
                                confirmedListener.onAnswerConfirmed(answers.get(position));
                            }
                        }
                    }
                }
            });
            return rowView;
        }
    }

}
