package com.galritec.chatomat.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.db.ChatDatabase;
import app.util.AppInitializer;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;

/**
 * Private-message action popup that hands the chosen action back to PrivateChatActivity (request
 * 102): resultStatus 1 means reply and 0 means delete, which has already removed the message from
 * the local database. Copy returns no result.
 */
public class PvMessagePopupActivity extends AppCompatActivity {

    public String messageText;
    public String replyName;
    public String senderId;
    public String objectId;

    public int position;
    public int messageId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.setLocale(this, App.language);
        setContentView(R.layout.activity_pv_message_popup);
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(1);
        }
        // -3 is the value used when no position extra was passed.
        this.position = getIntent().getIntExtra("position", -3);
        this.messageText = getIntent().getStringExtra("messageText");
        this.messageId = getIntent().getIntExtra("messageId", -1);
        this.replyName = getIntent().getStringExtra("replyName");
        this.senderId = getIntent().getStringExtra("senderId");
        this.objectId = getIntent().getStringExtra("objectId");
    }

    public void replyButtonClicked(View view) {
        try {
            Intent intent = new Intent();
            intent.putExtra("resultStatus", 1);
            intent.putExtra("replyMessagePreview", this.messageText);
            intent.putExtra("replyNamePreview", this.replyName);
            intent.putExtra("repliedObjectId", this.objectId);
            intent.putExtra("repliedUserId", this.senderId);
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
            ClipboardManager clipboard = (ClipboardManager) getSystemService("clipboard");
            ClipData clip = ClipData.newPlainText("pvMessage", this.messageText);
            clipboard.setPrimaryClip(clip);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Deletes the message from this device only (the database row, by its server object id, or by
     * its row id when it has none yet), then reports its list position so the chat removes the row
     * and its file.
     */
    public void deleteButtonClicked(View view) {
        try {
            ChatDatabase chatDatabase = new ChatDatabase(this);
            try {
                if (this.objectId != null && !this.objectId.isEmpty()) {
                    chatDatabase.getWritableDatabase().delete("MESSAGES_TABLE", "OBJECTID=?", new String[]{this.objectId});
                } else {
                    chatDatabase.getWritableDatabase().delete("MESSAGES_TABLE", "ID=?", new String[]{String.valueOf(this.messageId)});
                }
            } finally {
                chatDatabase.close();
            }
            Intent intent = new Intent();
            intent.putExtra("resultStatus", 0);
            intent.putExtra("deleteMessagePosition", this.position);
            setResult(-1, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
