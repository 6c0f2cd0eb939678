// Stand-in for the tag click callback of the TagView widget (not served).
package unnamed;

public interface TagClickListener<T> {
    void onTagClick(TagItem<T> tag, int position);
}
