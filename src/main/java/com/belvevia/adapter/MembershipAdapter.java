/*
 * Lists membership options in a RecyclerView. Each row's title is tagged with its item's type
 * string, and one click listener per holder switches on that tag to open network selection,
 * billing history, payment cards, insurance details or the downgrade screen. getItemViewType picks
 * a type per position, createMembershipViewHolder inflates a layout for that type, and
 * bindMembershipViewHolder sets the title, tag and icon and adjusts the dividers at positions 1
 * and 2. The constructor's source goes into a static field so the static holder can pass it to the
 * downgrade fragment. Screens are started by casting the row's context to BaseActivity.
 */
package com.belvevia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvevia.activity.BaseActivity;
import com.belvevia.activity.payments.PaymentCardsListActivity;
import com.belvevia.activity.payments.RecordTransactionActivity;
import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.fragment.DowngradeMembershipFragment;
import com.belvevia.fragment.InsuranceFragment;
import com.belvevia.fragment.NetworkSelectionFragment;
import com.belvevia.model.MembershipItem;
import com.belvevia.model.Patient;
import com.belvevia.patientapi.PatientApiClient;
import com.belvevia.patientapi.PatientCallback;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;

import java.util.Arrays;
import java.util.List;

import rw.babyl.R;

public class MembershipAdapter extends RecyclerView.Adapter {

    private List<MembershipItem>      membershipItems;
    /**
     * Static so the static holder's listener can read it; constructing another adapter replaces
     * the value for every holder, including holders that already exist.
     */
    private static String             source;

    /**
     * Positions listed here get view type 0 from getItemViewType; position 0 gets type 1 even if
     * it is listed.
     */
    private static final Integer[]    headerTypes = { 1 };

    public static class MembershipViewHolder extends RecyclerView.ViewHolder {

        private Context     context;
        public ImageView    iconView;
        public TextView     titleView       = null;
        private RelativeLayout rowLayout;
        public LinearLayout headerView      = null;
        private View        topDivider      = null;
        private View        bottomDivider   = null;
        private View        secondBottomDivider = null;

        /**
         * Which screen opens depends only on the tag set in bindMembershipViewHolder, so a title
         * has to be bound before it is clicked; a tag that matches no case does nothing.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getTag().toString()) {
                    case "MembershipType":
                        Analytics.track(AnalyticsEvent.MEMBERSHIP_TYPE_OPENED);
                        // Network selection needs a patient fetch, so it is only tried when the
                        // network is available; otherwise the general offline error string is
                        // shown.
                        if (App.getInstance().isNetworkAvailable()) {
                            showNetworkFragment();
                        } else {
                            App.getInstance().showMessage(
                                context.getResources().getString(R.string.general_offline_error));
                        }
                        break;
                    case "BillingHistory":
                        final Intent intent = new Intent(context,
                                RecordTransactionActivity.class);
                        intent.putExtra("EXTRA_FRAGMENT_TYPE", "BILLINGS_FRAGMENT_TAG");
                        context.startActivity(intent);
                        break;
                    case "PaymentDetails":
                        final Intent starterIntent = new Intent(context,
                                PaymentCardsListActivity.class);
                        context.startActivity(starterIntent);
                        break;
                    case "InsuranceDetails":
                        final InsuranceFragment fragment = InsuranceFragment.newInstance();
                        ((BaseActivity) context).startFragment(fragment, InsuranceFragment.TAG);
                        break;
                    case "DowngradeMembership":
                        final DowngradeMembershipFragment downgradeMembershipFragment = DowngradeMembershipFragment
                                .newInstance(AccountHelper.getWsseId(App.getInstance()), source);
                        ((BaseActivity) context).startFragment(downgradeMembershipFragment,
                                DowngradeMembershipFragment.TAG);
                        break;
                }
            }
        };

        public MembershipViewHolder(int viewType, View view) {
            super(view);
            context = view.getContext();
            // View type 2 treats the whole view as a LinearLayout and looks up no children. Every
            // other type is a row: its title, dividers and icon are found by id, and its title
            // gets the click listener.
            if (viewType == 2) {
                headerView = (LinearLayout) view;
            } else {
                rowLayout = (RelativeLayout) view;
                titleView = (TextView) view.findViewById(R.id.membership_row_te);
                topDivider = view.findViewById(R.id.top_divider);
                bottomDivider = view.findViewById(R.id.membership_bottom_divider);
                secondBottomDivider = view.findViewById(R.id.membership_bottom_divider1);
                iconView = (ImageView) view.findViewById(R.id.ic_row);
                titleView.setOnClickListener(clickListener);

                // Runs after the lookups because it needs rowLayout; the cast inside relies on the
                // view having been inflated against the RecyclerView parent, which
                // createMembershipViewHolder does.
                applyBottomMargin(viewType);
            }
        }

        /**
         * Sets the bottom margin of regular rows
         *
         * @param viewType view type
         */
        private void applyBottomMargin(int viewType) {
            // Only type 1 rows get the extra bottom margin; type 0 rows keep the margins from the
            // layout.
            if (viewType == 1) {
                final int defaultMargin = context.getResources()
                        .getDimensionPixelSize(R.dimen.membership_item_margin);

                ((RecyclerView.LayoutParams) rowLayout.getLayoutParams()).setMargins(0, 0, 0,
                        defaultMargin);
            }
        }

        /**
         * Fetches the patient and shows the network selection fragment
         */
        private void showNetworkFragment() {
            new PatientApiClient(new PatientCallback() {

                @Override
                public void onSuccess(Patient patient) {
                    // A null patient is ignored, and onError below does nothing, so in those cases
                    // the tap opens nothing.
                    if (patient != null) {
                        // The fetched patient is stored on App before the fragment is created, and
                        // its preferred consumer network id is passed to the fragment together
                        // with the WSSE id.
                        App.getInstance().setPatient(patient);
                        final NetworkSelectionFragment networkFragment = NetworkSelectionFragment
                                .newInstance(AccountHelper
                                        .getWsseId(App.getInstance()), patient.getPreferredConsumerNetworkId());
                        ((BaseActivity) context)
                                .startFragment(networkFragment,
                                        InsuranceFragment.TAG);
                    }
                }

                @Override
                public void onError(String error) {
                }
            }).fetch();
        }

    }

    public MembershipAdapter(List<MembershipItem> membershipItems, String source) {
        this.membershipItems = membershipItems;
        MembershipAdapter.source = source;
    }

    public MembershipViewHolder createMembershipViewHolder(ViewGroup parent, int viewType) {
        // Type 2 selects the header layout; the default case covers every other type, including 0
        // and 1, with the regular row layout.
        int layout = 0;
        switch (viewType) {
            case 2:
                layout = R.layout.row_membership_header;
                break;
            default:
                layout = R.layout.row_membership;
        }

        // Inflating against the parent with attachToRoot false gives the root
        // RecyclerView.LayoutParams, which applyBottomMargin casts to.
        final View view = LayoutInflater
                .from(parent.getContext())
                .inflate(layout, parent, false);

        return new MembershipViewHolder(viewType, view);
    }

    public void bindMembershipViewHolder(MembershipViewHolder holder, int position) {
        // titleView is null only for type 2 holders, which receive no binding.
        if (holder.titleView != null) {
            if (position == 1) {
                holder.bottomDivider.setVisibility(View.GONE);
                holder.secondBottomDivider.setVisibility(View.VISIBLE);

            }

            if (position == 2) {
                holder.topDivider.setVisibility(View.GONE);
            }

            final MembershipItem model = membershipItems.get(position);
            holder.titleView.setText(model.getTitleRes());
            // The tag is the type string the click listener switches on, for example
            // "BillingHistory".
            holder.titleView.setTag(model.getType());
            holder.iconView.setImageResource(model.getIconRes());
        }
    }

    @Override
    public int getItemCount() {
        return membershipItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Worked example: position 0 gives 1; position 1 is in headerTypes and gives 0; position 3
        // is not listed and gives 1.
        return position == 0 || !Arrays.asList(headerTypes).contains(position) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMembershipViewHolder((MembershipViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMembershipViewHolder(parent, viewType);

    }
}
