/*
 * Tests the book shop and e-book screens under Robolectric, from the home menu through book
 * details, cart, delivery address and payment to the orders list. Shared static helpers add a
 * fresh user or cart rows straight into the server's data, read server rows back, and wait for the
 * app's dialogs and toasts. payAll installs a gateway on PaytmPGService that answers every payment
 * as paid; tearDown clears it after each test, and the unpaid cases are those run without it.
 * Tests that change a cart or orders make their own user so their rows do not mix with other
 * tests' rows.
 */
package com.alvabex.angelacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.angelacademy.mdl.NumberPicker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.StubServer;

/** The book shop and e-books, from the home menu through cart, address and payment to my orders. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Static because the static helpers below read it; setUp replaces it before each test.
     */
    static StubServer server;
    /**
     * Counts users made across the whole run, so each newUser call gets a distinct number.
     */
    private static int users;

    @Before
    public void setUp() throws Exception {
        server = Host.backend();
    }

    @After
    public void tearDown() {
        PaytmPGService.gateway = null;
    }

    /** A new user of the stand-in, with a full address, so that each test has its own cart and orders. */
    static String newUser(String prefix) {
        // The counter gives each user a unique mobile and id; for example, the first call with
        // prefix 90010 makes 900100001 with id 5001.
        String mobile = prefix + String.format("%04d", ++users);
        JsonObject u = new JsonObject();
        u.addProperty("id", String.valueOf(5000 + users));
        u.addProperty("name", "Test " + mobile);
        u.addProperty("mobile1", mobile);
        u.addProperty("email", mobile + "@example.com");
        u.addProperty("password", "test123");
        u.addProperty("address1", "5 Park Lane");
        u.addProperty("address2", "");
        u.addProperty("state", "Gujarat");
        u.addProperty("district", "Surat");
        u.addProperty("city", "Surat");
        u.addProperty("pincode", "395003");
        // Adding straight into the server's users list lets the new account log in with password
        // test123.
        server.list("account", "users").add(u);
        return mobile;
    }

    static RecyclerView list(Activity screen, int id) throws Exception {
        RecyclerView rv = screen.findViewById(id);
        // The adapter is set only once the screen's data has loaded, so callers get a list that
        // can be read.
        assertTrue(Host.waitFor(() -> rv.getAdapter() != null));
        return rv;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        // Looks the view up from the window's decor view so the same helper serves views inside an
        // activity.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Waits for a dialog with this message (the app's dialogs and toasts), and returns it. */
    static Dialog dialog(String message) throws Exception {
        // Matches on the dialog's message text and requires it to be showing, so an older or
        // dismissed dialog with other text does not pass.
        assertTrue("no dialog: " + message, Host.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.message) != null
                    && message.equals(((TextView) d.findViewById(R.id.message)).getText().toString());
        }));
        return ShadowDialog.getLatestDialog();
    }

    static void toast(String text) throws Exception {
        // showedToast looks at every toast shown, not just the latest, and the failure message
        // adds the latest toast's text.
        assertTrue("no toast: " + text + ", last: " + ShadowToast.getTextOfLatestToast(),
                Host.waitFor(() -> ShadowToast.showedToast(text)));
    }

    /** Pays every payment that starts, as a payment page would after the user paid. */
    static void payAll() {
        // Replaces the payment gateway for the rest of the test; tearDown sets it back to null.
        PaytmPGService.gateway = (params, callback) -> {
            Bundle response = new Bundle();
            // Echoes the request's ORDER_ID and builds a transaction id from it, so the app can
            // match the response to the order it started.
            response.putString("ORDERID", params.get("ORDER_ID"));
            response.putString("TXNID", "TXN" + params.get("ORDER_ID"));
            response.putString("STATUS", "TXN_SUCCESS");
            // Calls back at once with TXN_SUCCESS, as a payment page would after the user paid.
            callback.onTransactionResponse(response);
        };
    }

    static JsonObject cartRow(String mobile, String bookId) {
        // Returns the first cart row for this mobile and book, or null once the app has removed
        // it.
        for (JsonElement e : server.list("shop", "carts")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("mobile1").getAsString().equals(mobile) && c.get("book_id").getAsString().equals(bookId)) {
                return c;
            }
        }
        return null;
    }

    static void putInCart(String mobile, String bookId, int quantity) {
        JsonObject c = new JsonObject();
        c.addProperty("mobile1", mobile);
        c.addProperty("book_id", bookId);
        // Quantity is stored as a string, like the other fields in the server's rows.
        c.addProperty("quantity", String.valueOf(quantity));
        // Rows are added before the app loads the cart, so the shop screens pick them up when they
        // open.
        server.list("shop", "carts").add(c);
    }

    static JsonObject lastOrder(JsonArray list, String mobile) {
        JsonObject last = null;
        // Scans the whole list and keeps the last match, which is the most recently added row for
        // that mobile.
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("mobile1").getAsString().equals(mobile)) {
                last = e.getAsJsonObject();
            }
        }
        return last;
    }

    @Test
    public void booksListNetPricesCartBadgeShareAndOpenDetails() throws Exception {
        // The shared account's book list is read here; its cart already holds one book, as the
        // badge shows.
        BookBuy shop = Host.open(Host.login("9876543210", "angel123"), "Books & Materials");
        RecyclerView rv = list(shop, R.id.recycler_view);
        assertEquals(3, rv.getAdapter().getItemCount());
        View first = Host.row(rv, 0);
        assertEquals("Gujarat General Knowledge", text(first, R.id.title));
        assertEquals("₹ 400.0", text(first, R.id.price));
        assertEquals("1", text(shop, R.id.imcartcount));

        first.findViewById(R.id.share).performClick();
        // The started intent is a chooser, so the shared text sits in the intent wrapped as
        // EXTRA_INTENT.
        Intent share = Host.started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/share.php/Ym9vaw==/MQ=="));

        first.performClick();
        // Clicking a row opens the details screen with the book id and Main as the screen it came
        // from.
        Intent details = Host.started(BookBuyDetails.class);
        assertEquals("1", details.getStringExtra("id"));
        assertEquals("Main", details.getStringExtra("from"));
    }

    @Test
    public void bookDetailsZoomDemoAndAddToCartWithQuantity() throws Exception {
        String mobile = newUser("90010");
        BookBuy shop = Host.open(Host.login(mobile, "test123"), "Books & Materials");
        Host.row(list(shop, R.id.recycler_view), 0).performClick();
        BookBuyDetails details = Host.open(Host.started(BookBuyDetails.class));
        // Details load asynchronously, so the test waits for the title before reading prices.
        assertTrue(Host.waitFor(() -> text(details, R.id.tpdname).equals("Gujarat General Knowledge")));
        assertEquals("MRP : ₹ 400.0", text(details, R.id.tpddlprice));
        assertEquals("Courier Charge : ₹ 50", text(details, R.id.tpddlprice2));

        details.findViewById(R.id.slider).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.imbig).getVisibility());
        // Back first closes the enlarged image rather than leaving the screen.
        details.onBackPressed();
        assertEquals(View.GONE, details.findViewById(R.id.imbig).getVisibility());
        assertTrue(!details.isFinishing());

        details.findViewById(R.id.pddemo).performClick();
        Intent demo = Host.started(PdfViewer.class);
        // The demo button opens the viewer on the book's demo PDF.
        assertTrue(demo.getStringExtra("file").endsWith("files/shop/book1-demo.pdf"));

        details.findViewById(R.id.pdbuy).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        NumberPicker picker = add.findViewById(R.id.number_picker_default);
        // The add-to-cart dialog starts at quantity 1.
        assertEquals(1, picker.getValue());
        ViewGroup buttons = picker;
        // The picker's third child raises the value; two clicks take it from 1 to 3, the quantity
        // then stored in the cart row.
        buttons.getChildAt(2).performClick();
        buttons.getChildAt(2).performClick();
        add.findViewById(R.id.bfeedsub).performClick();
        toast("Book added to cart");
        // The badge reads 1 even with quantity 3, so it counts distinct books in the cart rather
        // than copies.
        assertTrue(Host.waitFor(() -> text(details, R.id.imcartcount).equals("1")));
        assertEquals("3", cartRow(mobile, "1").get("quantity").getAsString());
    }

    @Test
    public void cartChangesQuantityRemovesABookAndPassesTheTotalOn() throws Exception {
        String mobile = newUser("90011");
        putInCart(mobile, "1", 1);
        putInCart(mobile, "3", 2);
        BookBuy shop = Host.open(Host.login(mobile, "test123"), "Books & Materials");
        // Two cart rows, for books 1 and 3, give a badge of 2 once the shop has loaded.
        assertTrue(Host.waitFor(() -> text(shop, R.id.imcartcount).equals("2")));
        shop.findViewById(R.id.bmbcart).performClick();
        CartBookBuy cart = Host.open(Host.started(CartBookBuy.class));
        RecyclerView rv = list(cart, R.id.recycler_view);
        assertEquals(2, rv.getAdapter().getItemCount());
        // The pay total shows 950.00 with a trailing space, and the second row, quantity 2, totals
        // 500.00.
        assertEquals("Total Amount To Pay : 950.00 ", text(cart, R.id.cusubmit));
        View second = Host.row(rv, 1);
        assertEquals("MRP : ₹ 210.0", text(second, R.id.price));
        assertEquals("Total Amount : ₹ 500.00", text(second, R.id.totalprice));

        ((ViewGroup) second.findViewById(R.id.number_picker_default)).getChildAt(2).performClick();
        toast("Cart updated");
        // Raising book 3 to quantity 3 adds 250.00, taking the total from 950.00 to 1200.00.
        assertTrue(Host.waitFor(() -> text(cart, R.id.cusubmit).equals("Total Amount To Pay : 1200.00 ")));
        assertEquals("3", cartRow(mobile, "3").get("quantity").getAsString());

        // The list is fetched again in case the adapter was replaced after the update, and row 0
        // is book 1.
        Host.row(list(cart, R.id.recycler_view), 0).findViewById(R.id.imdelete).performClick();
        toast("Book removed from cart");
        // Removing book 1 takes 450.00 off, leaving 750.00, and its cart row is gone from the
        // server.
        assertTrue(Host.waitFor(() -> text(cart, R.id.cusubmit).equals("Total Amount To Pay : 750.00 ")));
        assertNull(cartRow(mobile, "1"));

        cart.findViewById(R.id.cusubmit).performClick();
        // Pay passes the total on to the address screen as the string 750.00.
        assertEquals("750.00", Host.started(BookOrderAdd.class).getStringExtra("price"));
    }

    @Test
    public void emptyCartHidesPay() throws Exception {
        String mobile = newUser("90012");
        Host.login(mobile, "test123");
        // The cart is opened directly after login; the new user has no cart rows.
        CartBookBuy cart = Robolectric.buildActivity(CartBookBuy.class).setup().get();
        assertTrue(Host.waitFor(() -> text(cart, R.id.tempty).equals("Sorry, Your cart is empty..!")));
        assertEquals(View.GONE, cart.findViewById(R.id.cusubmit).getVisibility());
    }

    /** The address screen as the cart opens it, filled from the profile once its lists have loaded. */
    private BookOrderAdd address(String price) throws Exception {
        BookOrderAdd order = Host.open(new Intent(RuntimeEnvironment.getApplication(), BookOrderAdd.class).putExtra("price", price));
        // The city field is filled from the profile and the city list's adapter arrives from the
        // server, so both must be present before the screen is used.
        assertTrue(Host.waitFor(() -> ((EditText) order.findViewById(R.id.cucity)).getText().length() > 0
                && ((ListView) order.findViewById(R.id.listcity)).getAdapter() != null));
        return order;
    }

    @Test
    public void deliveryAddressPickersCheckAndUnpaidPayment() throws Exception {
        String mobile = newUser("90013");
        putInCart(mobile, "2", 2);
        Host.login(mobile, "test123");
        BookOrderAdd order = address("600.00");
        assertEquals("Proceed To Pay : ₹ 600.00", text(order, R.id.cusubmit));
        // The state comes from the new user's profile, Gujarat.
        assertEquals("Gujarat", text(order, R.id.custate));

        order.findViewById(R.id.custate).performClick();
        ListView states = order.findViewById(R.id.liststate);
        assertEquals(View.VISIBLE, states.getVisibility());
        String state = (String) states.getAdapter().getItem(1);
        ListView districts = order.findViewById(R.id.listdis);
        Object before = districts.getAdapter();
        // Picking the second state replaces the district list's adapter, which the test detects by
        // comparing it with the one held before.
        states.performItemClick(states.getAdapter().getView(1, null, states), 1, 1);
        assertEquals(state, text(order, R.id.custate));
        assertTrue(Host.waitFor(() -> districts.getAdapter() != before));
        assertTrue(districts.getAdapter().getCount() > 0);
        order.findViewById(R.id.cudistrict).performClick();
        districts.performItemClick(districts.getAdapter().getView(0, null, districts), 0, 0);
        assertEquals(districts.getAdapter().getItem(0), text(order, R.id.cudistrict));

        ((EditText) order.findViewById(R.id.eadd1)).setText("");
        order.findViewById(R.id.cusubmit).performClick();
        toast("Please enter address 1");
        ((EditText) order.findViewById(R.id.eadd1)).setText("7 Ring Road");

        // No gateway is installed here, so submitting takes the failed-payment path, with a toast
        // and a dialog.
        order.findViewById(R.id.cusubmit).performClick();
        toast("Payment Transaction Failed ");
        dialog("Payment failed, your order was not placed");
        JsonObject placed = lastOrder(server.list("shop", "orders"), mobile);
        // The order is still stored, marked TXN_FAILURE with the entered address and price, and
        // the cart row is kept.
        assertEquals("TXN_FAILURE", placed.get("payment_status").getAsString());
        assertEquals("7 Ring Road", placed.get("address1").getAsString());
        assertEquals("600.00", placed.get("total_price").getAsString());
        assertNotNull(cartRow(mobile, "2"));
    }

    @Test
    public void paidOrderEmptiesTheCartAndShowsInMyOrders() throws Exception {
        String mobile = newUser("90014");
        putInCart(mobile, "3", 1);
        MainActivityNew home = Host.login(mobile, "test123");
        // The paying gateway is installed before the address screen submits, so the order goes
        // through.
        payAll();
        BookOrderAdd order = address("250.00");
        ((EditText) order.findViewById(R.id.eadd2)).setText("Near City Mall");
        order.findViewById(R.id.cusubmit).performClick();
        // The success dialog's second button leads back to the home screen.
        dialog("Your order has been placed successfully").findViewById(R.id.button2).performClick();
        Host.started(MainActivityNew.class);
        assertNull(cartRow(mobile, "3"));
        assertEquals("Near City Mall", lastOrder(server.list("shop", "orders"), mobile).get("address2").getAsString());

        MyBookOrder mine = Host.open(home, "My Book Orders");
        // The new user has one order, so row 0 is the one just placed.
        View row = Host.row(list(mine, R.id.recycler_view), 0);
        assertEquals("Payment Status : Success", text(row, R.id.paystatus));
        assertEquals("Order Status : Booked", text(row, R.id.substatus));
        assertEquals("Price : 250.00", text(row, R.id.subprice));
    }

    @Test
    public void myOrdersShowStatusesBooksAndConfirmAShippedOne() throws Exception {
        MyBookOrder mine = Host.open(Host.login("9876543210", "angel123"), "My Book Orders");
        RecyclerView rv = list(mine, R.id.recycler_view);
        RecyclerView.Adapter<?> rows = rv.getAdapter();
        View shipped = null;
        // The loop keeps the last row whose status is Shipped; the shared account is expected to
        // have one.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View r = Host.row(rv, i);
            if (text(r, R.id.substatus).equals("Order Status : Shipped")) {
                shipped = r;
            }
        }
        assertNotNull(shipped);
        assertEquals("Docket No : DKT4521987", text(shipped, R.id.matremark));
        // A shipped order shows its docket number and the button that confirms delivery.
        assertEquals(View.VISIBLE, shipped.findViewById(R.id.binvoice).getVisibility());

        shipped.findViewById(R.id.iminfo).performClick();
        // The info button opens a dialog listing the order's books in its own list.
        RecyclerView books = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        assertEquals("Gujarat General Knowledge", text(Host.row(books, 0), R.id.title));
        ShadowDialog.getLatestDialog().dismiss();

        shipped.findViewById(R.id.binvoice).performClick();
        // Confirming in the dialog marks server order id 1 with status d.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        toast("Thank you! The order is marked as delivered");
        assertEquals("d", StubServer.find(server.list("shop", "orders"), "id", "1").get("status").getAsString());
        // The orders list reloads with a new adapter, which the test waits for by comparing it
        // with the one held before.
        assertTrue(Host.waitFor(() -> rv.getAdapter() != rows));
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // After the reload every row reads Delivered.
            assertEquals("Order Status : Delivered", text(Host.row(rv, i), R.id.substatus));
        }
    }

    @Test
    public void ebooksOpenBoughtPdfElseBuyUnpaidThenPaid() throws Exception {
        BookBuy shop = Host.open(Host.login("9876543210", "angel123"), "Books & Materials");
        shop.findViewById(R.id.cirLoginButton).performClick();
        EBookBuy ebooks = Host.open(Host.started(EBookBuy.class));
        RecyclerView rv = list(ebooks, R.id.recycler_view);
        // For the shared account, e-book row 1 shows its price but no Share view, and clicking it
        // opens the full PDF.
        assertEquals("₹ 149", text(Host.row(rv, 1), R.id.price));
        ArrayList<View> share = new ArrayList<>();
        Host.row(rv, 1).findViewsWithText(share, "Share", View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue(share.isEmpty());
        Host.row(rv, 1).performClick();
        assertTrue(Host.started(PdfViewer.class).getStringExtra("file").endsWith("files/shop/ebook2.pdf"));

        String mobile = newUser("90015");
        Host.login(mobile, "test123");
        // A new user has bought no e-books, so row 0 opens the details screen instead of a PDF.
        EBookBuy mine = Robolectric.buildActivity(EBookBuy.class).setup().get();
        Host.row(list(mine, R.id.recycler_view), 0).performClick();
        EBookBuyDetails details = Host.open(Host.started(EBookBuyDetails.class));
        assertTrue(Host.waitFor(() -> text(details, R.id.tpddlprice).equals("MRP : ₹ 99.0")));
        assertEquals("Indian Polity Notes", text(details, R.id.tpdname));
        details.findViewById(R.id.pddemo).performClick();
        assertTrue(Host.started(PdfViewer.class).getStringExtra("file").endsWith("files/shop/ebook1-demo.pdf"));

        details.findViewById(R.id.pdbuy).performClick();
        // With no gateway the purchase fails; the dialog's second button returns to the e-book
        // list.
        dialog("Payment failed, the e-book was not purchased").findViewById(R.id.button2).performClick();
        Host.started(EBookBuy.class);
        // The failed purchase is still stored as a subscription with status r.
        assertEquals("r", lastOrder(server.list("subscriptions", "subscriptions"), mobile).get("status").getAsString());

        payAll();
        // A fresh details screen for e-book 1 is built after payAll so the next purchase uses the
        // paying gateway.
        EBookBuyDetails again = Robolectric.buildActivity(EBookBuyDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), EBookBuyDetails.class).putExtra("id", "1")).setup().get();
        assertTrue(Host.waitFor(() -> text(again, R.id.tpdname).length() > 0));
        again.findViewById(R.id.pdbuy).performClick();
        dialog("E-book purchased successfully").findViewById(R.id.button2).performClick();
        EBookBuy after = Host.open(Host.started(EBookBuy.class));
        Host.row(list(after, R.id.recycler_view), 0).performClick();
        // Once bought, row 0 opens the full e-book PDF rather than the details screen.
        assertTrue(Host.started(PdfViewer.class).getStringExtra("file").endsWith("files/shop/ebook1.pdf"));
    }
}
