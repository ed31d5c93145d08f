/*
 * Lists the sub-products of one id in pages fetched from ActionGetProduct, using the current list
 * size as the offset. The first page is requested from getItemCount when the list is empty. Later
 * pages are requested when the last row is bound. allowLoading blocks a second request until 300
 * ms after the current one succeeds or fails. Tapping a row or its cart icon opens a dialog where
 * the user picks a quantity. If the product is in stock, that quantity is added to the local cart
 * database and MainActivity's cart badge is refreshed.
 */
package melsatix.honammahart.ir.melsatix.adapter;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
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
import melsatix.honammahart.ir.melsatix.webservice.action.ActionGetProduct;
import melsatix.honammahart.ir.melsatix.webservice.listener.OnResultListener;

public class SubProductAdapter extends RecyclerView.Adapter<SubProductAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Acts as the gate on paging: it is cleared when a request starts and set again by
     * allowLoadingLater.
     */
    private boolean allowLoading = true;
    private List<SubProduct> products = new ArrayList<>();
    /**
     * Holds the adapter itself so the anonymous listener can call notifyDataSetChanged on it.
     */
    private SubProductAdapter adapter;
    /**
     * Names the product group passed to ActionGetProduct; -1 is replaced by the constructor.
     */
    private int id =-1;

    public SubProductAdapter(Context mContext, int id) {
        this.mContext = mContext;
        adapter = this;
        this.id = id;
    }

    /**
     * Appends a fetched page to the end of the list, after the rows already shown.
     */
    private void addItem(List<SubProduct> products) {
        for (SubProduct product : products) {
            this.products.add(product);
        }
    }

    /**
     * Re-enables paging 300 ms later, so the redraw that follows a page or a failure does not at
     * once request another page.
     */
    private void allowLoadingLater() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                allowLoading = true;
            }
        }, 300);
    }

    private void loadMoreItem() {
        // products.size() is the offset of the next page. For example, after 20 rows the request
        // starts at 20.
        new ActionGetProduct(mContext, products.size(),id).getResult(new OnResultListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onSuccess(Object o) {

            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(List<?> data) {
                // Both list callbacks do the same work, whichever one ActionGetProduct calls with
                // the page.
                addItem((ArrayList<SubProduct>) data);
                adapter.notifyDataSetChanged();
                allowLoadingLater();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(ArrayList<?> data) {
                addItem((List<SubProduct>) data);
                adapter.notifyDataSetChanged();
                allowLoadingLater();
            }

            // The empty callbacks do nothing, so with these calls alone allowLoading stays
            // cleared.
            @Override
            public void onSuccess(String error) {

            }

            // A failed page is told, and loading reopens 300 ms later like after a page, so a
            // later layout or scroll asks for it again.
            @Override
            public void onFailed(String error) {
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                allowLoadingLater();
            }

            @Override
            public void onStart() {

            }
        });
    }

    public SubProduct getProduct(int pos) {
        return products.get(pos);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView never reuses a holder bound to one
        // position for a different position.
        return position;
    }

    @Override
    public int getItemCount() {
        // The first request starts here because onBindViewHolder is never called while the list is
        // empty.
        if (allowLoading && products.size() == 0) {
            loadMoreItem();
            allowLoading = false;
        }
        return products.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_sub_product, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        SubProduct product = products.get(position);
        holder.titleView.setText(product.getTitle());
        // A product with state 0 gets a "not available" suffix after its description.
        holder.descriptionView.setText(product.getDescription() + " " + ((product.getState() == 0) ? "موجود نیست" : ""));
        if (product.getOff() > 0) {
            holder.priceView.setBackgroundResource(R.drawable.line_background);
            // The discount is a truncated percentage of the price. For example, price 999 with off
            // 15 gives 9.99 × 15 = 149.85, cut to 149, so 850 is shown.
            int priceOff = (int) ((product.getPrice()) / 100f * product.getOff());
            int priceAfterOff = product.getPrice() - priceOff;
            holder.priceOffView.setText("با کسر تخفیف" + priceAfterOff + "تومان");
        } else {
            // Clearing the strike background and the discount text is needed because a holder's
            // views can keep values from an earlier bind.
            holder.priceView.setBackgroundResource(0);
            holder.priceOffView.setText("");
        }

        // trim drops the trailing space of the currency suffix.
        holder.priceView.setText((product.getPrice() + " تومان ").trim());

        String BASE_URL_DOMAIN = new BaseNetwork().getBASE_URL_DOMAIN();
        String img = BASE_URL_DOMAIN + product.getImage1();
        Picasso.with(mContext).load(img)
                .error(R.drawable.thunb)
                .into(holder.imageView);

        holder.bindValues(product);

        // Binding the last row asks for the next page, unless a request is still pending or has
        // finished less than 300 ms ago.
        if (position == products.size() - 1) {
            if (allowLoading) {
                loadMoreItem();
                allowLoading = false;
            }
        }

    }


    public void setId(int id) {
        this.id = id;
        // An empty list makes the next getItemCount, if allowLoading is set, fetch from offset 0
        // for the new id.
        products = new ArrayList<>();
    }


    /**
     * Handles clicks on both the whole row and the cart icon, which open the same dialog.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView, descriptionView, priceView, priceOffView;
        ImageView imageView,addToCartView;
        /**
         * Updated on every bind, so the dialog always shows the product of the row's latest bind.
         */
        private SubProduct product;

        MyViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.productName);
            descriptionView = itemView.findViewById(R.id.productDescription);
            priceView = itemView.findViewById(R.id.productPrice);
            priceOffView = itemView.findViewById(R.id.productPriceOff);
            imageView = itemView.findViewById(R.id.productImage);
            addToCartView = itemView.findViewById(R.id.img_add_to_cart);
            addToCartView.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        public void bindValues(SubProduct product) {
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_pop_up_cart);
            final Button order = dialog.findViewById(R.id.btn_popup_order);
            Button cancle = dialog.findViewById(R.id.btn_popup_cancle);

            final TextView description = dialog.findViewById(R.id.description_product);
            TextView price = dialog.findViewById(R.id.price);
            TextView priceOff = dialog.findViewById(R.id.priceOff);
            TextView name = dialog.findViewById(R.id.name_product);
            final ImageView decrease = dialog.findViewById(R.id.decrease);
            final ImageView image = dialog.findViewById(R.id.img);
            final ImageView plus = dialog.findViewById(R.id.plus);
            final TextView order_number = dialog.findViewById(R.id.order_number);
            LinearLayout priceOffL = dialog.findViewById(R.id.priceOffL);


            description.setText(product.getDescription());


            if (product.getOff() > 0) {
                price.setBackgroundResource(R.drawable.line_background);
            } else {
                // Without a discount, the whole discount row is hidden, not only its text.
                priceOffL.setVisibility(View.GONE);
            }

            price.setText((product.getPrice() + " تومان "));

            // This uses the same truncated discount as onBindViewHolder, so the list and the
            // dialog show the same price.
            priceOff.setText(product.getOff() > 0 ? "با کسر تخفیف" + (product.getPrice() - ((int) (product.getPrice() / 100f * product.getOff()))) + "تومان" : "");

            name.setText(product.getTitle());

            String BASE_URL_DOMAIN = new BaseNetwork().getBASE_URL_DOMAIN();
            String img = BASE_URL_DOMAIN + product.getImage1();

            Picasso.with(mContext).load(img)
                    .error(R.drawable.thunb)
                    .into(image);
            // The quantity starts at 1 and is shown in Persian digits. Integer.parseInt can read
            // it back because it accepts any Unicode decimal digit.
            order_number.setText(DigitNumber.toPersianNumber("1"));




            order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only a product with state 1 can be added; any other state shows a "product
                    // not available" toast and leaves the dialog open.
                    if (product.getState() == 1) {
                        DatabaseHelper databaseHelper = new DatabaseHelper(mContext);


                        Cursor cursor = databaseHelper.getProduct(product.getId());
                        // If the product is already in the cart, its row is updated in place.
                        // Column 0 is the row id and column 4 the stored count, so a stored 2 plus
                        // a chosen 3 saves 5.
                        if (cursor.moveToFirst()) {
                            int id = cursor.getInt(0);
                            int parId = product.getId();
                            String name = product.getTitle();
                            int price = product.getPrice();
                            int count = cursor.getInt(4);
                            int number = Integer.parseInt(order_number.getText().toString());
                            String img = product.getImage1();
                            int off = product.getOff();
                            databaseHelper.updateCard(id, parId, name, price, count + number, img, off);

                        } else {
                            databaseHelper.insertToDatabase(product.getId(), product.getTitle(),
                                    product.getPrice(), Integer.parseInt(order_number.getText().toString()), product.getImage1(), product.getOff());
                            // The order button is disabled only on the insert path, and the dialog
                            // is dismissed right after in both paths.
                            order.setEnabled(false);
                        }
                        cursor.close();

                        Cursor cursor2 = databaseHelper.getCount();

                        int itemCount;
                        // The first column of the count query becomes the badge number; an empty
                        // result counts as 0.
                        if (cursor2.moveToFirst()) {
                            itemCount = cursor2.getInt(0);

                        } else {
                            itemCount = 0;
                        }
                        cursor2.close();
                        databaseHelper.close();

                        // The badge is set through a static field on MainActivity, so it updates
                        // no matter which screen hosts this list.
                        MainActivity.cartTab.setBadgeCount(itemCount);

                        dialog.dismiss();
                    } else {
                        Toast.makeText(mContext, "محصول موجود نیست", Toast.LENGTH_SHORT).show();
                    }


                }

            });

            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Increasing the quantity has no upper limit.
                    int orderNumber = Integer.parseInt(order_number.getText().toString());
                    orderNumber++;
                    order_number.setText(DigitNumber.toPersianNumber("" + orderNumber));
                }
            });
            decrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int orderNumber = Integer.parseInt(order_number.getText().toString());
                    // Decreasing the quantity stops at 1, so an order always has at least one
                    // item.
                    if (orderNumber > 1) {
                        orderNumber--;
                    }

                    order_number.setText(DigitNumber.toPersianNumber("" + orderNumber));
                }
            });

            dialog.show();

        }
    }
}
