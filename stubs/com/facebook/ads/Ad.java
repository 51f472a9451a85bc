// Stand-in for the Audience Network SDK (not rebuilt here): an ad that the listener is told about.
package com.facebook.ads;

public interface Ad {
}
