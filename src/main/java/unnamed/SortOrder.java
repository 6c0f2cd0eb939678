package unnamed;

/**
 * Order in which a query returns features. DEFAULT keeps the order the source holds them in.
 */
public enum SortOrder {
    DEFAULT
}
