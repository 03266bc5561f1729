package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;

/**
 * Holds the dismiss handler that ChatroomOrPrivateChatClickListener (case 0) calls for a chat-room
 * SmallPrimaryDialog button. It declares no anonymous classes of ChatroomActivity.
 */
final class ChatroomActivity$5$1 {

    public static void onDialogButtonClick(SmallPrimaryDialog dialog, View view) {
        dialog.dismiss();
    }
}
