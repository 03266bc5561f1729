/*
 * Runnable with three actions. Kind 0 forwards a context and a latch to a static call. Kind 1
 * turns an incoming chat-request event into a locally saved private message. Any other kind
 * advances a repository's request counter: it runs the next request until the maximum is passed,
 * then resets the count and releases the semaphore.
 */
package app.dispatch;

import account.AccountLogout;

import android.content.Context;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.fragment.PrivateMessageFragment;
import com.galritec.chatomat.model.PrivateMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.PreferenceStore;

import repository.RepositoryManager;
import repository.RepositoryRequest;

public final class RequestParseRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public RequestParseRunnable(int i, Object object1, Object object2) {
        this.kind = i;
        this.target = object1;
        this.payload = object2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.adivery.sdk.x0_2.a((Context) this.target, (CountDownLatch) this.payload);
                return;
            case 1:
                PrivateMessageFragment.PvRequestListener listener =
                        (PrivateMessageFragment.PvRequestListener) this.target;
                Object[] msg = (Object[]) this.payload;
                try {
                    JSONObject obj = (JSONObject) msg[0];
                    String chatId = obj.getString("objectId");
                    // The roles are swapped: the requested user is stored as the sender and the
                    // requester as the receiver of the saved message.
                    String senderId = obj.getString("requestedId");
                    String receiverId = obj.getString("requesterId");
                    String senderName = obj.getString("requestedName");
                    int senderGender = obj.getInt("requestedSex");
                    String senderImageUrl = obj.getString("requestedImageUrl");
                    String senderImageThumbUrl = obj.getString("requestedThumbImageUrl");
                    int applyStatus = obj.getInt("applyStatus");
                    long time = obj.getLong("time");
                    // Same 24-hour "HH:mm" formatting in the device time zone, so a request at
                    // five past one in the afternoon shows as 13:05.
                    String timeString = new SimpleDateFormat("HH:mm").format(new Date(time));
                    // The receiver name is read from stored preferences under "name", not from the
                    // event.
                    String receiverName = PreferenceStore.getString(listener.fragment.context, "name");
                    // Requests from the open chat's friend, or where both ids are the same, are
                    // dropped before any text is built.
                    if (senderId.equals(AccountLogout.openChatFriendId) || receiverId.equals(senderId)) {
                        return;
                    }
                    if (receiverId.equals(App.userId)) {
                        // An applyStatus of 1 selects the already-accepted text; every other
                        // status, including 0, selects the request text.
                        String message =
                                applyStatus == 1
                                        ? listener.fragment.context.getString(R.string.already_accepted)
                                        : listener.fragment.context.getString(R.string.sent_request_fulfillment);
                        // Saved with message type 4, reply status 0 and null reply fields, and
                        // never flagged as verified.
                        listener.fragment.savePvMessageInSqlite(new PrivateMessage("", chatId, senderId, receiverId, senderId, receiverId, senderName, receiverName, senderName, message, time, timeString, senderImageUrl, senderImageThumbUrl, "", "", "", 0, 4, -1, 0, null, null, null, null, senderGender, 0), false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            default:
                RepositoryManager repository = (RepositoryManager) this.target;
                RepositoryRequest repositoryHolder = (RepositoryRequest) this.payload;
                // The increment and the read are one atomic step. With maximumCount 3, counts 1 to
                // 3 each run the next request, and the fourth call resets the count and releases
                // the semaphore instead.
                int remainingRequests = repository.requestCount.incrementAndGet();
                if (remainingRequests <= repository.maximumCount) {
                    Logger.log(false, "RepositoryManager", "handleRemainingRequests: remainingRequests: " + remainingRequests + " maximumCount: " + repository.maximumCount + " next Request ...");
                    repository.executeRequest(repositoryHolder);
                    return;
                }
                // The count is reset before the semaphore is released, so whoever acquires it next
                // starts again from 0.
                repository.requestCount.set(0);
                repository.semaphore.release();
        }
    }
}
