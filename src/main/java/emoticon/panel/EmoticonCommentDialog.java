/*
 * Shows a bottom-anchored, full-width comment dialog where the user types text, inserts emoticons
 * as image spans and sends the result through a ComposeListener. onCreate builds the views and
 * links the pager, indicator and tool bar to one another. It then creates the emoticon click
 * handler and loads page sets from an adapter built around that handler. An
 * EmoticonPanelController switches between the soft keyboard and the emoticon panel, and the
 * dialog reacts to its callbacks. Emoticon clicks load the icon bitmap with Glide and insert it at
 * the cursor, and the send button is disabled whenever the input is empty.
 */
package emoticon.panel;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misaza.zhaoq.emotionboardlib.R;
import com.misaza.zhaoq.emotionboardlib.adapter.PageSetAdapter;
import com.misaza.zhaoq.emotionboardlib.entity.EmoticonBean;
import com.misaza.zhaoq.emotionboardlib.entity.PageSetEntity;
import com.misaza.zhaoq.emotionboardlib.utils.ImageBase;
import com.misaza.zhaoq.emotionboardlib.widget.EmoticonsFuncView;
import com.misaza.zhaoq.emotionboardlib.widget.EmoticonsIndicatorView;
import com.misaza.zhaoq.emotionboardlib.widget.EmoticonsToolBarView;

import java.util.ArrayList;
import java.util.Objects;

import com.bumptech.glide.Glide;
import com.emoticon.keyboard.common.EmoticonHelper;
import com.emoticon.keyboard.common.utils.EmoticonImageSpan;
import app.emoticon.board.core.listener.EmoticonClickListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Listens to both the pager (set and page changes) and the tool bar (set picks), so the tool bar,
 * indicator and pager stay in step.
 */
public class EmoticonCommentDialog extends Dialog implements EmoticonsFuncView.OnIndicatorListener, EmoticonsToolBarView.OnToolBarItemClickListener {

    public LinearLayout rootPanel;

    public Activity activity;

    public EmoticonsFuncView funcView;
    public EmoticonsIndicatorView indicatorView;
    public EmoticonsToolBarView toolBar;
    public EditText inputMessage;
    public ImageView emojiButton;
    public TextView sendButton;
    public View outsideView;
    /**
     * Created in bindViews with isComment false, so the controller's scroll-view locking branches
     * are not used here.
     */
    public EmoticonPanelController panelController;

    public EmoticonClickListener emoticonClickListener;
    public PageSetAdapter pageSetAdapter;

    /**
     * Used by the send button and by the panel-open callback with no null check, so it must be set
     * with setComposeListener before the user can press send or open the panel.
     */
    public ComposeListener composeListener;
    /**
     * Kept so that a hint set before onCreate is applied once bindViews finds the input field.
     */
    public String hint;

    public EmoticonCommentDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        this.activity = context;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

    /**
     * Fired when paging moves into another set, so the tool bar highlights that set by its uuid.
     */
    @Override
    public void emoticonSetChanged(PageSetEntity pageSetEntity) {
        toolBar.setToolBtnSelect(pageSetEntity.getUuid());
    }

    @Override
    public void playTo(int position, PageSetEntity pageSetEntity) {
        indicatorView.playTo(position, pageSetEntity);
    }

    @Override
    public void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity) {
        indicatorView.playBy(oldPosition, newPosition, pageSetEntity);
    }

    /**
     * A tool bar pick moves the pager to the chosen set.
     */
    @Override
    public void onToolBarItemClick(PageSetEntity pageSetEntity) {
        funcView.setCurrentPageSet(pageSetEntity);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The window is pinned to the bottom edge at full width, and its height follows the
        // content.
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        // Order matters: setListeners needs the views from bindViews, and initPageSets passes
        // emoticonClickListener to the adapter, so initEmoticonListener must run first or the
        // adapter would get null.
        bindViews();
        setListeners();
        initEmoticonListener();
        initPageSets();
    }

    public final void bindViews() {
        funcView = findViewById(R.id.view_epv);
        indicatorView = findViewById(R.id.view_eiv);
        toolBar = findViewById(R.id.view_etv);
        inputMessage = findViewById(R.id.et_inputMessage);
        emojiButton = findViewById(R.id.iv_more);
        RelativeLayout rl_emjo = findViewById(R.id.rl_emjo);
        outsideView = findViewById(R.id.scollView);
        sendButton = findViewById(R.id.tv_send);
        rootPanel = findViewById(R.id.ll_rootEmojiPanel);
        // Starts disabled because the field starts empty; afterTextChanged decides the state from
        // then on.
        sendButton.setEnabled(false);
        panelController = new EmoticonPanelController(activity, this, inputMessage, rootPanel, emojiButton, outsideView, false);
        panelController.setPanelListener(new EmoticonPanelController.PanelListener() {
            @Override
            public void onPanelShown() {
                // Both panel callbacks set ADJUST_NOTHING so the window is not resized while the
                // panel takes the keyboard's place; the controller's showKeyboard switches back to
                // ADJUST_RESIZE.
                Objects.requireNonNull(getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                Log.e("", "onShowEmojiPanel");
            }

            @Override
            public void onPanelHidden() {
                Objects.requireNonNull(getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                Log.e("", "onHideEmojiPanel");
            }
        });
        // The controller calls this each time the switch button opens the emoticon panel, and the
        // call is forwarded to composeListener.
        panelController.setImgClickListener(new EmoticonPanelController.ImgClickListener() {
            @Override
            public void addImgClick() {
                composeListener.addImgClick();
            }
        });

        // Any touch on the area above the panel closes the dialog; returning false leaves the
        // event unconsumed.
        outsideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        inputMessage.setFocusable(true);
        inputMessage.setFocusableInTouchMode(true);
        inputMessage.setHint(hint);
        inputMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText calls in clearInput and
                // insertImage: an empty field disables send with the grey background, and any text
                // enables it with the other background.
                if (inputMessage.getText().toString().isEmpty()) {
                    sendButton.setEnabled(false);
                    sendButton.setBackground(activity.getResources().getDrawable(R.drawable.corner_cccccc_16));
                } else {
                    sendButton.setEnabled(true);
                    sendButton.setBackground(activity.getResources().getDrawable(R.drawable.corner_ff5000_s_16));
                }
            }
        });
    }

    public final void setListeners() {
        funcView.setOnIndicatorListener(this);
        toolBar.setOnToolBarItemClickListener(this);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toString drops the image spans, so each inserted emoticon is sent as its content
                // text.
                composeListener.sendMessage(inputMessage.getText().toString());
            }
        });
    }

    public final void initEmoticonListener() {
        emoticonClickListener = new EmoticonClickListener() {
            @Override
            public void onEmoticonClick(Object emoticon, int actionType, boolean isDelBtn) {
                // Clicks on the pager's delete button are handed to EmoticonHelper.deleteEmoticon
                // with the input field.
                if (isDelBtn) {

                    EmoticonHelper.deleteEmoticon(inputMessage);
                } else {
                    // A null emoticon or a bean with empty content is ignored, since the content
                    // is the text the image span covers.
                    if (emoticon == null) {
                        return;
                    }
                    EmoticonBean emoticonBean = (EmoticonBean) emoticon;
                    final String content = emoticonBean.getContent();
                    final String icon = ImageBase.Scheme.FILE.crop(emoticonBean.getIconUri());
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    // The bitmap loads asynchronously, and insertImage reads the cursor position
                    // when the load completes, not when the emoticon was clicked.
                    Glide.with(activity).
                            asBitmap().load(icon).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            insertImage(resource, content);
                        }
                    });
                }
            }
        };
    }

    public final void initPageSets() {
        // The adapter receives the click handler built in initEmoticonListener.
        pageSetAdapter = EmoticonHelper.createPageSetAdapter(emoticonClickListener);
        loadPageSets(pageSetAdapter);
    }

    /**
     * Closes the emoticon panel, switches to ADJUST_RESIZE and focuses the input. The keyboard
     * request is delayed 200 ms and asks the controller to measure and save the keyboard height.
     */
    public void focusInputAndShowKeyboard() {
        if (inputMessage != null) {
            inputMessage.setHint(hint);
        }
        panelController.closeEmojiPanel();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputMessage.setFocusable(true);
        inputMessage.setFocusableInTouchMode(true);
        inputMessage.requestFocus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                panelController.showKeyboard(true);
            }
        }, 200);
    }

    public void setComposeListener(ComposeListener listener) {
        composeListener = listener;
    }

    /**
     * Works both before onCreate, where the value is stored for bindViews, and after it, where it
     * is applied at once.
     */
    public void setHint(String disHint) {
        hint = disHint;
        if (inputMessage != null) {
            inputMessage.setHint(hint);
        }
    }

    /**
     * Emptying the text also disables send through the text watcher.
     */
    public void clearInput() {
        if (inputMessage != null){
            inputMessage.setText("");
            inputMessage.clearFocus();
        }
    }

    /**
     * Adds one tool bar button per page set and gives the adapter to the pager. A null or empty
     * set list instead disables the emoji button and shows the text icon, and a null adapter
     * changes nothing.
     */
    public void loadPageSets(PageSetAdapter adapter) {
        if (adapter != null) {
            ArrayList<PageSetEntity> pageSetEntities = adapter.getPageSets();
            if (pageSetEntities != null && pageSetEntities.size() > 0) {
                for (PageSetEntity pageSetEntity : pageSetEntities) {
                    toolBar.addToolBtn(pageSetEntity);
                }
                funcView.setAdapter(adapter);
                emojiButton.setEnabled(true);
            } else {
                emojiButton.setImageResource(R.drawable.icon_text);
                emojiButton.setEnabled(false);
            }
        }
    }

    /**
     * Wraps the whole content string in one image span, so the emoticon counts as its content
     * text. Example: text "ab" with the cursor at 1 and content "[a]" inserts at 1 and moves the
     * cursor to 4. With the cursor at 2, the end, the span is appended and the cursor ends at 5.
     */
    public final void insertImage(Bitmap resource,String content) {
        EmoticonImageSpan span = new EmoticonImageSpan(activity, resource);
        SpannableString ss = new SpannableString(content);
        ss.setSpan(span, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int index = inputMessage.getSelectionEnd();
        Editable editable = inputMessage.getText();
        if (index < editable.length()) {
            editable.insert(index, ss);
        } else {
            editable.append(ss);
        }
        try {
            // Setting the text again runs the text watcher once more; errors from setting the text
            // or the selection are only printed.
            inputMessage.setText(editable);
            inputMessage.setSelection(index + ss.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the host to receive the text to send and the event fired when the panel
     * opens.
     */
    public interface ComposeListener {

        void sendMessage(String message);

        void addImgClick();
    }
}
