/*
 * Predicate on an int, with shared instances of the four implementations; DEFAULT is the same
 * object as ODD.
 */
package unnamed;

public interface IntCondition {
    IntCondition ODD = new OddCondition();
    IntCondition POSITIVE = new PositiveCondition();
    IntCondition ABOVE_ONE = new AboveOneCondition();
    IntCondition ONE = new OneCondition();

    boolean test(int value);

    IntCondition DEFAULT = ODD;
}
