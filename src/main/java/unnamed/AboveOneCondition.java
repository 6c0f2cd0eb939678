/*
 * Integer condition that accepts only values strictly greater than one.
 */
package unnamed;

public class AboveOneCondition implements IntCondition {
    public AboveOneCondition() {
    }

    @Override
    public boolean test(int value) {
        return value > 1;
    }
}
