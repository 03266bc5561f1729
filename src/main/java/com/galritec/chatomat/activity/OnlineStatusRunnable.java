/*
 * Runs one of two jobs chosen by the type code. Code 0 handles a friend-offline event for the
 * private chat. If the first argument is valid JSON whose _id matches the open chat's friend, the
 * friend's socket id is cleared and the status line shows how long ago updatedAt was. Any failure
 * along the way shows the localized offline text instead. Every other code passes the argument and
 * false to method c of the target.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;

import org.ocpsoft.prettytime.PrettyTime;

import io.sentry.android.core.n_2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import app.util.AppUtils;

import v7.i0_2;

public final class OnlineStatusRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;

    public OnlineStatusRunnable(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                {
                    PrivateChatActivity.FriendOfflineListener listener =
                            (PrivateChatActivity.FriendOfflineListener) this.target;
                    Object[] args = (Object[]) this.argument;
                    try {
                        // Events for other users, and arguments that are not valid JSON, are
                        // ignored without touching the status line.
                        if (AppUtils.isValidJson(args[0].toString())) {
                            JSONObject object = (JSONObject) args[0];
                            if (object.getString("_id").equals(listener.this$0.idOfFriend)) {
                                listener.this$0.socketIdOfFriend = null;
                                String updatedAt = object.getString("updatedAt");
                                // parse reads from the start of updatedAt and ignores any text
                                // after the minutes, so seconds and zone suffixes are skipped.
                                DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
                                format.setTimeZone(TimeZone.getTimeZone("IRDT"));
                                // A parse failure throws ParseException, which the catch below
                                // turns into the offline text.
                                Date date = format.parse(updatedAt);
                                // Relative "last seen" text in the app's language
                                String lastSeen = new PrettyTime(new Locale(App.language)).format(date);
                                listener.this$0.onlineTextView.setText(lastSeen);
                                listener.this$0.onlineTextView.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception exception) {
                        // Any exception, including a failed cast of args[0] to JSONObject, falls
                        // back to showing the offline text.
                        exception.printStackTrace();
                        PrivateChatActivity activity = listener.this$0;
                        activity.onlineTextView.setText(activity.getString(R.string.offline));
                        listener.this$0.onlineTextView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            default:
                ((n_2) this.target).c((i0_2) this.argument, false);
                return;
        }
    }
}
