package unnamed;

/**
 * The name BaseMapActivity uses for ItemClickCallback.
 */
public interface ItemClickListener extends ItemClickCallback {
}
