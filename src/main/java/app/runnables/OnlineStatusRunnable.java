/*
 * Marks a friend's chat entry as online when a socket-id update arrives. It uses the static chat
 * list and adapter of the private message fragment.
 */
package app.runnables;

import app.util.AppUtils;

import com.galritec.chatomat.app.App;
import com.galritec.chatomat.fragment.PrivateMessageFragment;
import com.galritec.chatomat.model.ChatListItem;

import org.json.JSONException;
import org.json.JSONObject;

public final class OnlineStatusRunnable implements Runnable {

    public final Object[] args;

    public OnlineStatusRunnable(Object[] args) {
        this.args = args;
    }

    @Override
    public final void run() {
        try {
            // Arguments that are not valid JSON are ignored.
            if (AppUtils.isValidJson(args[0].toString())) {
                JSONObject messageObj = AppUtils.toJsonObject(args[0]);
                String friendId = messageObj
                        .getJSONObject("updateUserSocketId")
                        .getString("_id");
                // Updates about the current user are ignored.
                if (!friendId.equals(App.userId)) {
                    for (ChatListItem each : PrivateMessageFragment.chatListItems) {

                        // Only the first matching chat item is marked, the loop stops there, and
                        // the whole adapter is redrawn.
                        if (friendId.equals(each.getFriendId())) {
                            each.setOnlineStatusVisibility(true);
                            PrivateMessageFragment.adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

}
