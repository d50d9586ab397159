/*
 * Shows an attached image in a chat row, loading it through the injected Picasso instance.
 */
package com.belvevia.v2.chat.adapter.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.belvevia.v2.common.adapter.BaseViewHolder;
import com.squareup.picasso.Picasso;

import rw.babyl.R;

public class ImageMessageViewHolder extends BaseViewHolder {

    @BindView(R.id.message_image_id)
    ImageView image;

    Picasso picasso;

    public ImageMessageViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * picasso must already be injected. fit() waits until the ImageView is measured and resizes
     * the image to its bounds, centerCrop fills those bounds, and the placeholder shows until the
     * load finishes.
     */
    public void loadImage(Uri url) {
        picasso.load(url)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.bg_attachedimage_placeholder)
                .into(image);
    }

}
