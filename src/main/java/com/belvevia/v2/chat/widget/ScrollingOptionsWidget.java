/*
 * Wheel-style single-choice picker. A ListView shows the options with a blank row at each end, and
 * the row whose middle falls inside an item-high box in the centre of the list becomes the
 * selection. The widget and its inner adapter share the option list and the row and list heights;
 * updateLayoutMetrics recomputes these, and the adapter reads them every time it builds a row.
 * When scrolling stops or a row is tapped, the list glides to centre the selected row. The confirm
 * button then sends that row's index, minus the leading blank, to the OptionListPresenter.
 */
package com.belvevia.v2.chat.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvevia.v2.chat.presenter.OptionListPresenter;
import com.belvevia.v2.chat.view.ChatOptionsView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rw.babyl.R;

public class ScrollingOptionsWidget extends com.hannesdorfmann.mosby.mvp.layout.MvpRelativeLayout implements ChatOptionsView {
  @BindView(R.id.top_bar) View topBar;
  @BindView(R.id.listview_list_options) ListView optionsListView;
  @BindView(R.id.bottom_bar) View bottomBar;
  @BindView(R.id.textview_confirm_list_options) TextView confirmTextView;
  @BindView(R.id.list_divider_space) View dividerSpace;

  @Inject javax.inject.Provider<OptionListPresenter> presenterProvider;

  private List<String> options;
  /**
   * Adapter index of the centred row. It starts at 1, the first real option after the leading
   * blank.
   */
  private int selectedPosition;
  private ScrollingOptionsAdapter adapter;
  /**
   * listHeight, itemHeight and edgePadding are pixel sizes set by updateLayoutMetrics: the list's
   * usable height, the tallest row, and the height of each blank end row.
   */
  private int listHeight = 0;
  private int itemHeight = 0;
  private int edgePadding = 0;

  @Override public com.hannesdorfmann.mosby.mvp.MvpPresenter createPresenter() {
    return getScrollingOptionsPresenter();
  }

  public ScrollingOptionsWidget(Context context) {
    super(context);
    selectedPosition = 1;
  }

  public ScrollingOptionsWidget(Context context, AttributeSet attrs) {
    super(context, attrs);
    selectedPosition = 1;
  }

  public ScrollingOptionsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    selectedPosition = 1;
  }

  public OptionListPresenter getScrollingOptionsPresenter() {
    return presenterProvider.get();
  }

  /**
   * Metrics depend on measured sizes, so they are recomputed here and the rows rebuilt with the
   * new heights.
   */
  @Override public void onWindowFocusChanged(boolean hasWindowFocus) {
    super.onWindowFocusChanged(hasWindowFocus);
    updateLayoutMetrics();
    adapter.notifyDataSetChanged();
  }

  /**
   * Relies on onFinishInflate having already created adapter.
   */
  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    updateLayoutMetrics();
    adapter.notifyDataSetChanged();
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this, this);

    setupListeners();
  }

  private void setupListeners() {
    // The widget and adapter share this one list, so setOptions changes it in place rather than
    // replacing it.
    options = new ArrayList<>();
    adapter = new ScrollingOptionsAdapter(getContext(), options);

    // The confirm button's height feeds into listHeight, so metrics are redone every time it lays
    // out.
    confirmTextView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
                                 int oldTop, int oldRight, int oldBottom) {
        updateLayoutMetrics();
      }
    });

    optionsListView.setAdapter(adapter);
    optionsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

      @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
          // Once a drag or fling ends, the current selection is glided to the centre.
          scrollToPosition(selectedPosition);
        }
      }

      @Override public void onScroll(AbsListView absListView, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
        // Skipped until metrics exist, because with itemHeight 0 the selection box would have no
        // height.
        if (totalItemCount > 0 && itemHeight != 0) {
          // getChildAt covers only the rows on screen, so indices past them return null and are
          // skipped.
          for (int index = 0; index < optionsListView.getCount(); index++) {
            if (optionsListView.getChildAt(index) != null) {
              TextView listItem = (TextView) optionsListView.getChildAt(index);
              // Determine if middle of item is within the item-high box centred in the list
              int selectionBoxTop = (listHeight - itemHeight) / 2;
              int selectionBoxBottom = selectionBoxTop + itemHeight;
              int listItemMiddle = listItem.getTop() + (itemHeight / 2);
              // Example: listHeight 600 and itemHeight 100 give a box from 250 to 350. A row whose
              // top is 230 has its middle at 280, so it is selected and drawn fully opaque, while
              // the other rows fade to half alpha.
              if (listItemMiddle >= selectionBoxTop && listItemMiddle <= selectionBoxBottom) {
                // Adds the first visible adapter index to the child index to get the adapter
                // position.
                selectedPosition = index + firstVisibleItem;
                listItem.setAlpha(1f);
              } else {
                listItem.setAlpha(0.5f);
              }
            }
          }
        }
      }
    });

    optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        scrollToPosition(position);
      }
    });
  }

  public void scrollToPosition(final int position) {
    optionsListView.post(new Runnable() {
      @Override public void run() {
        // The offset (listHeight - itemHeight) / 2 puts the row's top at the top of the selection
        // box, which centres it; 250 is the scroll duration in milliseconds. Posting runs the
        // scroll after the list's pending layout.
        optionsListView.smoothScrollToPositionFromTop(position, (listHeight - itemHeight) / 2, 250);
      }
    });
  }

  private void updateLayoutMetrics() {
    itemHeight = 0;

    // Text size and width used to measure the items
    int textSize = dpToPx(16);
    // Before this view is laid out its width is 0, so the root view's width is used instead.
    int width = getWidth();
    if (width <= 0) {
      width = getRootView().getWidth();
    }

    // Calculate minimum list item height
    itemHeight = (int) getResources().getDimension(R.dimen.height_chat_options_picker_item);

    // Calculate largest item in list and whether it is larger than the minimum
    for (String item : options) {
      // Each option is measured upper-cased at 16 dp and wrapped to the width. The tallest result
      // wins, so one option that wraps onto two lines makes every row taller. Despite its name,
      // rowWidth holds a height.
      int rowWidth = measureTextHeight(getContext(), item.toUpperCase(), textSize, width,
          Typeface.DEFAULT, 0);
      if (rowWidth > itemHeight) {
        itemHeight = rowWidth;
      }
    }

    // Calculate padding for blank space
    RelativeLayout.LayoutParams confirmLayoutParams =
        (RelativeLayout.LayoutParams) confirmTextView.getLayoutParams();
    // The list gets the widget's height minus the confirm button's height and its top and bottom
    // margins.
    listHeight = getHeight() - confirmTextView.getHeight() - confirmLayoutParams.topMargin
        - confirmLayoutParams.bottomMargin;
    // End rows this tall let the first and last real options reach the centre. With listHeight 600
    // and itemHeight 100, each blank row is 250.
    edgePadding = (listHeight - itemHeight) / 2;

    // Update divider space
    RelativeLayout.LayoutParams dividerSpaceParams =
        (RelativeLayout.LayoutParams) dividerSpace.getLayoutParams();
    // The divider space is sized to exactly one row's height.
    dividerSpaceParams.height = itemHeight;
    dividerSpace.setLayoutParams(dividerSpaceParams);
  }

  private static int measureTextHeight(Context context, CharSequence text, int textSize, int width,
                                       Typeface typeface, int padding) {
    // A throwaway TextView is used purely for measuring and is never attached.
    TextView textView = new TextView(context);
    textView.setPadding(padding, padding, padding, padding);
    textView.setTypeface(typeface);
    textView.setText(text, TextView.BufferType.SPANNABLE);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    // AT_MOST on the width lets the text wrap at width, and UNSPECIFIED on the height lets it grow
    // to its full wrapped height, which is what gets returned.
    textView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    return textView.getMeasuredHeight();
  }

  public int dpToPx(int dp) {
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    // The fraction is truncated: 16 dp at density 1.5 gives 24 px, and at 1.33 gives 21 px.
    return (int) (dp * (displayMetrics.density));
  }

  @Override public void setOptions(List<String> options) {
    itemHeight = 0;
    // The caller's list is copied into the shared list, never kept, so the adapter keeps seeing
    // the same list object.
    this.options.clear();
    // Padding items
    this.options.add("");
    for (String option : options) {
      this.options.add(option);
    }
    // Padding items
    this.options.add("");
    // Metrics are recomputed for the new texts before the adapter rebuilds its rows.
    updateLayoutMetrics();
    adapter.notifyDataSetChanged();
  }

  /**
   * Example: three options make a list of five entries. Only positions 1 to 3 are sent, as 0 to 2,
   * and a blank row at either end sends nothing.
   */
  @OnClick(R.id.textview_confirm_list_options) public void confirmButtonClicked(View view) {
    // Offset by one for the leading padding item
    if (selectedPosition > 0 && selectedPosition < options.size() - 1) {
      ((OptionListPresenter) getPresenter()).selectOption(selectedPosition - 1);
    }
  }

  /**
   * Builds rows from the shared list. The -1 resource id is never used, because getView inflates
   * its own layout.
   */
  class ScrollingOptionsAdapter extends ArrayAdapter<String> {

    private List<String> items;

    public ScrollingOptionsAdapter(Context context, List<String> items) {
      super(context, -1, items);
      this.items = items;
    }

    /**
     * A new row is inflated on every call and the recycled contentView is ignored, so each row's
     * height always reflects the current metrics.
     */
    @Override public View getView(int position, View contentView, ViewGroup parent) {
      LayoutInflater inflater =
          (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      TextView listViewRow = (TextView) inflater.inflate(R.layout.v2_option_text_view, parent,
          false);
      listViewRow.setText(items.get(position));
      listViewRow.setTextColor(ContextCompat.getColor(getContext(),
          R.color.scrolling_picker_text_color));
      // The two blank end rows get edgePadding; every other row gets the common itemHeight.
      if (position == 0 || position == items.size() - 1) {
        listViewRow.setHeight(edgePadding);
      } else {
        listViewRow.setHeight(itemHeight);
      }
      return listViewRow;
    }
  }
}
