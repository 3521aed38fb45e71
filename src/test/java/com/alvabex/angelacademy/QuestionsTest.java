/*
 * Drives the home screen's question pages under Robolectric against the backend that
 * Host.backend() supplies before each test. The test first reads the server's questions and counts
 * those whose mobile1 is the account it then logs in with, so both expected row counts come from
 * the same data the app loads. page() switches the pager to a titled page, waits for its list
 * adapter and lays the list out so rows exist. The counts are then checked against the All and My
 * pages, with the last row's text and the search filter in between.
 */
package com.alvabex.angelacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** All students' questions and my own, with their replies and the search, as pages of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {
    /**
     * Replaced before each test by setUp, so each test reads the server data it starts with.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.backend();
    }

    /** Shows the page with that title and returns its question list once it has loaded. */
    private static RecyclerView page(MainActivityNew main, String title) throws InterruptedException {
        ViewPager pager = main.findViewById(R.id.main_pager);
        // The page is found by its title rather than by position, so the lookup still works if
        // pages move within the adapter.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (title.contentEquals(pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i, false);
                // The fragment behind position i is taken from the adapter so its root view, and
                // the list inside it, can be searched.
                View page = ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
                RecyclerView list = page.findViewById(R.id.rv_questions);
                assertTrue(Host.waitFor(() -> list.getAdapter() != null));
                // Robolectric does not lay views out by itself; measuring and laying the list out
                // at 480 by 2000 pixels makes it bind rows, without which
                // findViewHolderForAdapterPosition returns null.
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 2000);
                return list;
            }
        }
        // Reached only when no page title matches, which fails the test with the title that was
        // asked for.
        throw new AssertionError("no page " + title);
    }

    /**
     * Reads the subject text of one bound row; the list must already be laid out, or the view
     * holder is null and the call throws.
     */
    private static String que(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.fsubject)).getText().toString();
    }

    @Test
    public void allAndMyQuestionsWithRepliesAndSearch() throws Exception {
        // The expected counts come from the server's own list, so the test follows whatever
        // questions it holds.
        JsonArray questions = server.list("questions", "questions");
        int mine = 0;
        for (JsonElement q : questions) {
            if (q.getAsJsonObject().get("mobile1").getAsString().equals("9123456780")) {
                mine++;
            }
        }
        MainActivityNew main = Host.login("9123456780", "ravi2024");

        RecyclerView all = page(main, "All Questions");
        assertEquals(questions.size(), all.getAdapter().getItemCount());
        // Taking the last position relies on the 2000-pixel height holding every row, since only
        // bound rows have a view holder.
        View row = all.findViewHolderForAdapterPosition(questions.size() - 1).itemView;
        assertEquals("Que : What is the formula for the area of a trapezium?", ((TextView) row.findViewById(R.id.fsubject)).getText().toString());
        assertEquals("Reply : Half the sum of the parallel sides times the height.", ((TextView) row.findViewById(R.id.freply)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.fdesc).getVisibility());

        // The search box is a sibling of the list inside the same parent, so it is looked up from
        // the list's parent view.
        EditText search = ((View) all.getParent()).findViewById(R.id.search);
        search.setText("RIVER");
        // Typing upper-case RIVER still matches one question whose text has the word in lower
        // case, so the filter ignores case.
        assertTrue(Host.waitFor(() -> all.getAdapter().getItemCount() == 1));
        // After filtering, the list is laid out again so that row 0's holder shows the filtered
        // data before it is read.
        all.layout(0, 0, 480, 2000);
        assertEquals("Que : Which river is called the lifeline of Gujarat?", que(all, 0));
        search.setText("");
        // Clearing the search must bring back every question, the same count the page showed
        // before filtering.
        assertTrue(Host.waitFor(() -> all.getAdapter().getItemCount() == questions.size()));

        RecyclerView my = page(main, "My Questions");
        // My Questions holds only the logged-in account's questions, matching the mine count
        // worked out at the start.
        assertEquals(mine, my.getAdapter().getItemCount());
    }
}
