/*
 * Shows payment history rows with the date, purchase type, card used and formatted amount of each
 * transaction. Count and items are read straight from the transactions list rather than from the
 * array copy handed to the superclass, so rows follow that list. Each row's text views are cached
 * in a view holder kept in the view's tag.
 */
package com.belvevia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvevia.model.payments.Transaction;
import com.belvevia.utils.CurrencyFormatter;
import com.belvevia.utils.LocaleUtils;

import java.text.SimpleDateFormat;
import java.util.List;

import rw.babyl.R;

public class TransactionAdapter extends ArrayAdapter<Object> {

    private final List<Transaction> transactions;
    private final Context context;
    private SimpleDateFormat dateFormat;

    public TransactionAdapter(Context context, List<Transaction> transactions) {
        // toArray copies the list, but the overrides below read the list itself.
        super(context, R.layout.list_item_payment_history, transactions.toArray());

        // Dates use a day/month/two-digit-year pattern in the app locale, and one formatter is
        // built per adapter and reused for every row.
        dateFormat = new SimpleDateFormat("dd/MM/yy", LocaleUtils.getAppLocale());
        this.context = context;
        this.transactions = transactions;
    }

    @Override
    public int getCount() {
        return transactions.size();
    }

    @Override
    public Object getItem(int i) {
        return transactions.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TransactionViewHolder holder;

        View view = convertView;
        if (view == null) {
            holder = new TransactionViewHolder();
            view = View.inflate(context, R.layout.list_item_payment_history, null);

            holder.dateView = (TextView)view.findViewById(R.id.payment_date_text_view);
            holder.planView = (TextView)view.findViewById(R.id.payment_plan_text_view);
            holder.methodView = (TextView)view.findViewById(R.id.payment_method_text_view);
            holder.amountView = (TextView)view.findViewById(R.id.payment_amount_text_view);

            // Later on, reuse holder
            view.setTag(holder);
        } else {
            holder = (TransactionViewHolder)view.getTag();
        }

        Transaction transaction = transactions.get(position);

        holder.dateView.setText(dateFormat.format(transaction.getCreatedAt()));
        holder.planView.setText(transaction.getPurchaseType());
        
        // A transaction without a credit card shows the literal N/A instead of a card name.
        String method = transaction.getCreditCard() == null
                ? "N/A"
                : transaction.getCreditCard().getDisplayName();
        holder.methodView.setText(method);
        
        // The amount goes through the same CurrencyFormatter as the other payment screens.
        String amount = CurrencyFormatter.formatPrice(transaction.getPrice());
        holder.amountView.setText(amount);

        return view;
    }

    private static class TransactionViewHolder {
        TextView dateView;
        TextView planView;
        TextView methodView;
        TextView amountView;
    }
}
