// Stand-in for ShareSDK's statistics record base class (not served), superclass of the given b:
// a tagged record with its creation time, the device key f and an extra field m.
package cn.sharesdk.framework.statistics.b;

import java.util.UUID;

public abstract class c {
    /** Device key; b uses its first 16 characters as AES key. */
    public static String f = UUID.randomUUID().toString().replace("-", "");
    public String m;
    public long time = System.currentTimeMillis();

    /** Record tag, e.g. "[AUT]". */
    protected abstract String a();

    /** Stores the time this kind of record was last sent. */
    protected abstract void a(long time);

    /** Minimum interval between sends (ms). */
    protected abstract int b();

    /** Maximum sends per interval. */
    protected abstract int c();

    /** Sends so far. */
    protected abstract long d();

    /** Time of the last send. */
    protected abstract long e();

    /** Counts one send. */
    protected abstract void f();

    @Override
    public String toString() {
        return a() + ':' + time;
    }
}
