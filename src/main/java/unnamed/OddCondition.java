/*
 * Accepts odd values; % keeps the sign, so -3 gives -1 and passes.
 */
package unnamed;

public class OddCondition implements IntCondition {
    public OddCondition() {
    }

    @Override
    public boolean test(int value) {
        return value % 2 != 0;
    }
}
