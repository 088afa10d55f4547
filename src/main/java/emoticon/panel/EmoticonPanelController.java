/*
 * Switches the area under an EditText between the soft keyboard and an emoticon panel. The
 * emojiShown flag is the state they share: the switch button toggles it, touching the field clears
 * it, and showKeyboard acts only while it is false. The panel is sized from a keyboard height
 * measured from the window's visible frame and kept in SharedPreferences. When isComment is true,
 * the scroll view above is fixed at its current height during the swap and gets its weight back 50
 * ms later.
 */
package emoticon.panel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.misaza.zhaoq.emotionboardlib.R;
import com.meta.common.utils.OneClickUtil;

import com.meta.common.utils.DisplayUtil;

public class EmoticonPanelController {

    public Activity activity;
    public InputMethodManager inputMethodManager;
    public SharedPreferences prefs;
    public EditText editText;
    public View panelView;
    /**
     * True while the panel is shown; hideEmojiPanel clears it before calling showKeyboard, which
     * does nothing while it is true.
     */
    public Boolean emojiShown = false;
    public PanelListener panelListener;
    public Handler handler;
    public ImageView switchButton;
    public ImgClickListener imgClickListener;
    public Dialog dialog;
    /**
     * Its layout params must be LinearLayout.LayoutParams, because resetScrollView and
     * expandScroll cast them to that type.
     */
    public View scrollView;

    public EmoticonPanelController(Activity activity, Dialog dialog, EditText editText, View rootEmojiPanel, ImageView emojiButton, View scrollView, Boolean isComment) {
        setup(activity, dialog, editText, rootEmojiPanel, emojiButton, scrollView, isComment);
    }

    public final void setup(Activity activity, Dialog dialog, EditText editText, View rootEmojiPanel, ImageView emojiButton, View scrollView, final Boolean isComment) {
        this.activity = activity;
        this.dialog = dialog;
        this.editText = editText;
        this.panelView = rootEmojiPanel;
        this.scrollView = scrollView;
        this.switchButton = emojiButton;
        this.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the finger lifts over the field, an open panel is hidden and the keyboard
                // brought back. In comment mode the scroll view is locked first and released
                // afterwards.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (emojiShown) {
                        if (isComment) {
                            resetScrollView();
                            hideEmojiPanel(true);
                            expandScroll();
                        } else {
                            hideEmojiPanel(true);
                        }
                    }
                }

                // On every touch action the icon is set back to the emoji image unless the button
                // is disabled, so a disabled button keeps the icon it was given; returning false
                // lets the EditText still handle the touch.
                if (switchButton.isEnabled()) {
                    switchButton.setImageResource(R.drawable.icon_emoji);
                }
                return false;
            }
        });

        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click is ignored when OneClickUtil.checkQuikClick returns true for this view
                // id with 200.
                if(OneClickUtil.checkQuikClick(v.getId(), 200))
                    return;

                if (emojiShown) {
                    if (isComment) {
                        resetScrollView();
                        hideEmojiPanel(true);
                        expandScroll();
                    } else {
                        hideEmojiPanel(true);
                    }
                    switchButton.setImageResource(R.drawable.icon_emoji);
                } else {
                    // In comment mode the scroll view is locked only when isKeyboardOpen reports
                    // an open keyboard; otherwise the panel simply opens.
                    if (isKeyboardOpen()) {
                        if (isComment) {
                            resetScrollView();
                            showEmojiPanel();
                            expandScroll();
                        } else {
                            showEmojiPanel();
                        }
                    } else {
                        showEmojiPanel();
                    }
                    switchButton.setImageResource(R.drawable.icon_text);
                    // imgClickListener is notified each time the panel is opened.
                    if (imgClickListener != null) {
                        imgClickListener.addImgClick();
                    }
                }
            }
        });

        inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        prefs = this.activity.getSharedPreferences("EmojiKeyboard", Context.MODE_PRIVATE);
        handler = new Handler();
        this.editText.setFocusable(true);
        this.editText.setFocusableInTouchMode(true);
    }

    public final boolean isKeyboardOpen() {
        // The saved value is read before computeKeyboardHeight may store a new one. A measure
        // below it does not count as an open keyboard and the saved value is kept.
        int savedHeight = getSavedKeyboardHeight();
        // Example: with 654 saved, a measure of 0 with the keyboard down gives false; a measure of
        // 840 gives true, and inside a dialog 840 is saved.
        boolean open = computeKeyboardHeight() >= savedHeight;
        if (!open && dialog != null) {
            prefs.edit().putInt("SoftKeyboardHeight", savedHeight).apply();
        }
        return open;
    }

    /**
     * locks the scrollview at its current height
     */
    public final void resetScrollView() {
        // Only the params object is changed; weight 0 stops the LinearLayout from stretching the
        // view beyond the fixed height.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        layoutParams.height = scrollView.getHeight();
        layoutParams.weight = 0;
    }

    public final void showEmojiPanel() {
        emojiShown = true;
        int keyboardHeight = getSavedKeyboardHeight();
        // A saved height of 100 or less is not used, and a fresh measure takes its place. Example:
        // with 80 saved and a measure of 840, the panel gets a height of 840; with nothing saved,
        // the default is 654.
        if (keyboardHeight <= 100) {
            keyboardHeight = computeKeyboardHeight();
        }
        panelView.getLayoutParams().height = keyboardHeight;
        panelView.setVisibility(View.VISIBLE);
        hideSoftKeyboard();

        if (panelListener != null) {
            panelListener.onPanelShown();
        }
    }

    public final void hideEmojiPanel(boolean withAnimation) {
        if (emojiShown) {
            emojiShown = false;

            // emojiShown is cleared first because showKeyboard does nothing while it is true.
            // Without animation, only the flag and the listener are updated, and the panel's
            // visibility is left as it is.
            if (withAnimation) {
                showKeyboard(false);
            }

            if (panelListener != null) {
                panelListener.onPanelHidden();
            }

        }
    }

    public void showKeyboard(boolean needInitHeight) {
        Log.d("初始化高度", needInitHeight + "");
        if (!emojiShown) {
            editText.requestFocus();
            inputMethodManager.showSoftInput(editText, 0);
            // Outside a dialog the panel is removed at once. Inside a dialog it is removed 200 ms
            // later, together with the switch to ADJUST_RESIZE.
            if (dialog == null) {
                panelView.setVisibility(View.GONE);
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        panelView.setVisibility(View.GONE);
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    }
                }, 200);
            }

            if (needInitHeight) {
                // Measures immediately, so the stored value reflects the visible frame at the time
                // of this call.
                computeKeyboardHeight();
            }
        }
    }

    /**
     * sets a listener for panel events
     */
    public void setPanelListener(PanelListener panelListener) {
        this.panelListener = panelListener;
    }

    public final int getSavedKeyboardHeight() {
        // 654 is returned until a height has been saved under this key.
        return prefs.getInt("SoftKeyboardHeight", (int) 654);
    }

    public void setSwitchEnabled(boolean isEnabled) {
        switchButton.setEnabled(isEnabled);
    }

    /**
     * expands scrollview again after a short delay
     */
    public final void expandScroll() {
        // Gives the scroll view a weight of 1 again 50 ms after resetScrollView set it to 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                layoutParams.weight = 1;
            }
        }, 50);
    }

    /**
     * Unlike hideEmojiPanel, this hides the panel at once and resets the icon; it does not call
     * panelListener or show the keyboard.
     */
    public void closeEmojiPanel() {
        emojiShown = false;
        panelView.setVisibility(View.GONE);
        switchButton.setImageResource(R.drawable.icon_emoji);
    }

    public final void hideSoftKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * compute the keyboard height
     */
    public final int computeKeyboardHeight() {
        Rect r = new Rect();
        if (dialog != null) {
            dialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        } else {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        }
        // The keyboard height is the height DisplayUtil.getScreenHeight returns minus the bottom
        // of the visible frame. Example: 2340 minus 1500 gives 840, which is saved only when a
        // dialog was given. A difference of 0 or less is never saved.
        int visibleHeight = r.bottom;
        int screenHeight = DisplayUtil.getScreenHeight(activity);
        int softKeyboardHeight = screenHeight - visibleHeight;
        if (dialog != null && softKeyboardHeight > 0) {
            prefs.edit().putInt("SoftKeyboardHeight", softKeyboardHeight).apply();//将键盘高度保存起来
        }
        return softKeyboardHeight;
    }

    public void setImgClickListener(ImgClickListener imgClickListener) {
        this.imgClickListener = imgClickListener;
    }

    /**
     * panel event listener
     */
    public interface PanelListener {

        void onPanelShown();

        void onPanelHidden();
    }

    /**
     * Notified each time the switch button opens the panel.
     */
    public interface ImgClickListener {

        void addImgClick();
    }

}
