/*
 * Builds a statistics record tagged "[AUT]" whose toString adds pipe-separated fields after the
 * base class's text: a, b, the encrypted d_3, the inherited m and c. The counter n (raised by f,
 * read by d) and the time o (set by a(long), read by e) are static, so all instances share them. b
 * and c always return the fixed values 5000 and 5.
 */
package cn.sharesdk.framework.statistics.b;

import android.text.TextUtils;
import android.util.Base64;

import unnamed.Encryption;

public class b extends c {
	private static int n;
	private static long o;

	public int a;
	public String b;
	public String d_3;
	public String c;

	@Override
	protected String a() {
		return "[AUT]";
	}

	@Override
	protected void a(long time) {
		o = time;
	}

	@Override
	protected int b() {
		return 5000;
	}

	@Override
	protected int c() {
		return 5;
	}

	@Override
	protected long d() {
		return n;
	}

	@Override
	protected long e() {
		return o;
	}

	@Override
	protected void f() {
		++n;
	}

	@Override
	public String toString() {
		StringBuilder mStringBuilder = new StringBuilder(super.toString());
		mStringBuilder.append('|').append(this.a);
		mStringBuilder.append('|').append(this.b);
		mStringBuilder.append('|');
		// An empty d_3 leaves this field blank between its pipes, and an encryption failure is
		// logged and also leaves it blank, so the number of fields stays the same.
		if (!TextUtils.isEmpty(this.d_3)) {
			try {
				// 用 f 的前16位作密钥加密，Base64编码后去掉换行
				String encoded = Base64.encodeToString(Encryption.encrypt(f.substring(0, 16), this.d_3), 0);
				if (!TextUtils.isEmpty(encoded) && encoded.contains("\n")) {
					encoded = encoded.replace("\n", "");
				}

				mStringBuilder.append(encoded);
			} catch (Throwable e) {
				cn.sharesdk.framework.utils.d.a().w(e);
			}
		}

		mStringBuilder.append('|');
		if (!TextUtils.isEmpty(this.m)) {
			mStringBuilder.append(this.m);
		}

		mStringBuilder.append('|');
		if (!TextUtils.isEmpty(this.c)) {
			mStringBuilder.append(this.c);
		}

		return mStringBuilder.toString();
	}
}
