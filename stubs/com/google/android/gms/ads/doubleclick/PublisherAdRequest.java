// Stand-in for the Google Ad Manager (Mobile Ads 19.x) ad request.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static class Builder {

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
