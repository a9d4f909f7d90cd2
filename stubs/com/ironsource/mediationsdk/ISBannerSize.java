// Stand-in for the IronSource banner size constants.
package com.ironsource.mediationsdk;

public class ISBannerSize {

    public static final ISBannerSize SMART = new ISBannerSize();

    private ISBannerSize() {
    }
}
