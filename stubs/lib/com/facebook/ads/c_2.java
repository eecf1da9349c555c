// Stand-in for Facebook Audience Network's AdError (the SDK is not served), under the shrunk name
// the code calls it by: b() is getErrorMessage.
package com.facebook.ads;

public interface c_2 {
    String b();
}
