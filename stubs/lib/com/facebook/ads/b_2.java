// Stand-in for Facebook Audience Network's Ad (the SDK is not served), under the shrunk name the
// code calls it by.
package com.facebook.ads;

public interface b_2 {
}
