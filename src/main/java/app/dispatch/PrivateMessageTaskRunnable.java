/*
 * Runnable with four actions chosen by kind. Kind 2 handles an incoming private message: it parses
 * the JSON and acknowledges the message over the fragment's socket. It then stores the message
 * locally only when it is addressed to the current user by someone else and that sender's chat is
 * not the open one. Kinds 0 and 1 forward to static calls, and any other kind finishes a scheduler
 * job.
 */
package app.dispatch;

import account.AccountLogout;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.applovin.exoplayer2.b.g_2;
import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.fragment.PrivateMessageFragment;
import com.galritec.chatomat.model.PrivateMessage;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PrivateMessageTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public PrivateMessageTaskRunnable(int i, Object object1, Object object2) {
        this.kind = i;
        this.target = object1;
        this.payload = object2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.adivery.sdk.n0_2.a((com.adivery.sdk.n0_2) this.target, (String) this.payload);
                return;
            case 1:
                g_2.a_2.g((g_2.a_2) this.target, (String) this.payload);
                return;
            case 2:
                PrivateMessageFragment.PvMessageListener listener =
                        (PrivateMessageFragment.PvMessageListener) this.target;
                // The payload is the event's argument array; only its first element, a JSONObject,
                // is read.
                Object[] msg = (Object[]) this.payload;
                try {
                    JSONObject obj = (JSONObject) msg[0];
                    String chatId = obj.getString("objectId");
                    String senderId = obj.getString("senderId");
                    String receiverId = obj.getString("receiverId");
                    String senderName = obj.getString("senderName");
                    // The receiver name comes from the current session rather than the message;
                    // that matches, because only messages addressed to App.userId are saved.
                    String receiverName = App.userName;
                    long time = obj.getLong("time");
                    // The time is formatted as 24-hour hours and minutes in the device's default
                    // time zone; for example, epoch millis 0 shows as "00:00" under UTC.
                    String timeString = new SimpleDateFormat("HH:mm").format(new Date(time));
                    String senderImageUrl = obj.getString("imageUrl");
                    String senderImageThumbUrl = obj.getString("thumbImageUrl");
                    int senderGender = obj.getInt("senderSex");
                    int messageReplyStatus = obj.getInt("messageReplyStatus");
                    int messageType = obj.getInt("messageType");
                    // Type 2 and type 7 messages take a localized placeholder text; every other
                    // type reads the "message" field, which must then be present.
                    String message =
                            messageType == 2
                                    ? listener.fragment.context.getString(R.string.networkImage)
                                    : (messageType == 7
                                    ? listener.fragment.context.getString(
                                    R.string.sent_you_voice_note_pv)
                                    : obj.getString("message"));
                    // The verified flag is optional: when the key is absent it reads as false
                    // instead of throwing JSONException.
                    final boolean isTelegramVerified =
                            obj.has("senderVerified") && obj.getBoolean("senderVerified");
                    String messageReplyType = null;
                    String messageReplyString = null;
                    String messageReplyId = null;
                    String messageReplyUserId = null;
                    // The four reply fields are read only when the reply status is 1. Otherwise
                    // they stay null and are passed on as null.
                    if (messageReplyStatus == 1) {
                        messageReplyType = obj.getString("replyName");
                        messageReplyString = obj.getString("replyMessage");
                        messageReplyId = obj.getString("repliedMessageId");
                        messageReplyUserId = obj.getString("repliedUserId");
                    }
                    // The acknowledgement is sent before any of the filters below. So every
                    // message that parsed this far is acknowledged, even if it is never saved.
                    final JSONArray jsonArray = new JSONArray();
                    jsonArray.put(chatId);
                    final JSONObject ack = new JSONObject();
                    ack.put("objectIds", jsonArray);
                    listener.fragment.mSocket.emit("ack pv messages v2", ack);
                    // Type 2 and 7 messages stop here after being acknowledged, so this path never
                    // saves them.
                    if (messageType == 2 || messageType == 7) {
                        return;
                    }
                    // Messages from the friend whose chat is currently open are not saved here.
                    if (senderId.equals(AccountLogout.openChatFriendId)) {
                        return;
                    }
                    // Messages whose sender and receiver are the same user are dropped.
                    if (receiverId.equals(senderId)) {
                        return;
                    }
                    if (receiverId.equals(App.userId)) {
                        listener.fragment.savePvMessageInSqlite(new PrivateMessage("", chatId, senderId, receiverId, senderId, receiverId, senderName, receiverName, senderName, message, time, timeString, senderImageUrl, senderImageThumbUrl, "", "", "", 0, messageType, -1, messageReplyStatus, messageReplyId, messageReplyType, messageReplyString, messageReplyUserId, senderGender, 0), isTelegramVerified);
                    }
                } catch (JSONException e) {
                    // A missing or mistyped field lands here before the emit, so that message is
                    // neither acknowledged nor saved.
                    e.printStackTrace();
                }
                return;
            default:
                // Passing false to jobFinished tells the system the job is done and does not need
                // rescheduling.
                JobService jobService = (JobInfoSchedulerService) this.target;
                JobParameters jobParameters = (JobParameters) this.payload;
                jobService.jobFinished(jobParameters, false);
        }
    }
}
