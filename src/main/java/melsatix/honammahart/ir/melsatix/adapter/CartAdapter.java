/*
 * Binds cart rows from a local database cursor. Column 2 is the title, 3 the unit price, 4 the
 * quantity and 6 the discount percent. The plus and minus buttons write the changed quantity
 * through DatabaseHelper. They shift the total shown in priceOfAll by one discounted unit and then
 * swap in a fresh cursor from getAllCard. Pressing minus at quantity 1 asks for confirmation, then
 * deletes the row, switches the bottom bar to the first tab and back to the cart tab, and
 * refreshes the cart badge in MainActivity. The cursor is shared by binding and all click
 * handlers, so each handler first moves it to its own row.
 */
package melsatix.honammahart.ir.melsatix.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import melsatix.honammahart.ir.melsatix.R;
import melsatix.honammahart.ir.melsatix.activity.MainActivity;
import melsatix.honammahart.ir.melsatix.utility.DatabaseHelper;
import melsatix.honammahart.ir.melsatix.utility.DigitNumber;

/**
 * Shows cart rows from a cursor and keeps the order total in priceOfAll, summed over all rows when
 * the adapter is created.
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.MyViewHolder> {

    private Context mContext;
    private Cursor cursor;
    /**
     * The TextView's text also serves as the running total, so it must stay a plain integer string
     * for the click handlers' parseInt to read.
     */
    private final TextView priceOfAll;

    public CartAdapter(Context mContext, Cursor cursor, TextView priceOfAll) {
        this.mContext = mContext;
        this.cursor = cursor;
        this.priceOfAll = priceOfAll;
        int total = 0;
        // moveToNext starts from the cursor's current position; for a cursor before its first row
        // this visits every row once.
        while (cursor.moveToNext()) {
            // Each row adds its discounted unit price times its quantity. For example, a unit
            // price of 15000 with 10 percent off and quantity 2 adds 13500 × 2 = 27000.
            total += priceWithDiscount(cursor) * cursor.getInt(4);
        }
        priceOfAll.setText("" + total);
    }


    /**
     * The current row's unit price minus its percent discount, truncated. For example 15000 with
     * 10 gives 13500, and 999 with 15 gives 849.
     */
    private static int priceWithDiscount(Cursor cursor) {
        return (int) (cursor.getInt(3) - (cursor.getInt(3) / 100f * cursor.getInt(6)));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, price, quantity;
        ImageView plusButton, minusButton;
        /**
         * Set by onBindData on each bind, since holders are reused for different rows.
         */
        private int position;
        private TextView priceOfAll;


        MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title_product);
            price = view.findViewById(R.id.price_product);
            quantity = view.findViewById(R.id.quantity);
            plusButton = view.findViewById(R.id.plus);
            minusButton = view.findViewById(R.id.min);


            plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Binding other rows moves the shared cursor, so it is repositioned to this
                    // holder's row before reading.
                    if (cursor.moveToPosition(position)) {
                        quantity.setText("" + (Integer.parseInt(quantity.getText().toString()) +1 ));

                        DatabaseHelper databaseHelper = new DatabaseHelper(mContext);
                        // Every column is passed back unchanged except the quantity, which is read
                        // back from the text just set.
                        databaseHelper.updateCard(
                                cursor.getInt(0),
                                cursor.getInt(1),
                                cursor.getString(2),
                                cursor.getInt(3),
                                Integer.parseInt(quantity.getText().toString()),
                                cursor.getString(5),
                                cursor.getInt(6));

                        // One more unit adds one discounted unit price. With a total of 27000 and
                        // a unit of 13500, the total becomes 40500.
                        int priceWithDiscount = priceWithDiscount(cursor);
                        priceOfAll.setText("" + (priceWithDiscount + Integer.parseInt(priceOfAll.getText().toString())));
                        // The old cursor still holds the old quantity. The fresh one lets later
                        // clicks and binds read the stored value.
                        cursor.close();
                        cursor = databaseHelper.getAllCard();

                    }
                }
            });
            minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cursor.moveToPosition(position)) {
                        // Decrements only while the result stays at 1 or more. At quantity 1, the
                        // else branch asks before deleting.
                        if (Integer.parseInt(quantity.getText().toString()) - 1 > 0) {
                            quantity.setText("" + ((Integer.parseInt(quantity.getText().toString()) - 1)));
                            DatabaseHelper databaseHelper = new DatabaseHelper(mContext);
                            databaseHelper.updateCard(
                                    cursor.getInt(0),
                                    cursor.getInt(1),
                                    cursor.getString(2),
                                    cursor.getInt(3),
                                    Integer.parseInt(quantity.getText().toString()),
                                    cursor.getString(5),
                                    cursor.getInt(6));

                            // Removing one unit subtracts one discounted unit price. With 40500
                            // and a unit of 13500, the total becomes 27000.
                            int priceWithDiscount = priceWithDiscount(cursor);
                            priceOfAll.setText("" + (Integer.parseInt(priceOfAll.getText().toString()) - priceWithDiscount));
                            cursor.close();
                            cursor = databaseHelper.getAllCard();

                        } else {
                            // Only a positive button is set. Closing the dialog any other way
                            // leaves the row and the total as they were.
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A bind pass may have moved the shared cursor meanwhile.
                                    cursor.moveToPosition(position);
                                    int priceWithDiscount = priceWithDiscount(cursor);
                                    priceOfAll.setText("" + (Integer.parseInt(priceOfAll.getText().toString()) - priceWithDiscount));

                                    DatabaseHelper db = new DatabaseHelper(mContext);
                                    // The row is deleted by its column 0 value, the same value
                                    // passed first to updateCard.
                                    db.delete(cursor.getInt(0));

                                    // Switching to the first tab and back to the cart tab shows
                                    // the cart page again instead of keeping this list with the
                                    // deleted row.
                                    MainActivity.bottomBar.selectTabAtPosition(0);
                                    MainActivity.bottomBar.selectTabAtPosition(2);


                                    // The badge is set from a fresh count, so it matches the table
                                    // after the delete; an empty count cursor gives 0.
                                    Cursor c = db.getCount();
                                    int nItems = 0;
                                    if (c.moveToFirst()) {
                                        nItems = c.getInt(0);
                                    }
                                    c.close();
                                    MainActivity.cartTab.setBadgeCount(nItems);
                                    dialog.dismiss();
                                }
                            });

                            builder.setMessage("آیا حذف شود؟");
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    }
                }
            });
        }

        /**
         * Stores what the click handlers need: the row to move the cursor to and the total view to
         * update.
         */
        public void onBindData(int position, TextView priceOfAll) {
            this.position = position;
            this.priceOfAll = priceOfAll;
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_cart, parent, false);
        return new MyViewHolder(itemView);
    }


    /**
     * Shows the row's title, discounted price and stored quantity; the total is not touched here.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (cursor.moveToPosition(position)) {
            holder.title.setText(cursor.getString(2));

            int priceWithDiscount = priceWithDiscount(cursor);

            holder.price.setText(DigitNumber.toPersianNumber(String.valueOf(priceWithDiscount) + "  " + "تومان"));
            holder.quantity.setText(DigitNumber.toPersianNumber(String.valueOf(cursor.getInt(4))));


            holder.onBindData(position, priceOfAll);

        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from whichever cursor is current, including one swapped in by a
        // click.
        return cursor.getCount();
    }


}
