package unnamed;

/**
 * A search keyword picked from the history list.
 */
public interface KeywordListener {
    void onKeywordSelected(String keyword);
}
