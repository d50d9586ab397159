/*
 * Lists the saved payment cards, with a footer card view for adding a new one and an Edit/Done
 * toggle that allows deletion. Selection, add requests and finished deletions are reported to the
 * host through OnPaymentCardListListener; the cards are read from the host as a
 * PaymentCardsProvider. A delete sends a CreditCardDelete request and stores the row position. The
 * response handler then clears the in-progress flag and asks the host to remove that position.
 * removeCardById lets callers drop a card by id and rebuild the adapter through setCards. Back
 * navigation is refused while a delete is running.
 */
package com.belvevia.fragment.payments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.belvevia.adapter.PaymentCardAdapter;
import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.RequestListenerErrorProcessed;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.payments.CreditCardDelete;
import com.belvevia.controllers.payment.PaymentCardHelper;
import com.belvevia.fragment.BaseFragment;
import com.belvevia.model.payments.PaymentCard;
import com.belvevia.utils.AppLogger;
import com.belvevia.view.PaymentCardView;

import java.util.List;

import rw.babyl.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class PaymentCardListFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
    public static final String TAG = PaymentCardListFragment.class.getSimpleName();

    public interface PaymentCardsProvider
    {
        List<PaymentCard> getCards();
    }

    public interface OnPaymentCardListListener
    {
        void onCardSelected(PaymentCard card);

        void onCardDeleteRequested(int position);

        void onAddCardRequested();
    }

    /**
     * A failed cast in onAttach is only logged, so this can be null; onItemClick checks for that.
     */
    private OnPaymentCardListListener listener;

    private ListView listView;
    private PaymentCardAdapter adapter;

    /**
     * Read by the adapter through canDelete(), which controls whether rows offer deletion.
     */
    private boolean editing = false;
    /**
     * Set while a delete request is running; it blocks further deletes and back navigation.
     */
    private boolean deleting = false;
    /**
     * Passed to the adapter when it is created.
     */
    private boolean paymentFlow = false;
    private List<PaymentCard> cards;

    /**
     * Starts a delete only if none is running. It shows progress, records an analytics event,
     * sends the request for the given position and stores that position for the response.
     */
    private final PaymentCardAdapter.PaymentCardListener cardDeleteListener = new PaymentCardAdapter.PaymentCardListener()
    {
        @Override
        public void onDelete(int position)
        {
            if (!deleting)
            {
                showProgress(true);
                Analytics.track(AnalyticsEvent.CARD_DELETED);
                CreditCardDelete.getDeleteCreditCard(position).execute(getActivity(),
                        deleteRequestListener);
                deletingPosition = position;
                deleting = true;
            }
        }

        @Override
        public boolean canDelete()
        {
            return editing;
        }
    };

    private final View.OnClickListener editClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            setEditing(!editing);
        }
    };

    /**
     * Row position of the card being deleted; the response handler passes it to the host.
     */
    public int deletingPosition;
    /**
     * If the fragment is no longer visible or has no activity, this returns before resetting
     * progress or the deleting flag. Otherwise it resets both and asks the host to remove the card
     * whether or not the request failed, then shows any processed error as a toast.
     */
    private final RequestListener<Void> deleteRequestListener =
            new RequestListenerErrorProcessed<Void>()
            {
                @Override
                public synchronized void onRequestComplete(Response<Void> response,
                                                           String processedError)
                {
                    if (!isVisible() || getActivity() == null)
                    {
                        return;
                    }
                    showProgress(false);
                    deleting = false;
                    listener.onCardDeleteRequested(deletingPosition);

                    if (!TextUtils.isEmpty(processedError))
                    {
                        Toast.makeText(getActivity(), processedError, Toast.LENGTH_SHORT).show();
                    }
                }
            };

    /**
     * Adding a card and tapping the footer card both leave editing mode first, then ask the host
     * to add a card.
     */
    private final PaymentCardView.PaymentCardListener cardViewListener =
            new PaymentCardView.PaymentCardListener()
            {
                @Override
                public void onAddCardSelected()
                {
                    if (editing)
                    {
                        setEditing(false);
                    }
                    listener.onAddCardRequested();
                }

                @Override
                public void onCardSelected(PaymentCard card)
                {
                    if (editing)
                    {
                        setEditing(false);
                    }
                    listener.onAddCardRequested();
                }
            };

    /**
     * Finds the card with the given id and removes it from the list in place, then gives the list
     * back to the fragment, which rebuilds its adapter. The loop does not stop at the first match,
     * so with ids [3, 5, 3] and cardId 3 the element at index 2 is removed. With no match, neither
     * the list nor the fragment changes.
     */
    public static void removeCardById(List<PaymentCard> paymentCards,
                                      PaymentCardListFragment paymentCardListFragment, int cardId)
    {
        int index = -1;
        for (int i = 0; i < paymentCards.size(); i++)
        {
            if (paymentCards.get(i).getId() == cardId)
            {
                index = i;
            }
        }
        if (index > -1)
        {
            paymentCards.remove(index);
            paymentCardListFragment.setCards(paymentCards);
        }
    }

    public static PaymentCardListFragment newInstance()
    {
        PaymentCardListFragment fragment = new PaymentCardListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_list_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.settings_select_payment_card_title));

        listView = (ListView) view.findViewById(android.R.id.list);
        // The footer is added before setupAdapter sets the adapter, the order ListView requires on
        // older platform versions.
        addFooter();

        // When arguments carry PAYMENT_FRAGMENT_TAG, paymentFlow is turned on before the adapter
        // is built.
        if (getArguments() != null)
        {
            String paymentFragmentTag = getArguments().getString("PAYMENT_FRAGMENT_TAG");
            if(paymentFragmentTag.compareToIgnoreCase(paymentFragmentTag) == 0)
                paymentFlow = true;
        }

        // The host activity is cast directly here, so it must implement PaymentCardsProvider.
        cards = ((PaymentCardsProvider) getActivity()).getCards();

        setupAdapter();

        listView.setOnItemClickListener(this);

        // The label matches the editing flag, which survives when the view is recreated.
        if (editing)
        {
            setRightTextButton(editClickListener, R.string.settings_payment_card_done);
        }
        else
        {
            setRightTextButton(editClickListener, R.string.settings_payment_card_edit);
        }
    }

    /**
     * Redraws the rows so the adapter reads the new canDelete value, then updates the button
     * label. The adapter must already exist, which holds once onViewCreated has run.
     */
    private void setEditing(Boolean editing)
    {
        this.editing = editing;
        adapter.notifyDataSetChanged();
        if (this.editing)
        {
            setRightTextButtonText(getString(R.string.settings_payment_card_done));
        }
        else
        {
            setRightTextButtonText(getString(R.string.settings_payment_card_edit));
        }
    }

    private void addFooter()
    {
        View footerView =
                LayoutInflater.from(getActivity()).inflate(R.layout.list_footer_payment_card_list, null);
        PaymentCardView paymentCardView =
                (PaymentCardView) footerView.findViewById(R.id.payment_card_view);
        PaymentCardHelper helper = new PaymentCardHelper();
        // The footer shows an empty card from PaymentCardHelper, and its taps go to
        // cardViewListener.
        paymentCardView.bindCard(helper, helper.createEmptyCard(), cardViewListener);
        listView.addFooterView(footerView, null, false);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            listener = (OnPaymentCardListListener) activity;
        }
        catch (ClassCastException e)
        {
            AppLogger.logError(TAG, "onAttach() must implement OnFragmentInteractionListener", e);
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        listener = null;
    }

    @Override
    public int getTopBarColor()
    {
        return R.color.orange_bright;
    }

    /**
     * The position maps straight to the adapter because the footer is the only extra row and comes
     * after the cards.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                            final long id)
    {
        if (listener != null)
        {
            listener.onCardSelected((PaymentCard) adapter.getItem(position));
        }
    }

    /**
     * While a delete is running, a toast is shown instead of going back.
     */
    @Override
    protected void onBackRequested()
    {
        if (deleting)
        {
            Toast.makeText(getActivity(), R.string.payment_card_removing_card_message, Toast.LENGTH_SHORT)
                    .show();
        }
        else
        {
            super.onBackRequested();
        }
    }

    /**
     * Replaces the list and builds a new adapter; listView must exist, so the view has to have
     * been created.
     */
    public void setCards(List<PaymentCard> cards)
    {
        this.cards = cards;
        setupAdapter();
    }

    /**
     * A new adapter is made on every call and takes the current paymentFlow value.
     */
    private void setupAdapter()
    {
        adapter = new PaymentCardAdapter(getActivity(), cardDeleteListener, paymentFlow, cards);

        listView.setAdapter(adapter);
    }
}
