// Stand-in for the emoji library's EmojIconActions (hani.momanii.supernova_emoji_library), which
// no registry serves: the smiley button opens a row of emoji above the root view, and a tap puts
// the emoji into the field at the cursor.
package hani.momanii.supernova_emoji_library.Actions;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

public class EmojIconActions {
    /**
     * Only these six emoji are offered, whereas the library's popup is a full emoji keyboard with
     * categories.
     */
    private static final String[] EMOJI = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDC4D", "\uD83D\uDE4F", "\uD83D\uDE97"};
    private final Context context;
    private final View rootView;
    private final EmojiconEditText editText;
    private final ImageView emojiButton;
    private PopupWindow popup;

    public EmojIconActions(Context context, View rootView, EmojiconEditText editText, ImageView emojiButton) {
        this.context = context;
        this.rootView = rootView;
        this.editText = editText;
        this.emojiButton = emojiButton;
    }

    public void ShowEmojIcon() {
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null && popup.isShowing()) {
                    closeEmojIcon();
                    return;
                }
                LinearLayout row = new LinearLayout(context);
                row.setBackgroundColor(Color.WHITE);
                for (final String emoji : EMOJI) {
                    TextView item = new TextView(context);
                    item.setText(emoji);
                    item.setTextSize(24);
                    item.setPadding(16, 16, 16, 16);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editText.getText().replace(Math.max(editText.getSelectionStart(), 0),
                                    Math.max(editText.getSelectionEnd(), 0), emoji);
                        }
                    });
                    row.addView(item);
                }
                popup = new PopupWindow(row, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The row floats above the bottom edge at twice the button's height, rather than
                // taking the soft keyboard's place as the library's popup does.
                popup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.START, 0, emojiButton.getHeight() * 2);
            }
        });
    }

    public void closeEmojIcon() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
