/*
 * Runs one of two jobs, chosen by type. Type 0 treats target as a friend-request listener and
 * argument as the socket event's arguments. It adds the incoming request to the fragment's
 * activity list, shows the list and raises the shared badge count. Any other type runs target as a
 * Runnable. If that Runnable throws, the exception is passed to the object behind the completer.
 */
package app.runnables;

import android.view.View;

import concurrent.DelegatingFuture;

import com.galritec.chatomat.app.App;
import com.galritec.chatomat.fragment.PrivateActivityFragment;
import com.galritec.chatomat.model.FriendRequest;

import account.AccountLogout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one of several tasks, chosen by {@code type}.
 */
public final class ActivityRunnable implements Runnable {

    public final int type;
    public final Object target;
    public final Object argument;

    public ActivityRunnable(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                PrivateActivityFragment.FriendRequestListener eventListener = (PrivateActivityFragment.FriendRequestListener) target;
                final Object[] args = (Object[]) argument;

                // Throws a NullPointerException here if no listener was given.
                eventListener.getClass();
                try {
                    // All fields are read from the first event argument before anything changes; a
                    // missing key throws JSONException, which is caught below, so a bad event
                    // leaves the list and badge untouched.
                    String requestedId = ((JSONObject) args[0]).getString("requestedId");
                    String requesterId = ((JSONObject) args[0]).getString("requesterId");
                    String requesterName = ((JSONObject) args[0]).getString("requesterName");
                    String requesterAge = ((JSONObject) args[0]).getString("requesterAge");
                    int requesterSex = ((JSONObject) args[0]).getInt("requesterSex");
                    String requesterImageUrl = ((JSONObject) args[0]).getString("requesterImageUrl");
                    String requesterThumbImageUrl = ((JSONObject) args[0]).getString("requesterThumbImageUrl");

                    // Requests from the friend in AccountLogout.openChatFriendId are skipped, and
                    // only requests whose requestedId equals the current user's id are handled.
                    if (!requesterId.equals(AccountLogout.openChatFriendId)) {
                        if (requestedId.equals(App.userId)) {
                            FriendRequest friendRequest = new FriendRequest
                                    (requestedId, requesterId, requesterName, requesterAge, requesterSex, requesterImageUrl, requesterThumbImageUrl, 0L, 0);
                            // With a non-empty list the request is added only if no entry has the
                            // same requester id; for example, a second request from requester "x"
                            // leaves the list and badge count as they were.
                            if (eventListener.outer.activityList.size() > 0) {
                                ArrayList<FriendRequest> hs = new ArrayList<>();
                                boolean alreadyListed = false;
                                for (FriendRequest eachRequest : eventListener.outer.activityList) {
                                    if (eachRequest.getRequesterId().equals(friendRequest.getRequesterId())) {
                                        alreadyListed = true;
                                        break;
                                    }
                                }
                                if (!alreadyListed) {
                                    eventListener.outer.userActivityListEmptyState.setVisibility(View.GONE);
                                    hs.add(friendRequest);

                                    eventListener.outer.userActivityListRv.setVisibility(View.VISIBLE);
                                    eventListener.outer.userActivityListPb.setVisibility(View.GONE);
                                    // The badge count and its display go up only when a new entry
                                    // is actually added.
                                    AccountLogout.activityBadgeCount++;

                                    AccountLogout.updateBadge(eventListener.outer.context);

                                }
                                // hs holds either nothing or the new request, so addAll adds zero
                                // or one item and the whole list is then redrawn.
                                eventListener.outer.activityList.addAll(hs);
                                eventListener.outer.adapter.notifyDataSetChanged();
                            } else {
                                eventListener.outer.userActivityListEmptyState.setVisibility(View.GONE);
                                eventListener.outer.activityList.add(friendRequest);
                                eventListener.outer.adapter.notifyItemInserted(0);
                                eventListener.outer.userActivityListRv.setVisibility(View.VISIBLE);
                                eventListener.outer.userActivityListPb.setVisibility(View.GONE);
                                AccountLogout.activityBadgeCount++;
                                AccountLogout.updateBadge(eventListener.outer.context);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed event is printed and otherwise ignored.
                    e.printStackTrace();
                }
                break;
            default:
                // Default case: any Exception from the command goes to setException on the
                // completer's outer object; Errors are not caught and propagate to the caller.
                Runnable command = (Runnable) target;
                DelegatingFuture.Completer completer = (DelegatingFuture.Completer) argument;

                try {
                    command.run();
                } catch (Exception ex) {
                   ((DelegatingFuture.CompleterImpl) completer).outer.setException(ex);
                }

                break;
        }
    }
}
