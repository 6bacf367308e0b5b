/*
 * Backs a RecyclerView of state names that a text query can narrow. The full list items stays
 * fixed, and filteredItems is the list on screen. The Filter from getFilter derives filteredItems
 * from items in performFiltering and installs it in publishResults, followed by a full redraw.
 * Binding hands each position's State to ViewHolder.setData, which sets the label and the tap
 * handler. Every query starts again from all of items, so each query gives the same matches
 * whatever was typed before it.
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
import com.dorlalix.models.State;
import com.dorlalix.utility.Interfaces;
import com.dorlalix.utility.DataService;

import java.util.ArrayList;

/**
 * Filterable list of State rows shown by state name. A tap calls clearListener.clear and then
 * hands the row to listener.onSet.
 */
public class StateAdapter extends RecyclerView.Adapter<StateAdapter.ViewHolder> implements Filterable {
    /**
     * Full state list as passed in. The filter reads it and never changes it.
     */
    private ArrayList<State> items;
    /**
     * The list behind every position and count. Only publishResults assigns it after construction.
     */
    private ArrayList<State> filteredItems;
    /**
     * Receives the chosen row through its State overload of onSet.
     */
    private DataService.DialogListener listener;
    /**
     * Also used to show the no-match toast.
     */
    private Context context;
    private LayoutInflater inflater;
    private Interfaces.ClearListener clearListener;

    public StateAdapter(Context context, final ArrayList<State> items, DataService.DialogListener listener, Interfaces.ClearListener clearListener) {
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

        // Creates a new cu_sp_it row with the parent's context. Passing false leaves attaching the
        // row to the RecyclerView.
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
                // The String copy fixes the query for this pass.
                String cs = charSequence.toString();
                // This runs on the filter's own thread, so it leaves filteredItems, which the list
                // reads, to publishResults.
                ArrayList<State> found;
                // An empty query restores the full list.
                if (cs.isEmpty()) {
                    found = items;
                } else {
                    ArrayList<State> matches = new ArrayList<>();
                    for (State row : items) {
                        // Case-insensitive substring match on the state name. For example, the
                        // query "NO" matches "North".
                        if (row.getState().toLowerCase().contains(cs.toLowerCase())) {
                            matches.add(row);
                        }
                    }
                    // When nothing matches, the previous results stay visible and a toast names
                    // the query, so the list is never emptied by a search.
                    if (matches.size() > 0) {
                        found = matches;
                    } else {
                        // For example, if "no" shows only "North", then "noq" matches nothing in
                        // items, so "North" is kept.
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
                // The cast holds because performFiltering always stores an ArrayList of State in
                // values.
                filteredItems = (ArrayList<State>) filterResults.values;
                // Rebinds every row; no per-item change events are sent.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * An inner class, so the click handler reaches the adapter's listener and clearListener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView stTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            stTxt = itemView.findViewById(R.id.stTxt);
        }

        public void setData(final State state) {
            // Only the displayed text is trimmed. The click passes the row as it is.
            stTxt.setText(state.getState().trim());
            // Rebinding replaces the listener, so a recycled holder reports the state it now
            // shows, not one it showed earlier.
            stTxt.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // clear runs before onSet.
                            clearListener.clear();
                            listener.onSet(state);
                        }
                    }
            );
        }
    }

}
