/*
 * Plain holder pairing a name with an integer value.
 */
package unnamed;

public class NameCount {
    public String name;
    public int value;
}
