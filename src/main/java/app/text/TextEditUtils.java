package app.text;

import android.view.KeyEvent;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.menu.MenuItem;

import java.util.regex.Pattern;

public final class TextEditUtils {

    public static final Pattern WHITESPACE = Pattern.compile("[\\s]");

    public static void sendBackspace(@NonNull EditText input) {
        // Action 0 is ACTION_DOWN. Flags 6 combine FLAG_SOFT_KEYBOARD (2) and FLAG_KEEP_TOUCH_MODE
        // (4). Only a down event is sent.
        input.dispatchKeyEvent(new KeyEvent(0L, 0L, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, 6));
    }

    /**
     * Inserts the item's text at the selection of an {@link EditText}, or appends it when there is no selection.
     * @param editText target
     * @param menuItem item which name is to be inserted
     */
    public static void insertText(@NonNull EditText editText, @Nullable MenuItem menuItem) {
        // A null item leaves the text unchanged.
        if (menuItem != null) {
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            // A negative start means there is no selection, so the name is added at the end.
            if (start < 0) {
                editText.append(menuItem.name);
            } else {
                // min and max handle a selection made backwards. Any selected text is replaced by
                // the whole name.
                editText.getText().replace(Math.min(start, end), Math.max(start,
                        end), menuItem.name, 0, menuItem.name.length());
            }
        }
    }

}
