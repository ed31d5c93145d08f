/*
 * Lists searched sub-products in a RecyclerView and lets the user add one to the local cart.
 * onBindViewHolder fills each row with the title, the description (marked unavailable when state
 * is 0), the price and, when the discount is positive, the discounted price, then hands the
 * product to its holder. Tapping a row or its cart icon opens a dialog where a quantity starting
 * at 1 can be adjusted. Ordering an in-stock product writes it to the cart through DatabaseHelper,
 * then refreshes the badge on MainActivity.cartTab from the cart count.
 */
package melsatix.honammahart.ir.melsatix.adapter;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import melsatix.honammahart.ir.melsatix.R;
import melsatix.honammahart.ir.melsatix.activity.MainActivity;
import melsatix.honammahart.ir.melsatix.model.SubProduct;
import melsatix.honammahart.ir.melsatix.utility.DatabaseHelper;
import melsatix.honammahart.ir.melsatix.utility.DigitNumber;
import melsatix.honammahart.ir.melsatix.webservice.BaseNetwork;

public class SubProductSearchAdapter extends RecyclerView.Adapter<SubProductSearchAdapter.MyViewHolder> {

    private boolean allowLoading = true;
    private Context mContext;
    /**
     * Refers to this same adapter, set in the constructor; the inner holder reads the context
     * through it.
     */
    private SubProductSearchAdapter adapter;
    private List<SubProduct> products = new ArrayList<>();
    private int id = -1;

    /**
     * The whole row and the add-to-cart icon share this listener, so both open the same dialog for
     * the product last given to bindValues.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int id = -1;

        private SubProduct product;
        TextView nameText;
        TextView descriptionText;
        TextView priceText;
        TextView priceOffText;
        ImageView imageView;
        ImageView addToCartImage;

        MyViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.productName);
            descriptionText = view.findViewById(R.id.productDescription);
            priceText = view.findViewById(R.id.productPrice);
            priceOffText = view.findViewById(R.id.productPriceOff);
            imageView = view.findViewById(R.id.productImage);
            addToCartImage = view.findViewById(R.id.img_add_to_cart);
            addToCartImage.setOnClickListener(this);
            view.setOnClickListener(this);

        }

        /**
         * Called on every bind, so onClick always acts on the product currently shown in this row.
         */
        public void bindValues(SubProduct product) {
            this.product = product;
        }

        @Override
        public void onClick(View view) {
            final Dialog dialog = new Dialog(adapter.mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_pop_up_cart);
            final Button order_order = dialog.findViewById(R.id.btn_popup_order);
            Button btn_order_cancle = dialog.findViewById(R.id.btn_popup_cancle);
            TextView description = dialog.findViewById(R.id.description_product);
            TextView money_product = dialog.findViewById(R.id.price);
            TextView priceOff = dialog.findViewById(R.id.priceOff);
            TextView name_product = dialog.findViewById(R.id.name_product);
            ImageView decrease = dialog.findViewById(R.id.decrease);
            ImageView imgProduct = dialog.findViewById(R.id.img);
            ImageView plus = dialog.findViewById(R.id.plus);
            final TextView orderNumber = dialog.findViewById(R.id.order_number);
            LinearLayout priceOffLayout = dialog.findViewById(R.id.priceOffL);


            description.setText(product.getDescription());

            // With a positive discount the full price gets line_background; otherwise the whole
            // discount row is hidden.
            if (product.getOff() > 0) {
                money_product.setBackgroundResource(R.drawable.line_background);
            } else {
                priceOffLayout.setVisibility(View.GONE);
            }

            money_product.setText(product.getPrice() + " تومان ");
            // The discount is truncated to whole units, e.g. price 999 and off 10 give (int)(9.99
            // * 10) = 99, so 900 is shown.
            priceOff.setText(product.getOff() > 0 ? "با کسر تخفیف" + (product.getPrice() - (int) ((product.getPrice() / 100.0F) * product.getOff())) + "تومان" : "");
            name_product.setText(product.getTitle());

            // The image path is appended to the BaseNetwork domain; if loading fails, thunb is
            // shown instead.
            String imageUrl = new BaseNetwork().getBASE_URL_DOMAIN() + product.getImage1();
            Picasso.with(adapter.mContext).load(imageUrl).error(R.drawable.thunb).into(imgProduct);
            // The quantity restarts at 1 on each opening and is kept only as displayed text, which
            // the handlers below parse back.
            orderNumber.setText(DigitNumber.toPersianNumber("1"));


            order_order.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only state 1 can be ordered; any other state shows a toast and leaves the
                    // dialog open.
                    if (product.getState() == 1) {
                        DatabaseHelper mDatabaseHelper;
                        mDatabaseHelper = new DatabaseHelper(adapter.mContext);
                        // look up whether this product is already in the cart
                        Cursor data = mDatabaseHelper.getProduct(product.getId());
                        // A matching cart row means the product is already there, so the chosen
                        // quantity is added to it rather than inserting a second row.
                        if (data.moveToFirst()) {

                            int int_id_from_cart;
                            int_id_from_cart = data.getInt(0);
                            int id_product = product.getId();
                            int price = product.getPrice();
                            String name = product.getTitle();
                            int number = Integer.parseInt(orderNumber.getText().toString());
                            // Column 4 of the cart row holds the stored quantity, e.g. 2 stored
                            // plus 3 chosen updates the row to 5.
                            int number_for_update = data.getInt(4) + number;

                            mDatabaseHelper.updateCard(int_id_from_cart, id_product, name, price, number_for_update, product.getImage1(), product.getOff());

                        } else {// not in the cart yet


                            // The new row takes the chosen quantity, and the order button is
                            // disabled after the insert.
                            mDatabaseHelper.insertToDatabase(product.getId(), product.getTitle(), product.getPrice(), Integer.parseInt(orderNumber.getText().toString()), product.getImage1(), product.getOff());
                            order_order.setEnabled(false);

                        }
                        data.close();

                        // The badge value comes from the first column of the count cursor and
                        // stays 0 when the cursor has no row.
                        Cursor res = mDatabaseHelper.getCount();
                        String count_card = "0";
                        if (res.moveToFirst()) {
                            count_card = String.valueOf(res.getInt(0));
                        }
                        res.close();

                        MainActivity.cartTab.setBadgeCount(Integer.parseInt(count_card));// refresh the cart badge

                        // The dialog closes only after the cart write and the badge refresh.
                        dialog.dismiss();
                    } else {
                        Toast.makeText(adapter.mContext, "محصول موجود نیست", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            btn_order_cancle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ////////////////////////////////////////////////////////////////////////////////////////////////////// plus click listener
            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There is no upper limit on the quantity.
                    int number = Integer.parseInt(orderNumber.getText().toString()) + 1;
                    orderNumber.setText(DigitNumber.toPersianNumber("" + number));
                }
            });
            ////////////////////////////////////////////////////////////////////////////////////////////////////// decrease click listener
            decrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int number = Integer.parseInt(orderNumber.getText().toString());
                    // The quantity never drops below 1: 3 becomes 2, while 1 stays 1.
                    if (number > 1) {
                        number--;
                    }
                    orderNumber.setText(DigitNumber.toPersianNumber("" + number));
                }
            });
            dialog.show();
        }
    }


    public SubProductSearchAdapter(Context mContext, List<SubProduct> products) {
        this.mContext = mContext;
        this.adapter = this;
        this.products = products;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position has its own view type, so a holder is only reused for the same position.
        return position;
    }

    /**
     * Goes straight to List.get, so a position outside the list throws IndexOutOfBoundsException.
     */
    public SubProduct getProduct(int position) {
        return products.get(position);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.nameText.setText(products.get(position).getTitle());

        // The unavailable mark is appended only for state 0; any other state leaves just a
        // trailing space.
        holder.descriptionText.setText(products.get(position).getDescription() + " " + (products.get(position).getState() == 0 ? "موجود نیست" : ""));

        if (products.get(position).getOff() > 0) {
            holder.priceText.setBackgroundResource(R.drawable.line_background);
            int price = products.get(position).getPrice();
            // Example: price 12000 and off 15 give onePercent 120.0, d = 1800 and p = 10200.
            float onePercent = products.get(position).getPrice() / 100.0F;
            int d = (int) (products.get(position).getOff() * (onePercent));
            int p = price - d;
            String sale = "با کسر تخفیف" + p + "تومان";
            holder.priceOffText.setText(sale);
        } else {
            // Clearing both the background and the label keeps a row from showing values left over
            // from an earlier bind.
            holder.priceText.setBackgroundResource(0);
            holder.priceOffText.setText("");
        }
        // trim drops the trailing space after the currency word.
        holder.priceText.setText((products.get(position).getPrice() + " تومان ").trim());
        String imageUrl = new BaseNetwork().getBASE_URL_DOMAIN() + products.get(position).getImage1();
        Picasso.with(mContext).load(imageUrl).error(R.drawable.thunb).into(holder.imageView);
        holder.bindValues(products.get(position));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_sub_product, parent, false);
        return new MyViewHolder(itemView);
    }
}
