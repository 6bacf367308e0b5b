/*
 * Shows a search box above a list of states and reports the tapped state through the
 * DialogListener. Construction only stores the list and listener; onCreate sets the cu_sp layout
 * and init creates the RecyclerView, its layout manager, an item animator and the StateAdapter.
 * Each text change is sent to the adapter's filter, and publishResults then redraws the list. A
 * tap empties the box, which starts a refilter that shows every state again, and then hands the
 * row to onSet.
 */
package com.dorlalix.utility;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dorlalix.adapters.StateAdapter;
import com.dorlalix.bank.R;
import com.dorlalix.models.State;

import java.util.ArrayList;

/**
 * Searchable dialog listing states. Only the three-argument constructor sets the state list and
 * the listener; the other constructors pass null for both to the adapter.
 */
public class StateDialog extends Dialog {
    /**
     * Set only by the three-argument constructor. It builds the layout manager and is passed to
     * the adapter for its toasts.
     */
    private Context appContext;
    private ArrayList<State> states;
    private StateAdapter adapter;
    private DataService.DialogListener dialogListener;
    /**
     * Not assigned anywhere here; init passes the adapter its own callback instead.
     */
    private Interfaces.ClearListener clearListener;

    public StateDialog(Context context) {
        super(context);
    }

    public StateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public StateDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The states list reaches the adapter as the same object, so both refer to one ArrayList.
     */
    public StateDialog(Context context,
                  ArrayList<State> states, DataService.DialogListener dialogListener) {
        super(context);
        appContext = context;
        this.states = states;
        this.dialogListener = dialogListener;
    }

    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init looks up views inside cu_sp, so it must run after setContentView.
        setContentView(R.layout.cu_sp);
        init();
    }


    private void init() {
        // Declared final so the clear callback created below can empty this box.
        final EditText edTxtD = findViewById(R.id.edTxtD);
        edTxtD.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // adapter is assigned later in init. This callback only fires on edits made after
                // init returns, so adapter is set by then.
                adapter.getFilter().filter(editable);
            }
        });
        recyclerView = findViewById(R.id.recyclerViewId);
        // The adapter's content changes as the list filters, but the list's own size stays the
        // same, so it can skip re-measuring.
        recyclerView.setHasFixedSize(true);
        // LinearLayoutManager lays rows out vertically by default.
        mLayoutManager = new LinearLayoutManager(appContext);
        recyclerView.setLayoutManager(mLayoutManager);
        // Animates rows as they are added or removed when filtering.
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The clear callback empties the search box. That fires afterTextChanged, which refilters
        // with an empty query.
        adapter = new StateAdapter(appContext, states, dialogListener, new Interfaces.ClearListener() {
            @Override
            public void clear() {
                edTxtD.setText("");
            }
        }
        );
        // No rows are bound before this call, and by then the layout manager and the animator are
        // already set.
        recyclerView.setAdapter(adapter);
    }
}
