/*
 * Drives a screen where the user picks a state, an area and a product from search dialogs and
 * types digits, then builds a zero-padded account number and opens Acc_De with it. On creation it
 * asks DataService for states, behind a shared spinner, and for products, and parses each
 * non-empty JSON reply with Gson into a picker dialog kept in a field. Picking a state stores its
 * id and requests that state's areas, whose reply builds the area picker; the area and product
 * picks store their codes. The button checks each input against its placeholder text, then
 * generateAccountNumber, appendProduct and appendAccount run in turn on one StringBuilder.
 */
package com.dorlalix.bank;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.dorlalix.models.Area;
import com.dorlalix.models.AreaContainer;
import com.dorlalix.models.Product;
import com.dorlalix.models.ProductContainer;
import com.dorlalix.models.State;
import com.dorlalix.models.StateContainer;
import com.dorlalix.utility.AreaDialog;
import com.dorlalix.utility.DataService;
import com.dorlalix.utility.ProductDialog;
import com.dorlalix.utility.StateDialog;

/**
 * Listens both to drawer menu picks and to taps on the three picker rows and the generate button,
 * all routed to this one instance from init.
 */
public class Ma_Ac extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    // State search dialog
    private StateDialog stateDialog;
    // Area search dialog
    private AreaDialog areaDialog;
    // Product search dialog
    private ProductDialog productDialog;
    // EditText for digits
    private EditText edTxtD;
    // State id
    private String stateId;
    // Product code
    private String productCode;
    // Area code
    private String areaCode;
    // TextViews / Button
    private TextView sp_st, sp_ar, sp_pr;
    /**
     * Tappable rows that open the state, area and product pickers; their labels are sp_st, sp_ar
     * and sp_pr, which the button also reads to check that a choice was made.
     */
    private LinearLayout l_sp_st, l_sp_ar, l_sp_pr;
    /**
     * Starts the validation chain in onClick that ends in building the account number.
     */
    private Button gnacnuBTN;
    /**
     * One spinner shared by the state and area loads, which set its title before showing it; the
     * product load does not use it.
     */
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ma_ac);
        // Everything, including both network requests, is started from init, so the requests go
        // out each time the activity is created.
        init();
    }

    /**
     * init
     */
    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer indicator to the drawer; syncState makes the
        // indicator match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        edTxtD = findViewById(R.id.edTxtD);
        gnacnuBTN = findViewById(R.id.gnacnuBTN);
        l_sp_st = findViewById(R.id.l_sp_st);
        l_sp_ar = findViewById(R.id.l_sp_ar);
        l_sp_pr = findViewById(R.id.l_sp_pr);

        sp_st = findViewById(R.id.sp_st);
        sp_ar = findViewById(R.id.sp_ar);
        sp_pr = findViewById(R.id.sp_pr);

        // All four views share this activity as listener, and onClick tells them apart by view id.
        l_sp_st.setOnClickListener(this);
        l_sp_ar.setOnClickListener(this);
        l_sp_pr.setOnClickListener(this);
        gnacnuBTN.setOnClickListener(this);

        mProgress = new ProgressDialog(Ma_Ac.this,
                R.style.CutomAlert);
        mProgress.setMessage("Please wait...");
        // Not cancelable, so the user cannot dismiss the spinner while a load is running; only the
        // load's callbacks dismiss it.
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);
        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // loadStates runs first, so if it throws, loadProducts is skipped and the product picker
        // is never built.
        try {
            loadStates();
            loadProducts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // A back press with the drawer open only closes the drawer; otherwise the normal back
        // handling runs.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_Share) {
            // Sharing and feedback both require a network check first; without a connection only
            // the no_network error is shown.
            if (DataService
                    .getInstance()
                    .isInternetAvailable(this)) {
                // The package name makes the Play Store link point at this app whatever its
                // package is.
                final String app = getPackageName();
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "APP NAME (Open it in Google Play Store to Download the Application)");
                    i.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + app);
                    startActivity(Intent.createChooser(i, "Share via"));
                } catch (ActivityNotFoundException e) {
                    // Opens the same store link directly when no share target can be found.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app)));
                }
            } else showError(getResources().getString(R.string.no_network));
        } else if (id == R.id.nav_Feedback) {
            if (DataService
                    .getInstance()
                    .isInternetAvailable(this)) {
                try {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "feedback@appmail.example", null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "JK Bank FeedBack");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "Your Message");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                    startActivity(Intent.createChooser(emailIntent, "Send email..."));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else showError(getResources().getString(R.string.no_network));
        } else if (id == R.id.nav_ab) {
            startActivity(new Intent(this, Ab.class));
        }

        // The drawer is closed after any menu pick, including unknown ids, and true marks the item
        // as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Load available states
     *
     * @throws Exception
     */
    private void loadStates()
            throws Exception {
        // The title is set on each load because the area load reuses the same dialog with a
        // different title.
        mProgress.setTitle("Loading States!");
        mProgress
                .show();
        DataService
                .getInstance()
                .getStates(getApplicationContext(), new DataService.ServiceListener() {
                    @Override
                    public void onSuccess(String json) {
                        //Result contains the retrieved json, so parse the json
                        mProgress.dismiss();
                        // The spinner is dismissed before parsing, so any error alert from parsing
                        // shows without the spinner over it.
                        parseStates(json);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        mProgress.dismiss();
                        showError(getResources().getString(R.string.sothWr));
                    }

                    /**
                     * Parse states JSON
                     * @param json
                     */
                    private void parseStates(String json) {
                        StateContainer stateList;
                        try {
                            stateList = new Gson()
                                    .fromJson(json,
                                            StateContainer.class);
                            // A reply that parses but has no data list shows the generic error,
                            // while an empty list shows the lsEm message; in both cases
                            // stateDialog is not built.
                            if (stateList.getData() != null) {
                                if (stateList.getData().size() > 0) {
                                    // Each successful reply builds a new picker. Only onSet(State)
                                    // acts, and the other two callbacks are left empty.
                                    stateDialog = new StateDialog(Ma_Ac.this,
                                            stateList.getData(),
                                            new DataService.DialogListener() {
                                                @Override
                                                public void onSet(State st) {
                                                    try {
                                                        // The picker is closed before the label and id are
                                                        // stored, so the row shows the chosen state name and
                                                        // stateId holds its id.
                                                        stateDialog.dismiss();
                                                        sp_st.setText(st.getState());
                                                        stateId = st.getStateid();
                                                        // Choosing a state drops the old areaDialog and starts
                                                        // a fresh area request for that state id, whose
                                                        // reply builds the new one.
                                                        loadAreas(st);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                @Override
                                                public void onSet(Area ar) { }
                                                @Override
                                                public void onSet(Product pr) { }
                                            });
                                    try {
                                        // The enter and exit animation style is set on the
                                        // dialog's window; a failure here is logged and the picker
                                        // is still kept.
                                        stateDialog.getWindow()
                                                .getAttributes()
                                                .windowAnimations = R.style.DialogTheme;
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                } else
                                    showError(getResources().getString(R.string.lsEm));
                            } else
                                showError(getResources().getString(R.string.sothWr));
                        } catch (Exception e) {
                            // A reply that fails to parse shows the generic error, and the state
                            // row stays inert.
                            e.printStackTrace();
                            showError(getResources().getString(R.string.sothWr));
                        }
                    }
                });
    }

    /**
     * Load Areas
     * -----------------------------------------------------------------------------
     *
     * @param st
     * @throws Exception
     */
    private void loadAreas(State st) throws Exception {
        // Clearing the picker first makes taps on the area row do nothing until this state's areas
        // arrive, so areas of a previous state cannot be chosen meanwhile.
        areaDialog = null;
        mProgress.setTitle("Loading Areas!");
        mProgress
                .show();
        DataService
                .getInstance()
                .getAreas(getApplicationContext(), st.getStateid(), new DataService.ServiceListener() {
                    @Override
                    public void onSuccess(String json) {
                        //Result contains the retrieved json, so parse the json
                        mProgress.dismiss();
                        parseAreas(json);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        mProgress.dismiss();
                        // On failure areaDialog stays null, so the area row stays inert until
                        // another state is chosen.
                        showError(getResources().getString(R.string.sothWr));
                    }

                    /**
                     * Parse areas JSON
                     * @param json
                     */
                    private void parseAreas(String json) {
                        AreaContainer areaList;
                        try {
                            areaList = new Gson()
                                    .fromJson(json,
                                            AreaContainer.class);
                            // Same checks as for states: a null list gives the generic error, an
                            // empty list gives lsEm, and only a non-empty list builds the picker.
                            if (areaList.getData() != null) {
                                if (areaList.getData().size() > 0) {
                                    areaDialog = new AreaDialog(Ma_Ac.this,
                                            areaList.getData(), new DataService.DialogListener() {
                                        @Override
                                        public void onSet(State st) { }
                                        @Override
                                        public void onSet(Area ar) {
                                            try {
                                                areaDialog.dismiss();
                                                sp_ar.setText(ar.getArea());
                                                // The area's service id is what gets padded into the
                                                // first part of the account number.
                                                areaCode = ar.getServiceid();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        @Override
                                        public void onSet(Product pr) { }
                                    });
                                    // Unlike the state picker, this animation setting has no inner
                                    // try, so an exception here reaches the outer catch and shows
                                    // the generic error.
                                    areaDialog.getWindow()
                                            .getAttributes()
                                            .windowAnimations = R.style.DialogTheme;
                                } else
                                    showError(getResources().getString(R.string.lsEm));
                            } else
                                showError(getResources().getString(R.string.sothWr));
                        } catch (Exception e) {
                            e.printStackTrace();
                            showError(getResources().getString(R.string.sothWr));
                        }
                    }
                });
    }

    /**
     * Load Products
     * -----------------------------------------------------------------------------
     *
     * @throws Exception
     */
    private void loadProducts() throws Exception {
        // Runs alongside the state request without the spinner, so the product row stays inert
        // until this reply arrives.
        DataService
                .getInstance()
                .getProducts(getApplicationContext(), new DataService.ServiceListener() {
                    @Override
                    public void onSuccess(String json) {
                        //Result contains the retrieved json, so parse the json
                        parseProducts(json);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // On failure productDialog stays null and tapping the product row does
                        // nothing.
                        showError(getResources().getString(R.string.sothWr));
                    }

                    /**
                     * Parse products JSON
                     * @param json
                     */
                    private void parseProducts(String json) {
                        ProductContainer prList;
                        try {
                            prList = new Gson()
                                    .fromJson(json,
                                            ProductContainer.class);
                            if (prList.getData() != null) {
                                if (prList.getData().size() > 0) {
                                    productDialog = new ProductDialog(Ma_Ac.this,
                                            prList.getData(), new DataService.DialogListener() {
                                        @Override
                                        public void onSet(State st) { }
                                        @Override
                                        public void onSet(Area ar) { }
                                        @Override
                                        public void onSet(Product pr) {
                                            try {
                                                productDialog.dismiss();
                                                sp_pr.setText(pr.getProduct_name());
                                                // The product code becomes the middle part of the
                                                // account number.
                                                productCode = pr.getProduct_code();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    productDialog.getWindow()
                                            .getAttributes()
                                            .windowAnimations = R.style.DialogTheme;
                                } else
                                    showError(getResources().getString(R.string.lsEm));
                            } else
                                showError(getResources().getString(R.string.sothWr));
                        } catch (Exception e) {
                            e.printStackTrace();
                            showError(getResources().getString(R.string.sothWr));
                        }
                    }
                });
    }

    /**
     * Show message
     */
    public void showError(String message) {
        // Each call makes a new error dialog, so several failures in a row stack several alerts.
        final SweetAlertDialog pDialog = new SweetAlertDialog(Ma_Ac.this,
                SweetAlertDialog.ERROR_TYPE);
        pDialog.setTitleText(message);
        // Not cancelable, so the alert closes only through the confirm button handled below.
        pDialog.setCancelable(false);
        pDialog.show();
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                pDialog.dismiss();
            }
        });
    }

    // Event implementation
    @Override
    public void onClick(View v) {
        // Row taps open pickers only when their dialog exists; a null dialog means its data has
        // not arrived or failed, and the tap is silently ignored.
        switch (v.getId()) {
            case R.id.l_sp_st:
                // Reset the area to default
                sp_ar.setText(getResources().getString(R.string.sl_ar));
                if (sp_pr.getText().toString().equalsIgnoreCase(
                        getResources().getString(R.string.sl_pr)))
                    sp_pr.setText(getResources().getString(R.string.sl_pr));
                // show state dialog
                if (stateDialog != null)
                    stateDialog.show();
                break;
            case R.id.l_sp_ar:
                // The state label still holding its placeholder means no state was picked, so
                // areas cannot be shown yet.
                if (sp_st.getText().toString().trim().equalsIgnoreCase(
                        getResources().getString(R.string.sl_st)))
                    showError(getResources().getString(R.string.re_st));
                else {
                    if (sp_pr.getText().toString().equalsIgnoreCase(
                            getResources().getString(R.string.sl_pr)))
                        sp_pr.setText(getResources().getString(R.string.sl_pr));
                    if (areaDialog != null)
                        areaDialog.show();
                }
                break;
            case R.id.l_sp_pr:
                if (productDialog != null)
                    productDialog.show();
                break;
            // The checks run in this order: digits present, then state, area and product each
            // differing from its placeholder text, ignoring case and surrounding spaces; the first
            // failure shows its own message and stops.
            case R.id.gnacnuBTN:
                // Validations
                if (!edTxtD.getText().toString().trim().equalsIgnoreCase(""))
                    if (!sp_st.getText().toString().trim().equalsIgnoreCase(
                            getResources().getString(R.string.sl_st))) {
                        if (!sp_ar.getText().toString().trim().equalsIgnoreCase(
                                getResources().getString(R.string.sl_ar))) {
                            if (!sp_pr.getText().toString().trim().equalsIgnoreCase(
                                    getResources().getString(R.string.sl_pr))) {
                                // Reached only when all four inputs pass; the number is built from
                                // the stored codes, not from the labels.
                                generateAccountNumber(); // Generate account number
                            } else
                                showError(getResources().getString(R.string.re_pr));
                        } else
                            showError(getResources().getString(R.string.re_ar));
                    } else
                        showError(getResources().getString(R.string.re_st));
                else
                    showError(getResources().getString(R.string.re_ac));
                break;
        }
    }

    /**
     * AccountNumber
     * ---------------------------------------------------------------------------------------------
     * 1. Append area
     * 2. Append product code
     * 3. Append account number
     */
    private void generateAccountNumber() {
        StringBuilder builder = new StringBuilder();
        // Append area
        if (areaCode.trim().length() < 4) {
            // Append remaining zeros
            int length = areaCode.trim().length();
            if (length == 3)
                areaCode = "0" + areaCode;
            else if (length == 2)
                areaCode = "00" + areaCode;
            else if (length == 1)
                areaCode = "000" + areaCode;
        }
        builder.append(areaCode);
        // Building continues in appendProduct, which continues in appendAccount, so the parts are
        // always in area, product, account order.
        appendProduct(builder);
    }

    /**
     * Append product code
     *
     * @param builder
     */
    private void appendProduct(StringBuilder builder) {
        // Append product code
        if (productCode.trim().length() > 0) {
            // Pads to five characters, for example 110 becomes 00110; longer codes are kept whole,
            // and the padded value is stored back into the field as with the area code.
            if (productCode.trim().length() < 5) {
                // Append remaining zeros
                int length = productCode.trim().length();
                // Lengths 1 to 4 are padded here.
                if (length == 4)
                    productCode = "0" + productCode;
                else if (length == 3)
                    productCode = "00" + productCode;
                else if (length == 2)
                    productCode = "000" + productCode;
                else if (length == 1)
                    productCode = "0000" + productCode;
            }
            builder.append(productCode);
            appendAccount(builder);
        } else {
            showError(getResources().getString(R.string.re_pr));
        }
    }

    /**
     * Append account number and open the details screen
     *
     * @param builder
     */
    private void appendAccount(StringBuilder builder) {
        // The account part is taken from the text field on each press and kept in a local, so
        // unlike the two codes it is padded afresh every time.
        int length = edTxtD.getText().toString().trim().length();
        String ac = edTxtD.getText().toString().trim();
        if (length > 0) {
            String acCode;
            // Append remaining zeros
            if (length < 6) {
                if (length == 5)
                    acCode = "00" + ac;
                else if (length == 4)
                    acCode = "000" + ac;
                else if (length == 3)
                    acCode = "0000" + ac;
                else if (length == 2)
                    acCode = "00000" + ac;
                else if (length == 1)
                    acCode = "000000" + ac;
                else
                    acCode = "";
            } else
                acCode = "0" + ac;
            // With area 17, product 110 and digits 1234 the builder now holds 0017 plus 00110 plus
            // 0001234, that is 0017001100001234, sixteen characters.
            builder.append(acCode);
            Intent detailsIntent = new Intent(Ma_Ac.this,
                    Acc_De.class);
            // The state, area and product extras carry the trimmed display names, while ac carries
            // the built number.
            detailsIntent.putExtra("st", sp_st.getText().toString().trim());
            detailsIntent.putExtra("ar", sp_ar.getText().toString().trim());
            detailsIntent.putExtra("pr", sp_pr.getText().toString().trim());
            detailsIntent.putExtra("ac", builder.toString());
            startActivity(detailsIntent);
        } else {
            showError(getResources().getString(R.string.re_ac));
        }
    }
}
