/*
 * Accepts values above zero; zero and negative values fail.
 */
package unnamed;

public class PositiveCondition implements IntCondition {
    public PositiveCondition() {
    }

    @Override
    public boolean test(int value) {
        return value > 0;
    }
}
