/*
 * Loads the app's bundled JSON data and reports it through a ServiceListener callback, and also
 * checks network connectivity. Each getter looks up an asset name in a string resource, reads the
 * asset with readAsset, and passes the text to onSuccess. Any exception along the way is printed
 * and turned into the same onFailure message. Only getAreas parses the JSON, narrows it to one
 * state and re-serializes it. DialogListener is the callback the selection dialogs and their
 * adapters use to report a pick.
 */
package com.dorlalix.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.dorlalix.bank.R;
import com.dorlalix.models.Area;
import com.dorlalix.models.AreaContainer;
import com.dorlalix.models.Product;
import com.dorlalix.models.State;

import java.io.InputStream;
import java.util.ArrayList;

public class DataService {
    /**
     * Shared instance. The class holds no per-instance state.
     */
    public static DataService ourInstance = new DataService();

    /**
     * Returns the same object every time. ourInstance is not final, so reassigning it changes what
     * this returns.
     */
    public static DataService getInstance() {
        return ourInstance;
    }


    /**
     * Any exception counts as offline. A network that exists but is not connected also returns
     * false.
     */
    public boolean isInternetAvailable(Context context) {
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // getActiveNetworkInfo returns null when no network is active; the first branch
            // handles that case.
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

            if (activeNetwork == null) {
                return false;
            } else if (activeNetwork.isConnected()) {
                return true;
            } else {
                return false;
            }

        } catch (Exception ex) {
            return false;
        }
    }

    public void getStates(Context context, ServiceListener serviceListener) {
        try {
            // Reads a bundled asset synchronously and calls the listener on the calling thread.
            String stateJson = readAsset(context, context.getResources().getString(R.string.ge_st));
            // onSuccess runs inside the try, so an exception thrown by the listener itself is also
            // caught and reported through onFailure.
            serviceListener.onSuccess(stateJson);
        } catch (Exception ex) {
            ex.printStackTrace();
            serviceListener.onFailure("Some thing went wrong!");
        }
    }

    /**
     * Loads every area, keeps the ones whose stateid equals stateId ignoring case, and
     * re-serializes them as {"data":[...]}. No match, or a null stateId, gives an empty data list.
     */
    public void getAreas(Context context, String stateId, ServiceListener serviceListener) {
        try {
            Gson gson = new Gson();
            String areasJson = readAsset(context, context.getResources().getString(R.string.ge_ar_co));
            // If the JSON has no data key, getData returns null and the loop throws, which ends in
            // onFailure as well.
            AreaContainer areaContainer = gson.fromJson(areasJson, AreaContainer.class);
            ArrayList<Area> areas = new ArrayList<Area>();
            // For example, with stateId "s1", records whose stateid is "S1" or "s1" are both kept,
            // and one with "s2" is dropped.
            for (Area ar : areaContainer.getData()
                    ) {
                // A record with a null stateid throws here, and the whole call then reports
                // failure through onFailure.
                if (ar.getStateid().equalsIgnoreCase(stateId)) {
                    areas.add(ar);
                }
            }
            AreaContainer co = new AreaContainer();
            co.setData(areas);
            // The output keeps the {"data":[...]} shape, so a caller can parse it back into an
            // AreaContainer.
            serviceListener.onSuccess(gson.toJson(co));
        } catch (Exception ex) {
            ex.printStackTrace();
            serviceListener.onFailure("Some thing went wrong!");
        }
    }

    public void getProducts(Context context, ServiceListener serviceListener) {
        try {
            String productJson = readAsset(context, context.getResources().getString(R.string.gt_pr));
            serviceListener.onSuccess(productJson);
        } catch (Exception ex) {
            ex.printStackTrace();
            serviceListener.onFailure("Some thing went wrong!");
        }
    }

    /**
     * name is an asset path read from a string resource. The content is decoded as UTF-8.
     */
    public String readAsset(Context context, String name) throws Exception {
        InputStream is = context.getAssets().open(name);
        // available() sizes the buffer, and a single read fills it before the bytes are decoded.
        int iSize = is.available();
        byte[] buffer = new byte[iSize];
        is.read(buffer);
        is.close();
        return new String(buffer, "UTF-8");
    }

    /**
     * onSuccess receives the JSON text; onFailure always receives the same fixed message from this
     * class.
     */
    public interface ServiceListener {
        void onSuccess(String response);

        void onFailure(String message);
    }

    /**
     * There is one onSet overload per item type. The dialogs pass this listener on to their
     * adapters.
     */
    public interface DialogListener {
        void onSet(State item);

        void onSet(Area item);

        void onSet(Product item);
    }

}
