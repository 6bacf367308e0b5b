/*
 * Backs a RecyclerView of product names that a text query can narrow. items keeps every product
 * and filteredItems holds the ones on screen. The Filter from getFilter computes the new list from
 * items on its worker pass, and publishResults swaps it in and redraws. onBindViewHolder passes
 * the product at each position to ViewHolder.setData, which shows its name and wires the tap.
 * Because every query scans all of items, deleting characters from a query brings dropped rows
 * back.
 */
package com.dorlalix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlalix.bank.R;
import com.dorlalix.models.Product;
import com.dorlalix.utility.Interfaces;
import com.dorlalix.utility.DataService;

import java.util.ArrayList;

/**
 * Filterable list of Product rows shown by product name. A tap calls clearListener.clear and then
 * hands the row to listener.onSet.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> implements Filterable {
    /**
     * Full product list as passed in. The filter only reads it.
     */
    private ArrayList<Product> items;
    /**
     * What the list shows. A filter result assigns it a new list; rows are never added or removed
     * in place.
     */
    private ArrayList<Product> filteredItems;
    /**
     * Also used to show the no-match toast.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Receives the chosen row through its Product overload of onSet.
     */
    private DataService.DialogListener listener;
    private Interfaces.ClearListener clearListener;


    public ProductAdapter(Context context, final ArrayList<Product> items, DataService.DialogListener listener, Interfaces.ClearListener clearListener) {
        this.context = context;
        this.items = items;
        // The filtered list starts as the same object as the full list, so before any search every
        // position maps straight into items.
        this.filteredItems = items;
        this.listener = listener;
        this.clearListener = clearListener;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return filteredItems != null ? filteredItems.size() : 0;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, and setHasStableIds above only forwards to the base class.
        return 0L;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates a new cu_sp_it row from the parent's context. Passing false leaves attaching
        // the row to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cu_sp_it, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (holder != null) {
            // Positions index the filtered list, not the full one.
            holder.setData(filteredItems.get(position));
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The String copy fixes the query for this filtering pass.
                String cs = charSequence.toString();
                // This runs on the filter's own thread, so it leaves filteredItems, which the list
                // reads, to publishResults.
                ArrayList<Product> found;
                // An empty query restores the full list.
                if (cs.isEmpty()) {
                    found = items;
                } else {
                    ArrayList<Product> matches = new ArrayList<>();
                    for (Product row : items) {
                        // Case-insensitive substring match on the product name. For example, the
                        // query "sav" matches "Savings".
                        if (row.getProduct_name().toLowerCase().contains(cs.toLowerCase())) {
                            matches.add(row);
                        }
                    }
                    // When nothing matches, the previous results stay visible and a toast names
                    // the query, so the list is never emptied by a search.
                    if (matches.size() > 0) {
                        found = matches;
                    } else {
                        // For example, if "sav" shows only "Savings", then "savx" matches nothing
                        // in items, so "Savings" stays on screen.
                        found = filteredItems;
                        Toast.makeText(context, "No Search for : " + cs.toLowerCase(), Toast.LENGTH_SHORT).show();
                    }
                }
                FilterResults res = new FilterResults();
                // The results carry the list to show, and publishResults assigns it on the UI
                // thread.
                res.values = found;
                return res;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering always puts an ArrayList of Product in
                // values.
                filteredItems = (ArrayList<Product>) filterResults.values;
                // Rebinds every row; no per-item change events are sent.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * An inner class, so its click handler can use the adapter's listener and clearListener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView stTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            stTxt = itemView.findViewById(R.id.stTxt);
        }

        public void setData(final Product product) {
            // Only the displayed text is trimmed. The click passes the row as it is.
            stTxt.setText(product.getProduct_name().trim());
            // The click listener is replaced on each bind, so a recycled holder always reports the
            // product it currently displays.
            stTxt.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // clear runs before onSet.
                            clearListener.clear();
                            listener.onSet(product);
                        }
                    }
            );
        }
    }
}
