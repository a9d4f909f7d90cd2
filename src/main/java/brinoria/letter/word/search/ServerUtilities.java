/*
 * Builds the token payload and posts it through HttpHandler, to one URL for a first registration
 * and another for updates; both entry points share post. The call blocks on the network, so it has
 * to run off Android's main thread, where the platform refuses network access and the post would
 * only yield null.
 */
package brinoria.letter.word.search;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the push token to the game's server, keyed by the Android id as the other uploads are.
 */
public class ServerUtilities {

    private static final String REGISTER_URL = "https://appmaker.example/wordsearch/gcm_register.php";
    private static final String UPDATE_URL = "https://appmaker.example/wordsearch/gcm_update.php";

    public static void gcmupdate(Context context, String versionName, int versionCode, String token) {
        post(UPDATE_URL, token, Utils.android_id(context), versionName, versionCode);
    }

    public static void gcmpost(String token, String androidId, String versionName, int versionCode, Context context) {
        post(REGISTER_URL, token, androidId, versionName, versionCode);
    }

    private static void post(String url, String token, String androidId, String versionName, int versionCode) {
        JSONObject body = new JSONObject();
        try {
            body.put("app", "wordsearch");
            body.put("token", token);
            // The device's Android id goes under the key "email".
            body.put("email", androidId);
            body.put("vname", versionName);
            body.put("vcode", versionCode);
        } catch (JSONException e) {
            System.out.println("ServerUtilities error: " + e.getMessage());
            return;
        }
        // The reply is only printed; null here means the request failed.
        System.out.println("ServerUtilities reply: " + new HttpHandler().makeServiceCall(url, body));
    }
}
