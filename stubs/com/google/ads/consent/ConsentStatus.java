// Stand-in for Google's consent library (its server is not reachable here): the user's choice.
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED, NON_PERSONALIZED, UNKNOWN
}
