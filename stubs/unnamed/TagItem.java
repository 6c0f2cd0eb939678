// Stand-in for the tag model of the TagView widget (not served): one chip's text, data and look.
package unnamed;

public class TagItem<T> {
    public String text;
    public T data;
    public int textColor;
    public int backgroundColor;
    /** Background while the chip is pressed. */
    public int pressedColor;
    /** Corner radius in pixels. */
    public float radius;
    public boolean deletable;

    public TagItem(String text, T data) {
        this.text = text;
        this.data = data;
    }
}
