// Stand-in for the Audience Network SDK (not rebuilt here): the reason an ad was not delivered.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
