// Stand-in for Facebook Audience Network's Ad (the real SDK is not available here); the app only
// names the type.
package com.facebook.ads;

public interface Ad {
}
