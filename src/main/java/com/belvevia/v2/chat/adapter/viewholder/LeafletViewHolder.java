/*
 * Shows a leaflet card in the chat: title, summary and provider text, a logo switched by
 * setBottomInBunch, and a tap on the card that opens a WebActivity for the leaflet. The
 * constructor injects the holder through the ChatActivity component, and leafletApi is expected to
 * be filled by that injection before createWebIntent reads it. The click handler reads
 * leafletProvider and leafletSource only when the intent is built. So they can be set before or
 * after setLeafletUrl, as long as they are set before the user taps.
 */
package com.belvevia.v2.chat.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belvevia.v2.chat.ui.ChatActivity;
import com.belvevia.v2.chat.ui.WebActivity;
import com.belvevia.v2.common.adapter.BaseViewHolder;
import com.belvevia.v2.retrofit.general.GeneralApiService;

import rw.babyl.R;

public class LeafletViewHolder extends BaseViewHolder {

    @BindView(R.id.leaflet_view)
    ViewGroup leafletView;
    @BindView(R.id.imgLogo)
    ImageView logoImageView;

    @BindView(R.id.leaflet_view_title)
    TextView leafletTitleView;
    @BindView(R.id.leaflet_view_summary)
    TextView leafletSummaryView;
    @BindView(R.id.leaflet_view_provider)
    TextView leafletProviderView;

    GeneralApiService leafletApi;

    private String leafletProvider;
    private String leafletUrl;
    private String leafletSource;

    /**
     * The item view's context must be a ChatActivity, or the cast in the constructor throws
     * ClassCastException.
     */
    public LeafletViewHolder(View itemView) {
        super(itemView);
        ((ChatActivity) itemView.getContext()).getComponent().inject(this);
    }

    public void setLeafletTitle(String title) {
        leafletTitleView.setText(title);
    }

    public void setLeafletSummary(String summary) {
        leafletSummaryView.setText(summary);
    }

    public void setLeafletProvider(String provider) {
        leafletProviderView.setText(provider);
        // Kept so the click handler can pass the provider as the web page title.
        this.leafletProvider = provider;
    }

    /**
     * Changes only the row's bottom padding and the logo's visibility. Unlike
     * BunchableViewHolder.setBunched, it does not touch a bubble view.
     */
    public void setBottomInBunch(boolean bunched) {
        int marginBottom;
        if (bunched) {
            marginBottom = itemView.getResources().getDimensionPixelOffset(R.dimen.margin_chat_bubble_bottom);
            logoImageView.setVisibility(View.VISIBLE);
        } else {
            marginBottom = itemView.getResources().getDimensionPixelOffset(R.dimen.margin_chat_bubble_bottom_bunched);
            logoImageView.setVisibility(View.INVISIBLE);
        }
        itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight(), marginBottom);
    }

    public void setLeafletUrl(String url) {
        this.leafletUrl = url;
        // Each call replaces the previous listener. The listener captures url directly but reads
        // leafletProvider at click time. The view's context is cast to Activity so the web screen
        // starts for a result, with request code 3.
        leafletView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) v.getContext()).startActivityForResult(createWebIntent(url, leafletProvider, v.getContext()),
                        3);
            }
        });
    }

    public void setLeafletSource(String source) {
        this.leafletSource = source;
    }

    @NonNull
    Intent createWebIntent(String url, String provide, Context context) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(WebActivity.EXTRA_TITLE, provide);
        intent.putExtra(WebActivity.EXTRA_URL, "http://leaflets.example/v1/nhsChoice/html?url=" + url);
        intent.putExtra(WebActivity.EXTRA_SHARE_URL, url);
        intent.putExtra(WebActivity.EXTRA_INTERACTION_ELEMENT_ID, leafletSource);
        intent.putExtra(WebActivity.EXTRA_AUTHORIZATION_HEADER, leafletApi.getKongAuthorization());
        return intent;
    }
}
