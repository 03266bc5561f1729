/*
 * Runnable with two jobs picked by caseId. 0 refreshes the member count of a ChatroomActivity. Any
 * other value takes an event argument array and hides the online indicator of the matching entry
 * in PrivateMessageFragment's shared chat list, then refreshes its adapter.
 */
package com.galritec.chatomat.activity;

import app.util.AppUtils;

import com.galritec.chatomat.fragment.PrivateMessageFragment;
import com.galritec.chatomat.model.ChatListItem;

import java.util.Iterator;

import org.json.JSONException;

public final class ChatroomOrOnlineStatusRunnable implements Runnable {
	public final int caseId;
	public final Object target;

	public ChatroomOrOnlineStatusRunnable(Object obj, int i) {
		this.caseId = i;
		this.target = obj;
	}

	public final void run() {
		switch (this.caseId) {
			case 0:
				ChatroomActivity.updateMemberCountText((ChatroomActivity) this.target);
				return;
			default:
				Object[] objArr = (Object[]) this.target;
				try {
					// Input that is not valid JSON is ignored. A JSON object without _id throws
					// JSONException, which is caught and printed.
					if (AppUtils.isValidJson(objArr[0].toString())) {
                        String string = AppUtils.toJsonObject(objArr[0]).getString("_id");
                        Iterator it = PrivateMessageFragment.chatListItems.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                return;
                            }
                            ChatListItem chatListItem = (ChatListItem) it.next();
                            // Only the first entry whose friend id equals _id is changed, followed
                            // by one full adapter refresh. If nothing matches, the list is left
                            // untouched.
                            if (string.equals(chatListItem.getFriendId())) {
                                chatListItem.setOnlineStatusVisibility(false);
                                PrivateMessageFragment.adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
	}
}
