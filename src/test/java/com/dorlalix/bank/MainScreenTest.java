/*
 * Drives the main screen through its views. A tap on a row opens a picker dialog, the picker's
 * search box narrows its list, and a tap on a list row sets that row's label. choose fills the
 * pickers in order because the area picker needs a state first. generate types digits, taps the
 * button and returns the started intent, or null when a check failed. The tests also read the
 * composed 16-digit number, the details screen Acc_De, and DataService.getAreas called directly.
 */
package com.dorlalix.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dorlalix.utility.DataService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Jobs J2 to J6: the main screen's pickers, their search, the checks and the composed number. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Ma_Ac main;

    @Before
    public void start() throws Exception {
        main = AppStart.main();
    }

    /** Taps a row of the main screen and returns the picker or error dialog it shows. */
    private Dialog tap(int rowId) {
        // The click posts its dialog work to the main looper, so idling runs that work before the
        // latest dialog is read. An error dialog comes back this way just like a picker does.
        main.findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static RecyclerView list(Dialog picker) {
        return picker.findViewById(R.id.recyclerViewId);
    }

    private static List<String> rows(Dialog picker) {
        RecyclerView list = list(picker);
        List<String> texts = new ArrayList<>();
        // Only rows the RecyclerView has laid out as children are read, and the full expected
        // lists below assume every row fits.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** Idles the main looper until the condition holds, in case the picker's filter publishes later. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 rounds of 10 ms, about 5 seconds. The sleep lets a filter on another
        // thread finish, and the idle then delivers the results that filter posted to the main
        // looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more so that a timeout fails with a message.
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void pick(Dialog picker, String name) {
        RecyclerView list = list(picker);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches text exactly and with case. The first hit is clicked, and the looper is
            // idled so the label update lands before the method returns.
            if (((TextView) list.getChildAt(i)).getText().toString().equals(name)) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " not in " + rows(picker));
    }

    private String label(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void choose(String state, String area, String product) {
        // A null part leaves that picker alone, so a later call can fill in only what an earlier
        // call skipped.
        if (state != null) {
            pick(tap(R.id.l_sp_st), state);
        }
        if (area != null) {
            pick(tap(R.id.l_sp_ar), area);
        }
        if (product != null) {
            pick(tap(R.id.l_sp_pr), product);
        }
    }

    /** Types the digits, taps the button and returns what it opened. */
    private Intent generate(String digits) {
        ((EditText) main.findViewById(R.id.edTxtD)).setText(digits);
        // The button's checks run inside the click. When a check fails, no activity starts, the
        // result is null and an error dialog shows instead.
        main.findViewById(R.id.gnacnuBTN).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** J2: the states load at start and the state row opens their picker. */
    @Test
    public void statePickerListsEveryState() {
        assertEquals(Arrays.asList("North", "South", "West"), rows(tap(R.id.l_sp_st)));
    }

    /** J3 in all three pickers: case-insensitive search, no match, empty query, and a tap. */
    @Test
    public void searchNarrowsKeepsRestoresAndPicksInEveryPicker() throws Exception {
        // Each row gives the query, the one row it should leave, and the full list in order.
        // Mixed-case queries such as nO show that the match ignores case.
        String[][] pickers = {
                {"nO", "North", "North,South,West"},
                {"EA", "East", "East,Hill Town"},
                {"sav", "Savings", "Savings,Current,Recurring Deposit,Loan,Fixed Deposit"}};
        int[] rowIds = {R.id.l_sp_st, R.id.l_sp_ar, R.id.l_sp_pr};
        int[] labelIds = {R.id.sp_st, R.id.sp_ar, R.id.sp_pr};
        // Pickers run in order, and the first pass picks North. That pick is what fills the area
        // picker with North's two areas on the second pass.
        for (int p = 0; p < pickers.length; p++) {
            final Dialog picker = tap(rowIds[p]);
            final String query = pickers[p][0];
            final List<String> match = Arrays.asList(pickers[p][1]);
            final List<String> all = Arrays.asList(pickers[p][2].split(","));
            EditText search = picker.findViewById(R.id.edTxtD);

            search.setText(query);
            await(() -> rows(picker).equals(match));
            // A query with no match keeps the last matching rows and shows a toast with the query
            // in lower case.
            search.setText("Xyz");
            await(() -> "No Search for : xyz".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(match, rows(picker));
            // An empty query brings back the full list in its original order.
            search.setText("");
            await(() -> rows(picker).equals(all));

            search.setText(query);
            await(() -> rows(picker).equals(match));
            // Picking clears the search box and copies the name into the row's label.
            pick(picker, pickers[p][1]);
            assertEquals("", search.getText().toString());
            assertEquals(pickers[p][1], label(labelIds[p]));
        }
    }

    /** J3: the search, which Android runs on the filter's own thread, leaves the rows the list reads alone. */
    @Test
    public void searchLeavesShownRowsToPublish() throws Exception {
        choose("North", null, null);
        // performFiltering is called by reflection on the test thread, without publishResults, so
        // any change in the item count could only come from the filtering step itself. North is
        // picked first so that the area row opens a picker rather than an error.
        Method perform = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        perform.setAccessible(true);
        for (int rowId : new int[]{R.id.l_sp_st, R.id.l_sp_ar, R.id.l_sp_pr}) {
            RecyclerView.Adapter<?> adapter = list(tap(rowId)).getAdapter();
            int shown = adapter.getItemCount();
            perform.invoke(((Filterable) adapter).getFilter(), "e");
            assertEquals(shown, adapter.getItemCount());
        }
    }

    /** J4: a state's areas only, and the area row asks for a state first. */
    @Test
    public void pickingStateLoadsOnlyItsAreas() {
        // Tapping the area row before any state shows the re_st error dialog instead of a picker.
        tap(R.id.l_sp_ar);
        assertEquals(main.getString(R.string.re_st), AppStart.error());

        choose("North", null, null);
        assertEquals("North", label(R.id.sp_st));
        Dialog areas = tap(R.id.l_sp_ar);
        // Only North's areas appear, in list order.
        assertEquals(Arrays.asList("East", "Hill Town"), rows(areas));
        pick(areas, "East");
        assertEquals("East", label(R.id.sp_ar));
    }

    /** J5: the products load at start into their picker. */
    @Test
    public void productPickerListsAndPicksProducts() {
        Dialog products = tap(R.id.l_sp_pr);
        assertEquals(Arrays.asList("Savings", "Current", "Recurring Deposit", "Loan", "Fixed Deposit"), rows(products));
        pick(products, "Savings");
        assertEquals("Savings", label(R.id.sp_pr));
    }

    /** J6: the composed number and the details screen's extras. */
    @Test
    public void buttonComposesNumberAndOpensDetails() {
        choose("North", "East", "Savings");
        Intent details = generate("42");
        // The started intent targets Acc_De and carries the choices under st, ar and pr and the
        // number under ac.
        assertEquals(Acc_De.class.getName(), details.getComponent().getClassName());
        assertEquals("North", details.getStringExtra("st"));
        assertEquals("East", details.getStringExtra("ar"));
        assertEquals("Savings", details.getStringExtra("pr"));
        // Area East pads to 0012, product Savings to 00123 and the digits 42 to 0000042, which
        // join to 0012001230000042.
        assertEquals("0012001230000042", details.getStringExtra("ac"));
    }

    @Test
    public void checksRunInOrderDigitsStateAreaProduct() {
        // Digits are checked first, so with no digits re_ac shows even though nothing has been
        // picked yet.
        assertEquals(null, generate(""));
        assertEquals(main.getString(R.string.re_ac), AppStart.error());
        generate("42");
        // With digits given but no state, the error is re_st.
        assertEquals(main.getString(R.string.re_st), AppStart.error());
        choose("North", null, null);
        generate("42");
        // With a state set but no area, the error is re_ar.
        assertEquals(main.getString(R.string.re_ar), AppStart.error());
        choose(null, "East", null);
        assertEquals(null, generate("42"));
        // With everything but the product, nothing starts and re_pr shows.
        assertEquals(main.getString(R.string.re_pr), AppStart.error());
    }

    /** Each part is left-padded with zeros: area to 4, product to 5, digits to 7, at every length. */
    @Test
    public void everyPartIsPaddedAtEachLength() {
        // Each row gives the state, area, product, digits and expected number. The digits run from
        // 1 to 6 characters padded to 7, so 1 becomes 0000001 and 123456 becomes 0123456. Area ids
        // of 1 to 4 digits and product ids of 1 to 5 digits show their padding, such as 7 to 0007
        // and 4 to 00004.
        String[][] cases = {
                {"North", "Hill Town", "Current", "1", "0007" + "00004" + "0000001"},
                {"North", "East", "Recurring Deposit", "12", "0012" + "00056" + "0000012"},
                {"South", "Harbour", "Savings", "123", "0345" + "00123" + "0000123"},
                {"South", "Old City", "Loan", "1234", "2210" + "07800" + "0001234"},
                {"West", "Riverside", "Fixed Deposit", "12345", "0088" + "10250" + "0012345"},
                {"North", "East", "Savings", "123456", "0012" + "00123" + "0123456"}};
        for (String[] c : cases) {
            // Each case picks all three again, so the area always comes from the state just
            // picked.
            choose(c[0], c[1], c[2]);
            assertEquals(c[4], generate(c[3]).getStringExtra("ac"));
        }
    }

    /** DataService.getAreas keeps the areas of one state id, ignoring case, and may find none. */
    @Test
    public void areaFilterIgnoresCaseAndMayBeEmpty() {
        final List<String> replies = new ArrayList<>();
        // Replies and failures land in one list, so the order of calls and any failure show in a
        // single assertion.
        DataService.ServiceListener listener = new DataService.ServiceListener() {
            @Override
            public void onSuccess(String response) {
                replies.add(response);
            }

            @Override
            public void onFailure(String message) {
                replies.add("failure");
            }
        };
        // The assertion follows these calls with no idling, so it expects both replies to be
        // delivered during the calls, in call order.
        DataService.getInstance().getAreas(main, "st2", listener);
        DataService.getInstance().getAreas(main, "ST9", listener);
        // st2 matches the areas stored as st2 and as ST2. ST9 matches none and gives an empty data
        // array rather than a failure.
        assertEquals(Arrays.asList(
                "{\"data\":[{\"serviceid\":\"345\",\"stateid\":\"st2\",\"area\":\"Harbour\"},"
                        + "{\"serviceid\":\"2210\",\"stateid\":\"ST2\",\"area\":\"Old City\"}]}",
                "{\"data\":[]}"), replies);
    }

    /** J7: the details screen that the button opens shows the values, shares and closes. */
    @Test
    public void detailsShowValuesShareAndClose() {
        choose("North", "East", "Savings");
        // The intent that generate returned is replayed into a fresh Acc_De, as the system would
        // start it.
        Acc_De details = Robolectric.buildActivity(Acc_De.class, generate("42")).setup().get();
        assertEquals("North", ((TextView) details.findViewById(R.id.st_nm)).getText().toString());
        assertEquals("East", ((TextView) details.findViewById(R.id.ar_nm)).getText().toString());
        assertEquals("Savings", ((TextView) details.findViewById(R.id.pr_nm)).getText().toString());
        assertEquals("0012001230000042", ((TextView) details.findViewById(R.id.ac_nm)).getText().toString());

        // Share wraps a text intent holding the number inside a chooser.
        details.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("0012001230000042", shared.getStringExtra(Intent.EXTRA_TEXT));

        // In the details layout this id is the close button, and a click finishes the screen.
        details.findViewById(R.id.gnacnuBTN).performClick();
        assertTrue(details.isFinishing());
    }

    /** The copy icon and a tap on the number both copy it; without extras the layout's texts stay. */
    @Test
    public void detailsCopyByIconAndByTap() {
        // Only the number extra is given, and the other labels are not checked here.
        Intent intent = new Intent(main, Acc_De.class).putExtra("ac", "0012001230000042");
        Acc_De details = Robolectric.buildActivity(Acc_De.class, intent).setup().get();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        for (int id : new int[]{R.id.cpy, R.id.ac_nm}) {
            // The clipboard and toasts are reset on each pass, so each click has to produce its
            // own copy and toast.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", "other"));
            ShadowToast.reset();
            details.findViewById(id).performClick();
            assertEquals("0012001230000042", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("Account Number Copied", ShadowToast.getTextOfLatestToast());
        }

        // With no extras at all, the number label keeps the layout's own text.
        Acc_De empty = Robolectric.buildActivity(Acc_De.class).setup().get();
        assertEquals("0000000000000000", ((TextView) empty.findViewById(R.id.ac_nm)).getText().toString());
    }
}
