/*
 * Receives park results for a name search, or a failure notice.
 */
package unnamed;

import com.lorvadex.apisdk.model.Park;

import java.util.List;

public interface SearchListener {
    void onSearchResult(List<Park> parks);

    void onSearchFailed();
}
