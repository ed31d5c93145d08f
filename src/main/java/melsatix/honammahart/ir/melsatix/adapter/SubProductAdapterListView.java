/*
 * Shows the sub-products for one id in a list that grows a page at a time, and lets the user add a
 * chosen item to the local cart. Pages come from ActionGetProduct. getCount starts the first
 * request when the list is empty, and getView starts the next one when the last row is drawn. The
 * allowLoading flag is shared by those two paths and by the request callbacks. It blocks new
 * requests until a result or failure arrives, and allowLoadingLater sets it back. Tapping a row
 * opens a dialog where a quantity is picked. The item is then stored or added to through
 * DatabaseHelper, and the cart badge is refreshed.
 */
package melsatix.honammahart.ir.melsatix.adapter;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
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

/**
 * The superclass is built without a list, so its own storage stays empty; getCount and getView
 * work only from the products field.
 */
public class SubProductAdapterListView extends ArrayAdapter {
    private Context mContext;
    /**
     * Points to this adapter so the anonymous request callbacks can call notifyDataSetChanged on
     * it.
     */
    private SubProductAdapterListView adapter;
    /**
     * True while a new page may be requested. It is cleared as soon as a request starts and set
     * again by allowLoadingLater.
     */
    private boolean allowLoading = true;
    /**
     * Rows in the order they were received. Each page is appended and nothing is replaced, except
     * when setId swaps in a new empty list.
     */
    private List<SubProduct> products = new ArrayList<>();
    /**
     * Sent with every page request. It is -1 until the constructor or setId sets it.
     */
    private int id = -1;

    /**
     * Nothing is requested here; the first page is requested on the first getCount call.
     */
    public SubProductAdapterListView(@NonNull Context context, @LayoutRes int resource, int id) {
        super(context, resource);
        this.mContext = context;
        this.adapter = this;
        this.id = id;
    }

    /**
     * Appends every item in its received order, so an item that comes back in two pages is kept
     * twice.
     */
    private void addItem(List<SubProduct> subProducts) {
        for (int i = 0; i < subProducts.size(); i++) {
            products.add(subProducts.get(i));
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
        // Passes products.size(), so each request carries the number of items already held, for
        // example 20 after one page of 20.
        new ActionGetProduct(mContext, products.size(), id).getResult(new OnResultListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String message) {

            }

            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onSuccess(List<?> items) {
                // The list overloads of onSuccess and onFailed reset allowLoading.
                addItem((ArrayList) items);
                // Redrawing makes the list call getCount and getView again over the longer list,
                // which is how the next last row gets reached.
                adapter.notifyDataSetChanged();

                allowLoadingLater();
            }

            @Override
            public void onSuccess(ArrayList<?> items) {
                // Handles an ArrayList result with the same three steps as the List overload.
                addItem((ArrayList) items);
                adapter.notifyDataSetChanged();
                allowLoadingLater();
            }

            @Override
            public void onFailed(String error) {
                // Shows the error text. The rows already loaded stay, and paging is re-enabled so
                // reaching the last row again retries.
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                allowLoadingLater();
            }
        });
    }


    @Override
    public int getCount() {
        // Only an empty list triggers a request here; every later page is started from getView.
        if (allowLoading && products.size() == 0) {
            loadMoreItem();
            // Cleared right after starting, so repeated getCount calls before the result arrives
            // start no further request.
            allowLoading = false;
        }

        return products.size();
    }

    public SubProduct getProduct(int index) {
        return products.get(index);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_list_sub_product, parent, false);

        TextView productName = view.findViewById(R.id.productName);
        TextView productDescription = view.findViewById(R.id.productDescription);
        TextView productPrice = view.findViewById(R.id.productPrice);
        TextView productPriceOff = view.findViewById(R.id.productPriceOff);
        ImageView productImage = view.findViewById(R.id.productImage);

        final SubProduct product = products.get(position);

        productName.setText(product.getTitle());
        // A fixed label is appended after the description only when state is 0.
        productDescription.setText(product.getDescription() + " " + (product.getState() == 0 ? "موجود نیست" : ""));
        if(product.getOff() > 0) {
            productPrice.setBackgroundResource(R.drawable.line_background);
            // The discounted price is price minus off percent, with the discount cut to an int.
            // For example, price 999 with off 15 gives 9.99 × 15 = 149.85, cut to 149, so 850 is
            // shown.
            productPriceOff.setText("با کسر تخفیف"+(product.getPrice()-(int)(product.getPrice()/100f * product.getOff()))+"تومان");
        }
        // The full price is shown in every case; trim drops the trailing space.
        productPrice.setText((product.getPrice() + " تومان ").trim());

        // The image path is joined to the BaseNetwork domain. Picasso puts the thunb drawable in
        // place if loading fails.
        String url = new BaseNetwork().getBASE_URL_DOMAIN() + product.getImage1();
        Picasso.with(mContext).load(url).error(R.drawable.thunb).into(productImage);

        // reaching the last row requests the next page
        if (position == products.size() - 1 && allowLoading) {
            loadMoreItem();
            allowLoading = false;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new dialog for this row's product, with a quantity that starts
                // at 1.
                final Dialog dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_pop_up_cart);
                Button btn_order = dialog.findViewById(R.id.btn_popup_order);
                Button btn_cancle = dialog.findViewById(R.id.btn_popup_cancle);
                TextView description = dialog.findViewById(R.id.description_product);
                final TextView Price = dialog.findViewById(R.id.price);
                final TextView PriceOff = dialog.findViewById(R.id.priceOff);
                final TextView name_product = dialog.findViewById(R.id.name_product);
                ImageView decrease = dialog.findViewById(R.id.decrease);
                ImageView img = dialog.findViewById(R.id.img);
                ImageView plus = dialog.findViewById(R.id.plus);
                final TextView order_number = dialog.findViewById(R.id.order_number);
                LinearLayout priceOffL = dialog.findViewById(R.id.priceOffL);
                description.setText(product.getDescription());
                if(product.getOff() > 0) {
                    Price.setBackgroundResource(R.drawable.line_background);
                }else{
                    // Without a discount, the discounted-price row is hidden.
                    priceOffL.setVisibility(View.GONE);
                }
                Price.setText(product.getPrice() + " تومان ");
                PriceOff.setText(product.getOff() > 0 ?"با کسر تخفیف"+(product.getPrice()-(int)(product.getPrice()/100f * product.getOff()))+"تومان": "");
                name_product.setText(product.getTitle());
                String url = new BaseNetwork().getBASE_URL_DOMAIN() + product.getImage1();
                Picasso.with(mContext).load(url).error(R.drawable.thunb).into(img);

                order_number.setText(DigitNumber.toPersianNumber("1"));
                btn_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only state 1 can be ordered. Any other state shows a message and leaves
                        // the dialog open.
                        if (product.getState() == 1) {

                            DatabaseHelper databaseHelper = new DatabaseHelper(mContext);
                            // Looks up an existing cart row for this product id.
                            Cursor cursor = databaseHelper.getProduct(product.getId());
                            if (cursor.moveToFirst()) {
                                // Already in the cart: keeps the row key from column 0 and adds
                                // the picked quantity to column 4. For example, 2 stored plus 3
                                // picked saves 5.
                                databaseHelper.updateCard(cursor.getInt(0),product.getId(),product.getTitle(),product.getPrice(),cursor.getInt(4) + Integer.parseInt(order_number.getText().toString()), product.getImage1(), product.getOff());

                            } else {
                                // Not in the cart yet: inserts a new row with the picked quantity.
                                databaseHelper.insertToDatabase(product.getId(),product.getTitle(),product.getPrice(),Integer.parseInt(order_number.getText().toString()), product.getImage1(), product.getOff());
                                btn_order.setEnabled(false);
                            }
                            cursor.close();
                            // Takes the first column of the first row as the cart count, or 0 if
                            // the cursor is empty, and shows it on the cart tab badge.
                            Cursor cursor1 = databaseHelper.getCount();
                            int itemCount = 0;
                            if(cursor1.moveToFirst()){
                                itemCount = cursor1.getInt(0);
                            }
                            cursor1.close();
                            databaseHelper.close();
                            MainActivity.cartTab.setBadgeCount(itemCount);
                            dialog.dismiss();
                        } else {
                            Toast.makeText(mContext, "محصول موجود نیست", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                btn_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads back the shown quantity and adds one.
                        int count = Integer.parseInt(order_number.getText().toString());
                        count = count + 1;
                        order_number.setText(DigitNumber.toPersianNumber(count+""));
                    }
                });
                decrease.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int count = Integer.parseInt(order_number.getText().toString());
                        // Never goes below 1: 3 becomes 2, and 1 stays 1.
                        count = count > 1 ? count-1 : count;

                        order_number.setText(DigitNumber.toPersianNumber(count+""));
                    }
                });
                dialog.show();
            }
        });
        return view;

    }

    /**
     * Empties the list, so the next getCount loads the new id's first page if allowLoading is
     * true. The caller must trigger the redraw itself.
     */
    public void setId(int id){
        this.id = id;
        products = new ArrayList<>();
    }
}
