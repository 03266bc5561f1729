/*
 * Delivers one result by type. Types 0 and 1 forward to static helpers. Type 2 stores an incoming
 * private-message event as a local message and first removes any started-chat record for its
 * sender. Types 3 and 4 report errors to ad request callbacks. Any other value passes a String
 * error to the RepositoryManager's request listener when one is set.
 */
package app.dispatch;

import android.view.View;

import com.applovin.exoplayer2.b.g_2;
import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.fragment.PrivateMessageFragment;
import com.galritec.chatomat.model.PrivateMessage;

import account.AccountLogout;

import app.adnetwork.AdError2;
import app.db.ChatDatabase;

import ir.tapsell.plus.model.ParameterResult;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.sdk.TapsellAdRequestListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import logging.SdkLogger;

import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.PreferenceStore;

import repository.RepositoryManager;

/**
 * Runnable that delivers a result to one of several receivers, chosen by {@code type}.
 */
public final class ResultDispatchRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object arg;

    public ResultDispatchRunnable(int type, Object target, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: com.adivery.sdk.n0_2.a((com.adivery.sdk.n0_2) this.target, (View) this.arg); break;
            case 1: g_2.a_2.h((g_2.a_2) this.target, (com.applovin.exoplayer2.c.e_2) this.arg); break;
            // Expects arg to be the event's Object array with a JSONObject at index 0.
            case 2: {
                PrivateMessageFragment.PrivateMessageListener listener = (PrivateMessageFragment.PrivateMessageListener) this.target;
                Object[] args = (Object[]) this.arg;
                listener.getClass();
                try {
                    JSONObject json = (JSONObject) args[0];
                    String objectId = json.getString("objectId");
                    String senderId = json.getString("senderId");
                    int senderSex = json.getInt("senderSex");
                    // The receiverId field is held as myId and must match App.userId for the
                    // message to be saved.
                    String myId = json.getString("receiverId");
                    // The body is the localized entered-private-chat text, not text taken from the
                    // payload.
                    String messageText = listener.owner.getString(R.string.entered_private_chat_message);
                    String senderName = json.getString("senderName");
                    String imageUrl = json.getString("imageUrl");
                    String thumb = json.getString("thumbImageUrl");
                    // Reply status and message type come from the payload, unlike the ex-friend
                    // event, which fixes them.
                    int replyStatus = json.getInt("messageReplyStatus");
                    int messageType = json.getInt("messageType");
                    long setupTime = json.getLong("time");
                    // Formats the event time as local hours and minutes, so an event at 09:30
                    // local time shows as "09:30".
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String time = sdf.format(new Date(setupTime));
                    String name = PreferenceStore.getString(listener.owner.context, "name");
                    // Saves only when the sender's chat is not open, the sender is not the user
                    // themself, and the event is addressed to the logged-in user.
                    if (!senderId.equals(AccountLogout.openChatFriendId) && !myId.equals(senderId) && myId.equals(App.userId)) {
                        PrivateMessage m = new PrivateMessage("", objectId, senderId, myId, senderId, myId,
                                senderName, name, senderName, messageText, setupTime, time, imageUrl, thumb,
                                "", "", "", 0, messageType, -1, replyStatus, null, null, null, null, senderSex, 0);
                        // A started-chat record for the sender is deleted before the message is
                        // saved, and only if one exists.
                        ChatDatabase chatDatabase = new ChatDatabase(listener.owner.context);
                        if (chatDatabase.getStartedChatFriendId(listener.owner.context, senderId) != null) {
                            chatDatabase.deleteStartedChat(listener.owner.context, senderId);
                        }
                        listener.owner.savePvMessageInSqlite(m, false);
                    }
                } catch (JSONException e) {
                    // Any missing or mistyped field aborts the whole event; nothing is deleted or
                    // saved.
                    e.printStackTrace();
                }
                break;
            }
            // Passes the parameter check's error message to the request's ad request callback.
            case 3: {
                AdRequestParameters requestParameters = (AdRequestParameters) this.target;
                ParameterResult result = (ParameterResult) this.arg;
                requestParameters.getAdRequestCallback().error(result.getErrorMessage());
                break;
            }
            // Forwards an AdError2 that was already built, unchanged, to the request's ad networks
            // callback.
            case 4: {
                GeneralAdRequestParams requestParameters = (GeneralAdRequestParams) this.target;
                AdError2 error = (AdError2) this.arg;
                requestParameters.getAdNetworksCallback().onError(error);
                break;
            }
            // Every type above 4 treats the target as a RepositoryManager and the arg as the error
            // text.
            default: {
                RepositoryManager manager = (RepositoryManager) this.target;
                String error = (String) this.arg;
                TapsellAdRequestListener requestListener = manager.requestListener;
                // With no listener set, the error is dropped and the debug line is not logged.
                if (requestListener != null) {
                    requestListener.onError(error);
                    SdkLogger.logDebug("RepositoryManager", "call failed callback", false);
                }
                break;
            }
        }
    }
}
