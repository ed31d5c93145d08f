package melsatix.honammahart.ir.melsatix.utility;

import android.view.View;

/**
 * Callback for a tap or a long press on a RecyclerView item, with its adapter position.
 */
public interface ClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
