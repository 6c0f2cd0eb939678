// Stand-in for MobTools' KVPair (ShareSDK's helper library, not served): a name and a value.
package unnamed;

public class KeyValuePair<T> {
    public final String name;
    public final T value;

    public KeyValuePair(String name, T value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + " = " + value;
    }
}
