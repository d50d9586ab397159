/*
 * Base holder for chat bubbles that can be grouped with a neighbour. setBunched passes the flag to
 * the bubble view and replaces two bottom paddings with dimension values chosen by the flag: one
 * on the row and one on the bubble. Left, top and right padding are read back and kept unchanged.
 */
package com.belvevia.v2.chat.adapter.viewholder;

import android.view.View;

import butterknife.BindView;

import com.belvevia.v2.chat.view.ChatBubbleParentView;
import com.belvevia.v2.common.adapter.BaseViewHolder;

import rw.babyl.R;

public class BunchableViewHolder extends BaseViewHolder {

    @BindView(R.id.bubbleParentView)
    ChatBubbleParentView bubbleParentView;

    public BunchableViewHolder(View itemView) {
        super(itemView);
    }

    public void setBunched(boolean bunched) {
        bubbleParentView.setBottomInBunch(bunched);
        int pl = itemView.getPaddingLeft();
        int pt = itemView.getPaddingTop();
        int pr = itemView.getPaddingRight();
        // Padding on the row stands in for the bottom margin. getDimensionPixelOffset converts the
        // dimension to whole pixels, dropping any fraction.
        int marginBottom = bunched ?
                itemView.getResources().getDimensionPixelOffset(R.dimen.margin_chat_bubble_bottom) :
                itemView.getResources().getDimensionPixelOffset(R.dimen.margin_chat_bubble_bottom_bunched) ;
        itemView.setPadding(pl, pt, pr, marginBottom);

        int pl2 = bubbleParentView.getPaddingLeft();
        int pt2 = bubbleParentView.getPaddingTop();
        int pr2 = bubbleParentView.getPaddingRight();
        int pb2 = bunched ?
                itemView.getResources().getDimensionPixelOffset(R.dimen.padding_chat_bubble_beak) :
                itemView.getResources().getDimensionPixelOffset(R.dimen.margin_text_small);
        // The bubble's own padding is set separately from the row's, so the space inside the
        // bubble and the gap below the row both change with the flag.
        bubbleParentView.setPadding(pl2, pt2, pr2, pb2);
    }
}
