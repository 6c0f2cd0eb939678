/*
 * Singleton keeping search keywords in a list mirrored to CacheStore under "searchkeys", and
 * running name searches whose results go to one listener. The list is loaded from the cache at
 * construction and reloaded in getHistory. addHistory skips duplicates and saves the whole list
 * again.
 */
package unnamed;

import android.net.Uri;

import com.android.volley.VolleyError;
import com.lorvadex.apisdk.model.Page;
import com.lorvadex.apisdk.model.Park;
import com.lorvadex.apisdk.model.Response;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory {
    private static final SearchHistory instance = new SearchHistory();
    private List<String> history;
    SearchListener listener = null;

    private SearchHistory() {
        history = new ArrayList<String>();
        // The field already holds an empty list, so history is non-null even when the cache has
        // nothing.
        List<String> keys = (List<String>) CacheStore.get("searchkeys");
        if (keys != null) {
            history = keys;
        }
    }

    public static SearchHistory getInstance() {
        return instance;
    }

    public void setListener(SearchListener l) {
        this.listener = l;
    }

    public List<String> getHistory() {
        List<String> keys = (List<String>) CacheStore.get("searchkeys");
        if (keys != null) {
            history = keys;
        }
        return history;
    }

    public void clearHistory() {
        history.clear();
        CacheStore.remove("searchkeys");
    }

    public List<String> addHistory(String name) {
        // A duplicate keyword is neither appended nor saved again; insertion order is kept, oldest
        // first.
        if (!history.contains(name)) {
            history.add(name);
            CacheStore.put("searchkeys", history);
        }
        return history;
    }

    public void searchParks(int pageNum, String name) {
        ParkApi.getInstance().searchParksByName(pageNum, 10,
                                                Uri.encode(name), new ApiCallback() {
                    @Override
                    public void onResponse(Object response) {
                        Response<Page<Park>> res = (Response<Page<Park>>) response;
                        // setListener must have been called; only the page's list reaches the
                        // listener, without page counts.
                        listener.onSearchResult(res.t.getList());
                    }

                    @Override
                    public void onFailure(String err) {
                        listener.onSearchFailed();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onSearchFailed();
                    }
                });

    }
}
