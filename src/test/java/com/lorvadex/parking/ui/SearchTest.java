/*
 * Tests the search screen and how its result reaches the park list. search() seeds the
 * "searchkeys" history in CacheStore and starts SearchActivity. searchFor taps the field, types
 * the keyword and presses search. In the full-flow test, the search's result code and intent are
 * handed to the park list by hand with receiveResult, and ParkListTest.awaitRows then waits for
 * the filtered rows.
 */
package com.lorvadex.parking.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lorvadex.parking.AppRunner;
import com.lorvadex.parking.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CacheStore;

/** Search, opened from the park list's search field. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    static Activity search(String... history) throws Exception {
        // The history is a new ArrayList, since Arrays.asList alone gives a fixed-size list.
        CacheStore.put("searchkeys", new ArrayList<>(Arrays.asList(history)));
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        AppRunner.run(100);
        return search;
    }

    static void searchFor(Activity search, String keyword) {
        // The field is tapped before the text is set, as a user would do.
        search.findViewById(R.id.editText).performClick();
        ((EditText) search.findViewById(R.id.editText)).setText(keyword);
        search.findViewById(R.id.id_search_btn).performClick();
    }

    @Test
    public void typedKeywordIsKeptAndTheParkListShowsItsParks() throws Exception {
        Activity list = ParkListTest.parkList();
        list.findViewById(R.id.editText).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        Activity search = AppRunner.start(opened);
        searchFor(search, "中心");
        assertTrue(search.isFinishing());
        assertTrue(((List<?>) CacheStore.get("searchkeys")).contains("中心"));
        // The list only reloads once it gets the search's result, so the rows are read after
        // awaitRows.
        shadowOf(list).receiveResult(opened, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        ParkListTest.awaitRows(list);
        // Both expected names contain the keyword "中心".
        assertEquals(Arrays.asList("平安金融中心(建设中...)", "中心城(建设中...)"), ParkListTest.names(list));
    }

    @Test
    public void emptyKeywordShowsTheHint() throws Exception {
        Activity search = search();
        searchFor(search, "");
        // An empty keyword only sets the hint and leaves the screen open.
        assertEquals("请输入关键字", ((EditText) search.findViewById(R.id.editText)).getHint().toString());
        assertFalse(search.isFinishing());
    }

    @Test
    public void historyListsEarlierKeywordsAndAnEntryReturnsIt() throws Exception {
        Activity search = search("海岸", "广场");
        RecyclerView history = (RecyclerView) search.findViewById(R.id.id_listview);
        assertEquals(Arrays.asList("海岸", "广场"), AppRunner.texts(history));
        history.getChildAt(1).performClick();
        // A history entry returns result 2001 with the keyword in the "key" extra.
        assertEquals(2001, shadowOf(search).getResultCode());
        assertEquals("广场", shadowOf(search).getResultIntent().getStringExtra("key"));
        assertTrue(search.isFinishing());
    }

    @Test
    public void clearEmptiesTheHistory() throws Exception {
        Activity search = search("海岸");
        search.findViewById(R.id.id_del_history).performClick();
        AppRunner.run(100);
        // Clearing must both remove the rows and delete the "searchkeys" cache entry.
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.id_listview)).getChildCount());
        assertNull(CacheStore.get("searchkeys"));
    }
}
