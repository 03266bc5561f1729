package com.applovin.exoplayer2.b;

import account.AccountLogout;

import app.adnetwork.AdError2;
import app.util.AppUtils;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.fragment.PrivateMessageFragment;
import com.galritec.chatomat.model.PrivateMessage;

import ir.tapsell.plus.model.ZoneModel;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import waterfall.AdRequestCallback2;

/**
 * Kind 1 handles a "private file message" (image or voice) that reaches the chat list screen: it is
 * acknowledged and, unless its chat is open, stored and shown in the chat list like a text message
 * (PrivateMessageTaskRunnable kind 2). Kind 2 reports to the ad waterfall that the zone's ad network
 * is unknown.
 */
public final class f0_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public f0_2(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                PrivateMessageFragment fragment = (PrivateMessageFragment) this.target;
                Object[] args = (Object[]) this.payload;
                try {
                    // The fields of the event are the ones IncomingPrivateMessageTask reads in the
                    // open chat.
                    JSONObject obj = (JSONObject) args[0];
                    String chatId = obj.getString("objectId");
                    String senderId = obj.getString("senderId");
                    String receiverId = obj.getString("receiverId");
                    String senderName = obj.getString("senderName");
                    long time = obj.getLong("time");
                    String timeString = new SimpleDateFormat("HH:mm").format(new Date(time));
                    String senderImageUrl = obj.getString("imageUrl");
                    String senderImageThumbUrl = obj.getString("thumbImageUrl");
                    int senderGender = obj.getInt("senderSex");
                    int messageType = obj.getInt("messageType");
                    String privateFileUrl = obj.getString("privateFileUrl");
                    String privateThumbImageUrl = obj.has("privateThumbImageUrl") ? obj.getString("privateThumbImageUrl") : "";
                    int privateVoiceDuration = obj.has("privateVoiceDuration") ? obj.getInt("privateVoiceDuration") : 0;
                    final boolean isVerified = obj.has("senderVerified") && obj.getBoolean("senderVerified");
                    // The chat list shows a localized placeholder for image (2) and voice (7) messages.
                    String message =
                            messageType == 2
                                    ? fragment.context.getString(R.string.networkImage)
                                    : (messageType == 7
                                    ? fragment.context.getString(R.string.sent_you_voice_note_pv)
                                    : obj.getString("message"));
                    final JSONArray jsonArray = new JSONArray();
                    jsonArray.put(chatId);
                    final JSONObject ack = new JSONObject();
                    ack.put("objectIds", jsonArray);
                    fragment.mSocket.emit("ack pv messages v2", ack);
                    // The open chat stores the message itself; messages to oneself are dropped.
                    if (senderId.equals(AccountLogout.openChatFriendId) || receiverId.equals(senderId))
                        return;
                    if (receiverId.equals(App.userId)) {
                        fragment.savePvMessageInSqlite(new PrivateMessage("", chatId, senderId, receiverId, senderId, receiverId,
                                senderName, App.userName, senderName, message, time, timeString, senderImageUrl, senderImageThumbUrl,
                                AppUtils.getFileName(privateFileUrl), privateThumbImageUrl, privateFileUrl, privateVoiceDuration,
                                messageType, -1, 0, "", "", "", "", senderGender, 0), isVerified);
                    }
                } catch (JSONException e) {
                    // A missing or mistyped key means the message is neither acknowledged nor saved.
                    e.printStackTrace();
                }
                return;
            }
            case 2: {
                AdRequestCallback2 callback = (AdRequestCallback2) this.target;
                ZoneModel zoneModel = (ZoneModel) this.payload;
                callback.onError(new AdError2(zoneModel.getName(), zoneModel.getZoneId(), "Ad network not found"));
                return;
            }
            default:
                return;
        }
    }
}
