/*
 * Renders shop products and shows each one's order state from a list it shares with its owner,
 * keeping the owner's reference rather than a copy. The owner therefore changes that list and
 * refreshes the adapter to flip the toggles. Click handling stays with the owner. The listeners
 * are attached once per inflated row, and a click learns which product it concerns only from the
 * tag written at bind time, which is why every bind rewrites both button tags.
 */
package com.belvevia.adapter.kit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevia.api.request.base.Urls;
import com.belvevia.model.kit.OrderProducts;
import com.belvevia.model.kit.Product;
import com.belvevia.utils.CurrencyFormatter;
import com.squareup.picasso.Picasso;

import java.util.List;

import rw.babyl.R;

/**
 * Rows of the test kits of one shop category, each with its picture, price, an info button and an
 * order toggle. The toggle's tag is "<productId>-ordered" or "<productId>-not_ordered", read
 * from the order list shared with the shop screen; the callbacks handle both buttons.
 */
public class ProductAdapter extends ArrayAdapter<Product> {

    private final ProductAdapterCallbacks callbacks;
    /**
     * May be null, which bindOrderState treats as nothing ordered.
     */
    private final List<OrderProducts> orderProducts;

    public ProductAdapter(Context context, List<Product> products, ProductAdapterCallbacks callbacks,
                          List<OrderProducts> orderProducts) {
        super(context, R.layout.list_item_kit_product, products);
        this.callbacks = callbacks;
        this.orderProducts = orderProducts;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_kit_product, parent, false);
            holder = new ViewHolder(convertView);
            // Set only when a row is inflated; recycled rows keep these listeners, which get no
            // position and depend on the button tags set on each bind.
            holder.orderButton.setOnClickListener(callbacks.getOrderClickListener());
            holder.infoButton.setOnClickListener(callbacks.getInfoClickListener());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Product product = getItem(position);
        holder.nameView.setText(product.getName());
        holder.descriptionView.setText(product.getDescription());
        // A missing price writes an empty text, so a recycled row never keeps the previous
        // product's price.
        holder.priceView.setText(product.getPrice() != null ? CurrencyFormatter.formatPrice(product.getPrice()) : "");
        bindImage(holder.imageView, product.getImage());

        // The info button carries the page to open; without one the button is hidden.
        if (TextUtils.isEmpty(product.getMoreInfo())) {
            // The tag is cleared as well as the button hidden, so a recycled row carries no info
            // page from another product.
            holder.infoButton.setTag(null);
            holder.infoButton.setVisibility(View.GONE);
        } else {
            holder.infoButton.setTag(product.getMoreInfo());
            holder.infoButton.setVisibility(View.VISIBLE);
        }

        bindOrderState(holder.orderButton, product);
        return convertView;
    }

    private void bindOrderState(Button orderButton, Product product) {
        // contains compares with equals, so the probe built from only the product id matches a
        // stored entry as OrderProducts.equals decides.
        boolean ordered = orderProducts != null && orderProducts.contains(new OrderProducts(product.getId()));
        if (ordered) {
            orderButton.setBackgroundResource(R.drawable.btn_product_order);
            // The text is cleared because a recycled row may still show the order label from an
            // unordered product.
            orderButton.setText("");
            // Example: product id 42 gives "42-ordered" here and "42-not_ordered" in the other
            // branch.
            orderButton.setTag(product.getId() + "-ordered");
        } else {
            orderButton.setBackgroundResource(R.drawable.circle);
            orderButton.setText(R.string.medical_tests_kits_action_order);
            orderButton.setTag(product.getId() + "-not_ordered");
        }
    }

    /**
     * Images come as a full address or as a path on the platform server.
     */
    private void bindImage(ImageView imageView, String image) {
        if (TextUtils.isEmpty(image)) {
            // A recycled row may still have a pending load for its previous product. Cancelling
            // stops that load from finishing later and putting the old picture into this view.
            Picasso.with(getContext()).cancelRequest(imageView);
            imageView.setImageDrawable(null);
            return;
        }
        // Any value beginning with "http" (so also "https") is loaded as it is; anything else goes
        // through Urls.getRuby first.
        String url = image.startsWith("http") ? image : Urls.getRuby(image);
        // fit() sizes the image to the view's measured bounds, and centerInside keeps the whole
        // picture visible without cropping.
        Picasso.with(getContext()).load(url).fit().centerInside().into(imageView);
    }

    /**
     * Supplies the click listeners of a row's order toggle and info button.
     */
    public interface ProductAdapterCallbacks {
        View.OnClickListener getOrderClickListener();

        View.OnClickListener getInfoClickListener();
    }

    /**
     * Holds the row's views, so the findViewById calls run once per inflated row rather than on
     * every bind.
     */
    private static class ViewHolder {
        final ImageView imageView;
        final TextView nameView;
        final TextView descriptionView;
        final TextView priceView;
        final ImageButton infoButton;
        final Button orderButton;

        ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.product_image_view);
            nameView = (TextView) view.findViewById(R.id.product_name_text_view);
            descriptionView = (TextView) view.findViewById(R.id.product_description_text_view);
            priceView = (TextView) view.findViewById(R.id.product_price_text_view);
            infoButton = (ImageButton) view.findViewById(R.id.product_info_button);
            orderButton = (Button) view.findViewById(R.id.product_order_button);
        }
    }
}
