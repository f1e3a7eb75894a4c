// Stand-in for Facebook Audience Network (not reachable here): an ad.
package com.facebook.ads;

public interface Ad {
}
