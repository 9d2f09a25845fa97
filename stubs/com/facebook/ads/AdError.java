// Stand-in for the Audience Network SDK, which no registry serves: an ad never loads.
package com.facebook.ads;

public class AdError {
    public String getErrorMessage() {
        return "No ad";
    }
}
