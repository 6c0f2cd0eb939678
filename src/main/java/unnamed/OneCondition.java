/*
 * Integer condition that accepts only the value one.
 */
package unnamed;

public class OneCondition implements IntCondition {
    public OneCondition() {
    }

    @Override
    public boolean test(int value) {
        return value == 1;
    }
}
