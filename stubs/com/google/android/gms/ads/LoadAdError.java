// Stand-in for the Google Mobile Ads (19.x) load failure value.
package com.google.android.gms.ads;

public class LoadAdError {

    public static final int ERROR_CODE_NO_FILL = 3;

    private final int code;

    public LoadAdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
