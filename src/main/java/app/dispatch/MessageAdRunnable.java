/*
 * Runs one of four deferred actions by type. Types 0 and 1 forward to static helpers. Type 2 turns
 * an ex-friend socket payload into a local private message, stored when the event concerns this
 * user and not the currently open chat. Any higher type reports to the request's ad networks
 * callback that the ad type is not initialized in this network.
 */
package app.dispatch;

import com.applovin.exoplayer2.b.g_2;
import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.fragment.PrivateMessageFragment;
import com.galritec.chatomat.model.PrivateMessage;

import account.AccountLogout;

import app.adnetwork.AdNetwork;
import app.adnetwork.AdError2;
import app.adnetwork.AdNetworksCallback;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.PreferenceStore;

/**
 * Target and arg are untyped; each branch casts them to what it needs, so the constructing code
 * must pair them with the right type.
 */
public final class MessageAdRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object arg;

    public MessageAdRunnable(int type, Object target, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: com.adivery.sdk.n0_2.b((com.adivery.sdk.n0_2) this.target, (String) this.arg); break;
            case 1: g_2.a_2.b((g_2.a_2) this.target, (com.applovin.exoplayer2.c.e_2) this.arg); break;
            // Expects arg to be the event's Object array with a JSONObject at index 0.
            case 2: {
                PrivateMessageFragment.ExFriendListener listener = (PrivateMessageFragment.ExFriendListener) this.target;
                Object[] args = (Object[]) this.arg;
                listener.getClass();
                try {
                    JSONObject json = (JSONObject) args[0];
                    // Every key is read with a strict getter, so one missing or mistyped field
                    // throws JSONException and nothing is saved.
                    String objectId = json.getString("objectId");
                    String myId = json.getString("myId");
                    String friendId = json.getString("exFriendId");
                    String friendName = json.getString("exFriendName");
                    int friendSex = json.getInt("exFriendSex");
                    String friendPhoto = json.getString("exFriendImageUrl");
                    String friendThumb = json.getString("exFriendThumbImageUrl");
                    long time = json.getLong("time");
                    // Formats the event time as local hours and minutes, so an event at 14:05
                    // local time shows as "14:05".
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String formattedTime = sdf.format(new Date(time));
                    // The body is the localized remove-friend text, not text taken from the
                    // payload.
                    String messageText = listener.owner.context.getString(R.string.remove_friend_message);
                    String myName = PreferenceStore.getString(listener.owner.context, "name");
                    // Saves only when the ex-friend's chat is not the one open, the ex-friend is
                    // not the user themself, and the event's myId matches the logged-in
                    // App.userId.
                    if (!friendId.equals(AccountLogout.openChatFriendId) && !myId.equals(friendId) && myId.equals(App.userId)) {
                        // Fields the event does not carry are filled with empty strings, zeros, -1
                        // or null. The ex-friend's id, name, photo and sex come from the JSON.
                        PrivateMessage m = new PrivateMessage("", objectId, friendId, myId, friendId, myId,
                                friendName, myName, friendName, messageText, time, formattedTime, friendPhoto, friendThumb, "", "", "", 0, 4,
                                -1, 0, null, null, null, null, friendSex, 0);
                        listener.owner.savePvMessageInSqlite(m, false);
                    }
                } catch (JSONException e) {
                    // A malformed payload is only printed, and the listener keeps working.
                    e.printStackTrace();
                }
                break; }
            // Any type from 3 upward builds the error from the network's own type and the
            // request's zone id, then passes it to the request's callback.
            default: {
                AdNetwork network = (AdNetwork) this.target;
                GeneralAdRequestParams params = (GeneralAdRequestParams) this.arg;
                network.getClass();
                AdNetworksCallback adNetworksCallback = params.getAdNetworksCallback();
                String adNetworkZoneId = params.getAdNetworkZoneId();
                AdNetworkEnum networkType = network.type;
                adNetworksCallback.onError(new AdError2(networkType, adNetworkZoneId,
                        "This Ad Type Is Not Initialized In This AdNetwork!"));
                break; }
        }
    }
}
