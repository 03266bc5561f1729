/*
 * Runnable with two jobs chosen by caseId. 0 applies a seen event to the open private chat: it
 * calls ChatDatabase.markMessagesRead for the friend, then marks recent messages as status 2. Any
 * other value passes a WaitingDialog to ClearDataBottomDialog.onDataCleared.
 */
package com.galritec.chatomat.activity;

import com.galritec.chatomat.dialog.ClearDataBottomDialog;
import com.galritec.chatomat.dialog.WaitingDialog;

import app.db.ChatDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public final class SeenReceiptTask implements Runnable {
	public final int caseId;
	public final Object target;
	public final Object argument;

	public SeenReceiptTask(int caseId, Object target, Object argument) {
		this.caseId = caseId;
		this.target = target;
		this.argument = argument;
	}

	public final void run() {
		switch (this.caseId) {
			case 0:
				PrivateChatActivity.SeenListener listener = (PrivateChatActivity.SeenListener) this.target;
				Object[] args = (Object[]) this.argument;
				PrivateChatActivity privateChatActivity = listener.activity;
				try {
					// Events from any user other than the current friend are ignored. A missing
					// seenerUserId throws JSONException, which is caught and printed.
					if (((JSONObject) args[0]).getString("seenerUserId").equals(privateChatActivity.idOfFriend)) {
						new ChatDatabase(listener.activity).markMessagesRead(listener.activity.idOfFriend);
						// Walks from the newest message backwards, skipping negative statuses and
						// stopping at the first one already at 2. Example: statuses [2, 1, -1, 0]
						// set index 3 to 2, skip index 2, set index 1 to 2, then refresh index 0
						// and stop.
						int size = listener.activity.pvMessageList.size() - 1;
						while (true) {
							int i = size;
							if (i < 0) {
								break;
							} else if (listener.activity.pvMessageList.get(i).getMessageStatus() > -1) {
								// Messages before one already marked seen need no update
								if (listener.activity.pvMessageList.get(i).getMessageStatus() == 2) {
									listener.activity.adapter.notifyItemChanged(i);
									return;
								}
								listener.activity.pvMessageList.get(i).setMessageStatus(2);
								listener.activity.adapter.notifyItemChanged(i);
							}
							size = i - 1;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return;
			default:
				ClearDataBottomDialog.onDataCleared((ClearDataBottomDialog) this.target, (WaitingDialog) this.argument);
				return;
		}
	}
}
