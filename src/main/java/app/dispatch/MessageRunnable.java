/*
 * Runs one of four deferred jobs chosen by kind, casting target and extra for each case. The
 * largest case handles an ex-friend event for an open private chat. It reads the event from a
 * JSONObject and, only when the event matches this chat's friend and the signed-in user, updates
 * the online label, friendship status and popup, then stores and shows a notice message. Another
 * case sends cached events and logs any failure instead of letting it escape. The rest call a
 * static SDK method or preload an AppLovin incentivized interstitial.
 */
package app.dispatch;

import android.os.CountDownTimer;
import android.view.View;

import com.adivery.sdk.s_2;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.PrivateChatActivity;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.model.PrivateMessage;

import io.sentry.android.core.SentryAndroidOptions;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import v7.p1_2;
import v7.t2_2;
import v7.u2_2;

public final class MessageRunnable implements Runnable {
    public final int kind;

    public final Object target;
    public final Object extra;

    public MessageRunnable(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: com.adivery.sdk.m0_2.a((com.adivery.sdk.m0_2) target, (s_2) extra); break;
            case 1: {
                PrivateChatActivity.ExFriendListener listener = (PrivateChatActivity.ExFriendListener) target;
                // Extra must be an Object[] whose first element is the event JSONObject. An empty
                // array throws ArrayIndexOutOfBoundsException, which the JSONException catch below
                // does not handle.
                Object[] args = (Object[]) extra;
                try {
                    // The typing countdown is cancelled before any parsing, so it stops even when
                    // the event is later dropped.
                    CountDownTimer isTypingCountDownTimer = listener.this$0.isTypingCountDownTimer;
                    if (isTypingCountDownTimer != null) {
                        isTypingCountDownTimer.cancel();
                    }
                    JSONObject object = (JSONObject) args[0];
                    // Each getString, getInt and getLong throws JSONException when a key is
                    // missing or can't be converted. That ends the case in the catch, with nothing
                    // changed beyond the cancelled timer.
                    String objectId = object.getString("objectId");
                    String myId = object.getString("myId");
                    String exFriendId = object.getString("exFriendId");
                    String exFriendName = object.getString("exFriendName");
                    int exFriendSex = object.getInt("exFriendSex");
                    String exFriendImageUrl = object.getString("exFriendImageUrl");
                    String exFriendThumbImageUrl = object.getString("exFriendThumbImageUrl");
                    long time = object.getLong("time");
                    // Formats the event's epoch milliseconds as a 24-hour label in the default
                    // time zone, for example 14:05.
                    String timeText = new SimpleDateFormat("HH:mm").format(new Date(time));
                    String messageText = listener.this$0.getString(R.string.remove_friend_message);
                    String myName = app.prefs.PreferenceStore.getString(listener.this$0, "name");
                    // Acts only when the ex-friend is this chat's friend and is not the user, and
                    // the event's myId equals App.userId. Events for other chats or other accounts
                    // are ignored.
                    if (exFriendId.equals(listener.this$0.idOfFriend) && !myId.equals(exFriendId) && myId.equals(App.userId)) {
                        PrivateChatActivity activity = listener.this$0;
                        activity.onlineTextView.setText(activity.getString(R.string.online));
                        listener.this$0.onlineTextView.setVisibility(View.VISIBLE);
                        // Builds the notice with the ex-friend as sender and the current user as
                        // receiver, using the localized remove-friend text as its body.
                        PrivateMessage message = new PrivateMessage("", objectId, exFriendId, myId, exFriendId, myId,
                                exFriendName, myName, exFriendName, messageText, Long.valueOf(time), timeText,
                                exFriendImageUrl, exFriendThumbImageUrl, "", "", "", 0, 4, -1, 0, null, null, null,
                                null, exFriendSex, 0);
                        PrivateChatActivity chatActivity = listener.this$0;
                        // The status is set to 1 before popupDisplay runs, so the rebuilt popup is
                        // created with the updated status.
                        chatActivity.friendshipStatus = 1;
                        chatActivity.popupWindow = chatActivity.popupDisplay();
                        // A new ChatDatabase is created on the activity and passed with the
                        // message to addMessageToDatabaseAndList.
                        app.db.ChatDatabase database = new app.db.ChatDatabase(listener.this$0);
                        listener.this$0.addMessageToDatabaseAndList(message, database);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2: {
                p1_2 sender = (p1_2) target;
                // Extra must be a SentryAndroidOptions; only its logger is used.
                u2_2 options = (SentryAndroidOptions) extra;
                try {
                    sender.a();
                } catch (Throwable e) {
                    options.getLogger().d(t2_2.ERROR, "Failed trying to send cached events.", e);
                }
                break;
            }
            // Kinds 3 and up, and negative kinds, preload the interstitial with extra as its load
            // listener.
            default:((AppLovinIncentivizedInterstitial) target).preload((AppLovinAdLoadListener) extra);
        }
    }
}
