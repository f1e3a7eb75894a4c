// Stand-in for Google Mobile Ads (not reachable here): the key of AdMob's network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
