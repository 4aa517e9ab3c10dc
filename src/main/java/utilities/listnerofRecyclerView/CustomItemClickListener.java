package utilities.listnerofRecyclerView;

import android.view.View;

/**
 * Row or row-button click from an adapter, with the clicked view and the row's position.
 */
public interface CustomItemClickListener {
    void onItemClick(View v, int position);
}
