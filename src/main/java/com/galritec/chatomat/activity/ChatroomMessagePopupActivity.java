/*
 * Shows actions for one chat message whose id, text, sender id, reply name and position arrive as
 * intent extras, and each action finishes the screen. Reply returns resultStatus 1 with the
 * message preview and ids to the caller, report returns resultStatus 2 with the message id, and
 * copy puts the text on the clipboard and returns no result.
 */
package com.galritec.chatomat.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppInitializer;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;

public class ChatroomMessagePopupActivity extends AppCompatActivity {
    
    public String messageId;
    public String messageText;
    public String replyName;
    public String senderId;
    
    public int position;

    @Override 
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        AppInitializer.setLocale(this, App.language);
        setContentView(R.layout.activity_chatroom_message_popup);
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(1);
        }
        // Missing string extras stay null, and position defaults to -3 when absent.
        this.position = getIntent().getIntExtra("position", -3);
        this.messageText = getIntent().getStringExtra("messageText");
        this.replyName = getIntent().getStringExtra("replyName");
        this.messageId = getIntent().getStringExtra("messageId");
        this.senderId = getIntent().getStringExtra("senderId");
    }

    public void replyButtonClicked(View view) {
        
        try {
            Intent intent = new Intent();
            intent.putExtra("resultStatus", 1);
            intent.putExtra("replyMessagePreview", this.messageText);
            intent.putExtra("replyNamePreview", this.replyName);
            intent.putExtra("repliedMessageId", this.messageId);
            intent.putExtra("repliedUserId", this.senderId);
            // -1 is RESULT_OK, and the caller reads resultStatus to tell a reply from a report.
            setResult(-1, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    public void copyTextButtonClicked(View view) {
        
        try {
            Toast.makeText(this, getString(R.string.tooltext), Toast.LENGTH_SHORT).show();
            // "clipboard" is the value of Context.CLIPBOARD_SERVICE.
            ClipboardManager clipboard = (ClipboardManager) getSystemService("clipboard");
            ClipData clip = ClipData.newPlainText("pvMessage", this.messageText);
            clipboard.setPrimaryClip(clip);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    public void reportButtonClicked(View view) {
        
        try {
            // A report on one's own message finishes with no result set. A null senderId throws
            // here, and the catch just closes the screen.
            if (!this.senderId.equals(App.userId)) {
                Intent intent = new Intent();
                intent.putExtra("resultStatus", 2);
                intent.putExtra("messageId", this.messageId);
                setResult(-1, intent);
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
