/*
 * Shows and sends the text messages of a one-to-one JMessage conversation. onCreate finds or
 * creates the conversation and copies its stored messages into the messages list, which
 * MessageAdapter draws as sent or received rows. sendText and onEventMainThread both append
 * through showMessage, which redraws the list and scrolls to the newest row. The event receiver
 * registered in onCreate is removed in onDestroy, and the conversation is entered in onResume and
 * left in onPause, so each of these pairs must stay balanced. EmojiWatcher turns emoji in the
 * input field into images as they are typed.
 */
package com.dalrerio.app.user.JMessage.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.dalrerio.app.user.JMessage.utils.ToastUtil;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.CircularImageView;
import com.dalrerio.app.user.message.ReceiveMessageViewHolder;
import com.dalrerio.app.user.message.SendMessageViewHolder;
import com.sj.emoji.EmojiHelper;
import com.sj.emoji.EmojiListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The single chat with the user in the extras "targetId" / "targetAppKey" (MainActivity hands it
 * the customer-service account of User/jchat; NotificationClickEventReceiver the sender of a
 * clicked message). "draft" is put into the input field. Emoji typed or received are shown as
 * images through EmojiHelper.
 */
public class ChatActivity extends Activity {
    /**
     * Row kinds for MessageAdapter. ListView needs them to run from 0 to getViewTypeCount() - 1,
     * so with a count of 2 they must stay 0 and 1.
     */
    private static final int VIEW_TYPE_SEND = 0;
    private static final int VIEW_TYPE_RECEIVE = 1;

    private String targetId;
    private String targetAppKey;
    private Conversation conversation;
    /**
     * Backing list of MessageAdapter in display order, oldest first. It only grows, through the
     * history copy in onCreate and through showMessage.
     */
    private final List<Message> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private ListView messageList;
    private EditText inputText;
    /**
     * Used only from getView on the UI thread; it shows month-day and 24-hour time in the device's
     * locale.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        targetId = getIntent().getStringExtra("targetId");
        targetAppKey = getIntent().getStringExtra("targetAppKey");
        // Reuses the stored conversation with this user if there is one; otherwise a new one is
        // created, and it starts with no messages.
        conversation = JMessageClient.getSingleConversation(targetId, targetAppKey);
        if (conversation == null) {
            conversation = Conversation.createSingleConversation(targetId, targetAppKey);
        }
        // A snapshot of the history when the screen opens; later messages reach the list only
        // through showMessage.
        messages.addAll(conversation.getAllMessage());

        ((TextView) findViewById(R.id.chat_title)).setText(conversation.getTitle());
        messageList = (ListView) findViewById(R.id.chat_list);
        adapter = new MessageAdapter();
        messageList.setAdapter(adapter);
        // Jumps to the last position so the newest message is in view.
        messageList.setSelection(adapter.getCount() - 1);

        inputText = (EditText) findViewById(R.id.chat_input);
        // Added before the draft is set, so emoji in the draft are turned into images too.
        inputText.addTextChangedListener(new EmojiWatcher());
        String draft = getIntent().getStringExtra("draft");
        if (draft != null) {
            inputText.setText(draft);
        }
        ((Button) findViewById(R.id.chat_send)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        // Lets JMessage deliver MessageEvent to onEventMainThread; undone in onDestroy.
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 进入会话后，对方发来的消息不再弹通知
        JMessageClient.enterSingleConversation(targetId, targetAppKey);
    }

    @Override
    protected void onPause() {
        // Leaves the conversation entered in onResume, so its notifications show again while this
        // screen is not in front.
        JMessageClient.exitConversation();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so events stop being delivered to this activity
        // once it is destroyed.
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    /**
     * Empty input sends nothing.
     */
    private void sendText() {
        String text = inputText.getText().toString();
        // Only the empty string is skipped; text made only of spaces is still sent.
        if (text.length() == 0) {
            return;
        }
        Message message = conversation.createSendTextMessage(text);
        // Runs when the send finishes. A non-zero code is a failure and is toasted. In both cases
        // the list is redrawn, because the same Message object sits in messages and its status has
        // changed, which switches the row's sending hint or failure icon.
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                if (responseCode != 0) {
                    ToastUtil.shortToast(ChatActivity.this, "发送失败：" + responseMessage);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // The message is shown at once while its status is still sending; the callback above
        // redraws it when the result arrives.
        JMessageClient.sendMessage(message);
        inputText.setText("");
        showMessage(message);
    }

    /**
     * Messages from the other user of this conversation appear as they arrive.
     */
    public void onEventMainThread(MessageEvent event) {
        Message message = event.getMessage();
        // Only messages sent by targetId are shown, compared by user name alone; messages from any
        // other user are not added to this list.
        if (message.getFromUser().getUserName().equals(targetId)) {
            showMessage(message);
        }
    }

    /**
     * Appends to the list, redraws it and scrolls to the new last row; shared by sent and received
     * messages.
     */
    private void showMessage(Message message) {
        messages.add(message);
        adapter.notifyDataSetChanged();
        messageList.setSelection(adapter.getCount() - 1);
    }

    /**
     * Wraps the text in a SpannableString and lets EmojiHelper place emoji spans, sized to
     * textSize, over it.
     */
    private Spannable emojiText(Context context, String text, int textSize) {
        SpannableString spannable = new SpannableString(text);
        EmojiHelper.addEmojis(context, spannable, text, textSize);
        return spannable;
    }

    /**
     * Turns the emoji of each change into images. EmojiHelper finds them in the changed part
     * alone, so the listener shifts its offsets to where that part starts in the field.
     */
    private class EmojiWatcher implements TextWatcher {
        /**
         * Position and length of the last change. onTextChanged saves them, and afterTextChanged
         * reads them, since TextWatcher calls it afterwards.
         */
        private int changeStart;
        private int changeCount;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            changeStart = start;
            changeCount = count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: pasting three characters at position 5 gives changeStart 5 and changeCount
            // 3, so EmojiHelper scans s.subSequence(5, 8). An emoji it reports at 1..3 in that
            // piece is spanned at 6..8 in the field. Deleting text gives changeCount 0 and an
            // empty piece, so nothing is scanned.
            final int offset = changeStart;
            EmojiHelper.addEmojisWithListener(ChatActivity.this, s, s.subSequence(offset, offset + changeCount),
                    (int) inputText.getTextSize(), new EmojiListener() {
                        @Override
                        public void displayEmoji(Context ctx, Spannable text, String unicode, int textSize, int start, int end) {
                            EmojiHelper.setEmojiSpan(ctx, text, unicode, textSize, offset + start, offset + end);
                        }
                    });
        }
    }

    /**
     * Draws messages as two row kinds chosen by direction, each with its own layout and holder.
     */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the message's own id, so a row keeps its id as messages are appended.
            return messages.get(position).getId();
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Messages this user sent use the send layout and all others the receive layout.
            // Because the two kinds are kept apart, a recycled convertView always holds the
            // matching holder type in its tag.
            return messages.get(position).getDirect() == MessageDirect.send ? VIEW_TYPE_SEND : VIEW_TYPE_RECEIVE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Message message = messages.get(position);
            // Messages whose content is not text show an empty bubble.
            String text = message.getContent() instanceof TextContent ? ((TextContent) message.getContent()).getText() : "";
            // getCreateTime is taken as milliseconds since the epoch, as Date expects.
            String time = timeFormat.format(new Date(message.getCreateTime()));
            if (getItemViewType(position) == VIEW_TYPE_SEND) {
                SendMessageViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.chat_item_send, parent, false);
                    holder = new SendMessageViewHolder();
                    holder.textContent = (TextView) convertView.findViewById(R.id.chat_item_text);
                    holder.timeText = (TextView) convertView.findViewById(R.id.chat_item_time);
                    holder.avatar = (CircularImageView) convertView.findViewById(R.id.chat_item_avatar);
                    holder.sendingText = (TextView) convertView.findViewById(R.id.chat_item_sending);
                    holder.statusIcon = (ImageView) convertView.findViewById(R.id.chat_item_status);
                    convertView.setTag(holder);
                } else {
                    holder = (SendMessageViewHolder) convertView.getTag();
                }
                // Emoji spans are rebuilt on each bind, at the text size of the bubble's TextView.
                holder.textContent.setText(emojiText(ChatActivity.this, text, (int) holder.textContent.getTextSize()));
                holder.timeText.setText(time);
                // 发送中显示提示，发送失败显示失败图标
                holder.sendingText.setVisibility(message.getStatus() == MessageStatus.send_going ? View.VISIBLE : View.GONE);
                holder.statusIcon.setVisibility(message.getStatus() == MessageStatus.send_fail ? View.VISIBLE : View.GONE);
            } else {
                ReceiveMessageViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.chat_item_receive, parent, false);
                    holder = new ReceiveMessageViewHolder();
                    holder.textContent = (TextView) convertView.findViewById(R.id.chat_item_text);
                    holder.timeText = (TextView) convertView.findViewById(R.id.chat_item_time);
                    holder.nameText = (TextView) convertView.findViewById(R.id.chat_item_name);
                    holder.avatar = (CircularImageView) convertView.findViewById(R.id.chat_item_avatar);
                    convertView.setTag(holder);
                } else {
                    holder = (ReceiveMessageViewHolder) convertView.getTag();
                }
                holder.textContent.setText(emojiText(ChatActivity.this, text, (int) holder.textContent.getTextSize()));
                holder.timeText.setText(time);
                // Received rows show the sender's user name; sent rows have no name field.
                holder.nameText.setText(message.getFromUser().getUserName());
            }
            return convertView;
        }
    }
}
