// Stand-in for the Facebook mediation adapter (not served): only its class is used, as a key.
package com.google.ads.mediation.facebook;

public class FacebookAdapter {
}
