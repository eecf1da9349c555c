// Stand-in for Facebook Audience Network's AdSize (the SDK is not served), under the shrunk name
// the code calls it by: c is the 50 dp banner.
package com.facebook.ads;

public final class f {
    public static final f c = new f();

    private f() {
    }
}
