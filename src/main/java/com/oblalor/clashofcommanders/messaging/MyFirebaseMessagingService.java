/*
 * Receives Firebase Cloud Messaging traffic and routes it into the game. Data messages carry a
 * numeric type. Type 0 is repackaged as a JSON object of command and param and handed to the main
 * activity, type 1 is shown at once as a system notification, and other types are ignored. New
 * registration tokens are passed on to the main activity when one is registered.
 */
package com.oblalor.clashofcommanders.messaging;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.oblalor.clashofcommanders.War2RevolutionApplication;
import com.oblalor.clashofcommanders.War2RevolutionMainActivity;
import com.oblalor.clashofcommanders.utils.GameHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Map<String, String> data = remoteMessage.getData();
        final String strType = "type";
        // A missing or non-numeric type makes parseInt throw NumberFormatException, which is not
        // caught here.
        int type = Integer.parseInt(data.get(strType));

        if (type == 0) {
            final String strCommand = "command";
            final String strParam = "param";

            int cmd = Integer.parseInt(data.get(strCommand));
            String param = data.get(strParam);

            // For example, command "7" with param "abc" becomes JSON holding "command":7 and
            // "param":"abc", with the command stored as a number rather than a string.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(strCommand, cmd);
                jsonObject.put(strParam, param);

                War2RevolutionApplication app = (War2RevolutionApplication) getApplication();
                War2RevolutionMainActivity mainActivity = app.getMainActivity();
                // Without a registered main activity the message is dropped.
                if (null != mainActivity)
                    mainActivity.onRemoteMessageReceived(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type == 1) {
            String title = data.get("title");
            String body = data.get("body");
            String tag = data.get("tag");

            // Goes through GameHelper, so nothing is shown while notifications are disabled there.
            GameHelper.showNotification(this, title, body, tag);
        }
    }

    @Override
    public void onNewToken(String token) {
        War2RevolutionApplication app = (War2RevolutionApplication) getApplication();
        War2RevolutionMainActivity mainActivity = app.getMainActivity();
        // The token is dropped when no main activity is registered.
        if (null != mainActivity)
            mainActivity.onFCMTokenReceived(token);
    }
}
