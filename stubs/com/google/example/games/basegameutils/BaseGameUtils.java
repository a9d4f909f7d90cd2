// Stand-in for the BaseGameUtils helper of the Play Games samples: sign-in resolution and simple error dialogs.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {

    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result,
                                                   int requestCode, int fallbackErrorMessage) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                client.connect();
                return false;
            }
        }
        // The library's sample helper first tries the Play services error dialog for the result's
        // error code and falls back to this message only when there is none.
        makeSimpleDialog(activity, activity.getString(fallbackErrorMessage)).show();
        return false;
    }

    /**
     * requestCode and actResp are ignored, so the given description is always shown. The samples'
     * helper chooses a message from actResp first.
     */
    public static void showActivityResultError(Activity activity, int requestCode, int actResp, int errorDescription) {
        makeSimpleDialog(activity, activity.getString(errorDescription)).show();
    }

    public static Dialog makeSimpleDialog(Activity activity, String text) {
        return new AlertDialog.Builder(activity).setMessage(text).setNeutralButton(android.R.string.ok, null).create();
    }
}
