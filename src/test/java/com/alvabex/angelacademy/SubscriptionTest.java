/*
 * Drives the subscription screens under Robolectric against a StubServer that the test shares with
 * ShopTest, whose static helpers it reuses to create users, answer dialogs, check toasts and find
 * a user's latest order. The tests cover the plan list's prices and discount, a buy that fails
 * unpaid and succeeds after ShopTest.payAll, and the address step after a paid course. They also
 * cover exam plans and an unknown plan id, paying by hand through a UPI app, and the My
 * Subscriptions tabs. The receipt helper downloads a receipt PDF from the server and returns the
 * text of its first page.
 */
package com.alvabex.angelacademy;

import static com.alvabex.angelacademy.ShopTest.dialog;
import static com.alvabex.angelacademy.ShopTest.lastOrder;
import static com.alvabex.angelacademy.ShopTest.list;
import static com.alvabex.angelacademy.ShopTest.newUser;
import static com.alvabex.angelacademy.ShopTest.text;
import static com.alvabex.angelacademy.ShopTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.angelacademy.mdl.BackendUrl;
import com.google.gson.JsonObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;

import stubserver.StubServer;

/** Subscription plans, buying them, paying by hand through a UPI app, my subscriptions and receipts. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.backend();
        // Set before any ShopTest helper is called, so that class's static server field names the
        // same StubServer whose lists these tests read.
        ShopTest.server = server;
    }

    @After
    public void tearDown() {
        // Cleared after each test, so the next test starts with no payment gateway set. The first
        // purchase of the subject-plan test depends on this and fails before payAll is called.
        PaytmPGService.gateway = null;
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The buy screen as the plan list opens it, once the plan has loaded. */
    private SubscriptionBuy buy(String planId, String type) throws Exception {
        SubscriptionBuy buy = Robolectric.buildActivity(SubscriptionBuy.class,
                intent(SubscriptionBuy.class).putExtra("subscription_id", planId).putExtra("type", type)).setup().get();
        // An empty amount field means the plan has not loaded yet, so callers reading txtamnt or
        // tapping pay would race the plan request.
        assertTrue(Host.waitFor(() -> text(buy, R.id.txtamnt).length() > 0));
        return buy;
    }

    @Test
    public void subjectPlansShowTheirDiscountAndOpenTheBuyScreen() throws Exception {
        Host.login("9876543210", "angel123");
        SubscriptionPlanActivity plans = Robolectric.buildActivity(SubscriptionPlanActivity.class,
                intent(SubscriptionPlanActivity.class).putExtra("course_id", "3").putExtra("type", "subject")).setup().get();
        RecyclerView rv = list(plans, R.id.recycler_view);
        assertEquals(2, rv.getAdapter().getItemCount());
        View yearly = Host.row(rv, 0);
        assertEquals("Yearly Plan", text(yearly, R.id.subjecttitle));
        assertEquals("Duration : 12 Months", text(yearly, R.id.subduration));
        // 1199 against an MRP of 1500 is 1 − 1199/1500 ≈ 0.2007, which the row shows rounded as
        // 20% Off.
        assertEquals("₹ 1199 (20% Off)", text(yearly, R.id.subspecialprice));
        TextView mrp = yearly.findViewById(R.id.submrp);
        assertEquals("₹ 1500", mrp.getText().toString());
        // The MRP counts as struck through only when the strike-through bit is set in the paint
        // flags.
        assertTrue((mrp.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        View half = Host.row(rv, 1);
        assertEquals("₹ 800", text(half, R.id.subspecialprice));
        // A plan without a separate MRP hides the MRP view, so only the special price is shown.
        assertEquals(View.GONE, half.findViewById(R.id.submrp).getVisibility());

        yearly.performClick();
        Intent next = Host.started(SubscriptionBuy.class);
        // Tapping the first row passes that plan's id and the list's type on to the buy screen.
        assertEquals("5", next.getStringExtra("subscription_id"));
        assertEquals("subject", next.getStringExtra("type"));
    }

    @Test
    public void buyingASubjectPlanFailsUnpaidAndStartsItWhenPaid() throws Exception {
        // Each test uses its own number suffix, so lastOrder finds only orders placed by this
        // test's user.
        String mobile = newUser("90020");
        Host.login(mobile, "test123");
        SubscriptionBuy buy = buy("5", "subject");
        assertEquals("1199", text(buy, R.id.txtamnt));
        assertEquals("Yearly Plan", text(buy, R.id.txtsubname));
        assertTrue(text(buy, R.id.txtsub).startsWith("Subject : "));
        buy.findViewById(R.id.cirpaynow).performClick();
        // With no gateway set, the payment fails, and the order is still stored, with status
        // failed and TXN_FAILURE as its payment status.
        dialog("Payment failed, the subscription was not activated").findViewById(R.id.button2).performClick();
        Host.started(MainActivityNew.class);
        JsonObject failed = lastOrder(server.list("subscriptions", "subscriptions"), mobile);
        assertEquals("failed", failed.get("status").getAsString());
        assertEquals("TXN_FAILURE", failed.get("payment_status").getAsString());

        ShopTest.payAll();
        buy("5", "subject").findViewById(R.id.cirpaynow).performClick();
        dialog("Subscription activated successfully").findViewById(R.id.button2).performClick();
        Host.started(MainActivityNew.class);
        JsonObject paid = lastOrder(server.list("subscriptions", "subscriptions"), mobile);
        assertEquals("active", paid.get("status").getAsString());
        // The stored item_id is the course id the plan list was opened with, not the plan id 5.
        assertEquals("3", paid.get("item_id").getAsString());
        // A 12-month plan ends the day before the same date a year later; a purchase on the 10th
        // of one month ends on the 9th of that month next year.
        assertEquals(LocalDate.now().plusMonths(12).minusDays(1).toString(), paid.get("end_date").getAsString());
    }

    @Test
    public void aPaidCourseAsksWhereToSendItsMaterial() throws Exception {
        String mobile = newUser("90021");
        Host.login(mobile, "test123");
        ShopTest.payAll();
        SubscriptionBuy buy = buy("7", "course");
        assertEquals("4999", text(buy, R.id.txtamnt));
        buy.findViewById(R.id.cirpaynow).performClick();
        dialog("Subscription activated successfully").findViewById(R.id.button2).performClick();
        // After a paid course, the flow goes to the address screen instead of home, carrying the
        // buy screen's course label as the course extra.
        Intent next = Host.started(EditAddressDetails.class);
        assertEquals(text(buy, R.id.txtsub), next.getStringExtra("course"));
        assertTrue(next.getStringExtra("course").startsWith("Course : "));

        EditAddressDetails address = Host.open(next);
        EditText pincode = address.findViewById(R.id.g6_pincode);
        // The pincode field is filled in asynchronously from the account, so the test waits for it
        // before overwriting it.
        assertTrue(Host.waitFor(() -> pincode.getText().toString().equals("395003")));
        // Four digits are refused with a toast, and nothing is saved until a full pincode is
        // given.
        pincode.setText("3950");
        address.findViewById(R.id.g6_save).performClick();
        toast("Please enter valid pincode");
        pincode.setText("395007");
        ((EditText) address.findViewById(R.id.g6_address1)).setText("9 Hill Road");
        address.findViewById(R.id.g6_save).performClick();
        toast("Address saved successfully");
        Host.started(MainActivityNew.class);
        JsonObject course = lastOrder(server.list("subscriptions", "subscriptions"), mobile);
        assertEquals("9 Hill Road", course.get("address_address1").getAsString());
        assertEquals(next.getStringExtra("course"), course.get("address_course").getAsString());
        // Saving writes the address onto the subscription order and also updates the pincode on
        // the user's account record.
        assertEquals("395007", StubServer.find(server.list("account", "users"), "mobile1", mobile).get("pincode").getAsString());
    }

    @Test
    public void examPlansChargeTheirCostAndAnUnknownPlanIsRefused() throws Exception {
        Host.login(newUser("90022"), "test123");
        SubscriptionBuy exam = buy("2", "exam");
        assertEquals("299", text(exam, R.id.txtamnt));
        assertEquals("Exam : Talati Mock Tests", text(exam, R.id.txtsub));

        SubscriptionBuy unknown = Robolectric.buildActivity(SubscriptionBuy.class,
                intent(SubscriptionBuy.class).putExtra("subscription_id", "999").putExtra("type", "subject")).setup().get();
        dialog("Subscription plan not found.").findViewById(R.id.button2).performClick();
        // An id with no matching plan gets a not-found dialog, and its button closes the buy
        // screen.
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void payingByHandCopiesTheUpiIdAndOpensTheUpiApp() throws Exception {
        Host.login(newUser("90023"), "test123");
        String gpay = "com.google.android.apps.nbu.paisa.user";
        PackageInfo info = new PackageInfo();
        info.packageName = gpay;
        // Installs a package with a launcher activity, so the package manager can resolve a launch
        // intent for the UPI app the buy screen opens.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(gpay, gpay + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);

        SubscriptionBuy buy = buy("5", "subject");
        // The by-hand payment panel appears only after loading, so it is waited for before its
        // buttons are tapped.
        assertTrue(Host.waitFor(() -> buy.findViewById(R.id.linotpay).getVisibility() == View.VISIBLE));
        buy.findViewById(R.id.imgpay).performClick();
        // The message is read before button2 closes the dialog. The UPI id copied to the clipboard
        // must be its first word, followed by a space.
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        ClipboardManager clip = (ClipboardManager) buy.getSystemService(Context.CLIPBOARD_SERVICE);
        String upi = clip.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(upi.length() > 0 && message.startsWith(upi + " "));
        toast("UPI ID/Phone No Copied Successfully. Paste UPI ID/Phone No In Google Pay/BHIM/Phone Pe App And Complete Transaction.");
        // The launch goes to the installed UPI app's package, not to a fixed activity of this app.
        assertEquals(gpay, Host.started().getComponent().getPackageName());

        buy.findViewById(R.id.imbhim).performClick();
        // No launcher entry was added for BHIM, so its button only shows a not-installed toast.
        toast("BHIM App Not Installed In Your Phone..!");
    }

    /** Downloads the receipt that a row's button asks for, and returns its text. */
    private String receipt(View row) throws Exception {
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The count taken before the click lets the wait below detect exactly one new download
        // request.
        int before = shadowOf(dm).getRequestCount();
        row.findViewById(R.id.binvoice).performClick();
        assertTrue(Host.waitFor(() -> shadowOf(dm).getRequestCount() == before + 1));
        toast("Invoice Downloaded To Download Folder.");
        DownloadManager.Request request = null;
        // Scans request ids 0 to 9999 and keeps the last one found, so the request with the
        // highest id in that range is taken as the new receipt.
        for (long id = 0; id < 10000; id++) {
            request = shadowOf(dm).getRequest(id) != null ? shadowOf(dm).getRequest(id) : request;
        }
        String url = shadowOf(request).getUri().toString();
        // Receipt URLs must live under the backend's receipts/ path; the file is then fetched
        // directly and page 1 is parsed as PDF text.
        assertTrue(url.startsWith(new BackendUrl().getBaseUrl() + "receipts/"));
        try (InputStream in = new URL(url).openStream()) {
            PdfReader pdf = new PdfReader(in);
            return new PdfTextExtractor(pdf).getTextFromPage(1);
        }
    }

    @Test
    public void mySubscriptionsByKindWithDispatchStatusesAndReceipts() throws Exception {
        MySubscription mine = Host.open(Host.login("9876543210", "angel123"), "My Subscriptions");
        RecyclerView rv = list(mine, R.id.recycler_view);
        View course = Host.row(rv, 0);
        assertEquals("Validity : 60 Months", text(course, R.id.subvalidity));
        assertEquals("Material Status : Dispatched", text(course, R.id.matstatus));
        assertEquals("Docket No : DKT7781204", text(course, R.id.matremark));
        assertTrue(receipt(course).contains("15999"));

        RecyclerView.Adapter<?> courses = rv.getAdapter();
        mine.findViewById(R.id.rvideo).performClick();
        // Each tab installs a new adapter, so comparing adapter identity shows that the tab's list
        // has arrived.
        assertTrue(Host.waitFor(() -> rv.getAdapter() != courses));
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("End Date : 2025-11-30", text(Host.row(rv, 1), R.id.subenddate));

        RecyclerView.Adapter<?> subjects = rv.getAdapter();
        mine.findViewById(R.id.rpdf).performClick();
        assertTrue(Host.waitFor(() -> rv.getAdapter() != subjects));
        // This tab shows validity in days, while the first tab showed it in months.
        assertEquals("Validity : 1825 Days", text(Host.row(rv, 0), R.id.subvalidity));

        RecyclerView.Adapter<?> exams = rv.getAdapter();
        mine.findViewById(R.id.ebooks).performClick();
        assertTrue(Host.waitFor(() -> rv.getAdapter() != exams));
        assertEquals("Order Status : Success", text(Host.row(rv, 0), R.id.substat));
        assertEquals("Payment Status : TXN_SUCCESS", text(Host.row(rv, 0), R.id.subpaystat));

        RecyclerView.Adapter<?> ebooks = rv.getAdapter();
        mine.findViewById(R.id.rother).performClick();
        assertTrue(Host.waitFor(() -> rv.getAdapter() != ebooks));
        View fee = Host.row(rv, 0);
        assertEquals("Fees For : Classroom Coaching", text(fee, R.id.subjecttitle));
        // A fee row puts the amount and the month on two lines of the validity field.
        assertEquals("Amount : 2500\nMonth : October 2026", text(fee, R.id.subvalidity));
        assertTrue(receipt(fee).contains("2500"));
    }

    @Test
    public void anUnpaidOrderHasNoReceipt() throws Exception {
        String mobile = newUser("90024");
        JsonObject failed = new JsonObject();
        // Builds an order id from "7" and the mobile's digits from index 6 on, so it differs per
        // user; a ten-digit mobile gives a five-character id.
        failed.addProperty("id", "7" + mobile.substring(6));
        failed.addProperty("mobile1", mobile);
        failed.addProperty("type", "ebook");
        failed.addProperty("item_id", "1");
        failed.addProperty("price", "99");
        failed.addProperty("start_date", LocalDate.now().toString());
        failed.addProperty("end_date", "");
        // Status code "r" is what the list below shows as Rejected.
        failed.addProperty("status", "r");
        failed.addProperty("payment_status", "TXN_FAILURE");
        // Added straight to the server's list, bypassing the buy flow, to get an unpaid order the
        // app never created.
        server.list("subscriptions", "subscriptions").add(failed);
        MySubscription mine = Host.open(Host.login(mobile, "test123"), "My Subscriptions");
        RecyclerView rv = mine.findViewById(R.id.recycler_view);
        mine.findViewById(R.id.ebooks).performClick();
        // Waits for exactly one row, the inserted order, before tapping its invoice button, which
        // must answer with a not-found toast.
        assertTrue(Host.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1));
        View row = Host.row(rv, 0);
        assertEquals("Order Status : Rejected", text(row, R.id.substat));
        row.findViewById(R.id.binvoice).performClick();
        toast("Invoice not found");
    }
}
