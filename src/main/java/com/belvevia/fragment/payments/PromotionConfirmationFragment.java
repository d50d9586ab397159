/*
 * Shows the promotion attached to the current redemption and lets the user go on to add a
 * promotion code. onAttach casts the host activity to both callback interfaces. onViewCreated
 * pulls the Redemption from the host, fills the name, amount, description and logo views, and
 * hides each one whose value is empty. The add-code button and the onClick handler both forward to
 * onAddPromotionCode. onDetach clears both activity references.
 */
package com.belvevia.fragment.payments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevia.api.request.base.Urls;
import com.belvevia.fragment.TopBarFragment;
import com.belvevia.model.payments.Promotion;
import com.belvevia.model.payments.Redemption;
import com.belvevia.model.payments.Subscription;
import com.belvevia.utils.AppLogger;
import com.squareup.picasso.Picasso;

import rw.babyl.R;

public class PromotionConfirmationFragment extends TopBarFragment implements View.OnClickListener {

    public static final String TAG = PromotionConfirmationFragment.class.getSimpleName();
    /**
     * Set together with redemptionProvider from the host activity in onAttach and nulled in
     * onDetach; both fields point at the same activity object.
     */
    private OnPromotionCodeListener listener;
    private RedemptionProvider redemptionProvider;

    public interface OnPromotionCodeListener {
        void onAddPromotionCode();
    }

    public interface RedemptionProvider {
        Redemption getRedemption();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts share one try block, so if the activity lacks OnPromotionCodeListener the
        // second cast is skipped and redemptionProvider stays null as well; the failure is only
        // logged, not rethrown.
        try {
            listener = (OnPromotionCodeListener) activity;
            redemptionProvider = (RedemptionProvider) activity;
        } catch (ClassCastException e) {
            AppLogger.logError(TAG, "onAttach()", e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing these leaves the fragment with no reference to the detached activity; onClick
        // guards against the null this leaves.
        listener = null;
        redemptionProvider = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_promotion_confirmation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView planNameView = (TextView) view.findViewById(R.id.plan_name_text_view);
        final TextView planCountView = (TextView) view.findViewById(R.id.plan_count_text_view);
        final TextView planTypeView = (TextView) view.findViewById(R.id.plan_type_text_view);
        final ImageView promoLogoView = (ImageView) view.findViewById(R.id.promo_logo_image_view);
        Button addPromotionCodeButton = (Button) view.findViewById(R.id.btnAddPromotionCode);
        addPromotionCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike onClick, this handler does not check listener for null, so it relies on
                // the fragment being attached when the button is tapped.
                listener.onAddPromotionCode();
            }
        });

        // When the provider returns no redemption nothing is filled in, and the views keep
        // whatever their layout defines.
        if(redemptionProvider.getRedemption() != null) {
            Redemption redemption = redemptionProvider.getRedemption();
            if(redemption.getSubscriptions() != null && !redemption.getSubscriptions().isEmpty()
                    && !TextUtils.isEmpty(((Subscription) redemption.getSubscriptions().get(0)).getState())) {
            }
            if(redemption.getPromotion() != null) {
                Promotion promotion = redemption.getPromotion();
                String promoName = promotion.getName();
                // The amount defaults to an empty string so that a missing type amount takes the
                // GONE branch below; e.g. a null getTypeAmount leaves promoAmount as "" and hides
                // planCountView.
                String promoAmount = "";
                if(promotion.getTypeAmount() != null) {
                    promoAmount = promotion.getTypeAmount().toString();
                }
                String promoDescription = promotion.getDescription();

                // Each field is shown only when non-empty, and TextUtils.isEmpty is true for both
                // null and ""; an empty field is removed from layout with GONE rather than left
                // blank.
                if(!TextUtils.isEmpty(promoName)) {
                    planNameView.setText(promoName);
                } else {
                    planNameView.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(promoAmount)) {
                    planCountView.setText(promoAmount);
                } else {
                    planCountView.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(promoDescription)) {
                    planTypeView.setText(promoDescription);
                } else {
                    planTypeView.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(promotion.getLogo())) {
                    // The logo value is passed through Urls.getRuby to build the address to load;
                    // Picasso then scales the image to fit the view while keeping its aspect ratio
                    // (centerInside).
                    String url = Urls.getRuby(promotion.getLogo());
                    Picasso.with(getActivity())
                            .load(url)
                            .fit()
                            .centerInside()
                            .into(promoLogoView);
                } else {
                    promoLogoView.setVisibility(View.GONE);
                }

            }
        }

        // The title is set whether or not a redemption was found.
        setTitleResource(R.string.payment_promotion_confirmation_title);
        setLeftTextButton(null, 0);
    }

    @Override
    public int getTopBarColor() {
        return R.color.orange_bright;
    }

    @Override
    public void onClick(View v) {

        // Returns early once detached, because onDetach nulls listener.
        if (listener == null) {
            return;
        }

        // Only the top bar's right text button is handled; clicks from any other view id are
        // ignored.
        switch (v.getId()) {
            case R.id.topbar_right_text_button:
                listener.onAddPromotionCode();
                break;
        }
    }
}
