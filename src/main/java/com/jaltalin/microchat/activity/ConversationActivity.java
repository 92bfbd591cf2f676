/*
 * Shows one chat thread with a single contact. The contact's sip id comes from the intent and the
 * local user's id from settings. On creation it marks the thread's unread rows as read, loads the
 * history into the adapter and scrolls to the end. onStart reloads it through queryMessages, which
 * turns the history cursor into a list and posts it to the UI through
 * ConversationListUpdateRunnable. Sending, reloading and deleting each run on a new thread through
 * runnables that get this activity and read its package-private fields, such as contentEdit,
 * sipId, adapter and contentResolver. A receiver for the "budy_msg" action is registered in
 * onResume and unregistered in onPause.
 */
package com.jaltalin.microchat.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltalin.microchat.AppContext;
import com.jaltalin.microchat.CallManager;
import com.jaltalin.microchat.R;
import com.jaltalin.microchat.activity.base.MicroChatBaseActivity;
import com.jaltalin.microchat.adapter.ConversationMessage;
import com.jaltalin.microchat.adapter.ConversionAdapter;
import com.jaltalin.microchat.bean.ContactGroupBean;
import com.jaltalin.microchat.data.SqliteWrapper;
import com.jaltalin.microchat.providers.MessageProvider;

import java.util.ArrayList;

public class ConversationActivity extends MicroChatBaseActivity implements View.OnClickListener {
    String contactName;//联系人名字
    String sipId;//联系人sipId
    /**
     * Read from settings in onCreate; an empty value makes onCreate finish at once.
     */
    String ownSipId;//自己的SipId
    EditText contentEdit;//内容框
    Button editButton, videoButton;//编辑键和视屏键

    BuddyMessageReceiver receiver;//好友信息接收器
    IntentFilter receiverFilter;//好友信息过滤器
    /**
     * The first press of the edit button turns check mode on; the second turns it off and starts
     * deleting the selected rows.
     */
    private boolean editMode = false;//是否为编辑状态
    ListView listView;//会话listview
    private Button faceButton;//表情按钮
    private Button sendButton;//返回按钮
    /**
     * Built at field initialisation with this activity, before onCreate runs.
     */
    Html.ImageGetter imageGetter = new ConversationImageGetter(this);
    ContentResolver contentResolver;//数据提供器

    InputMethodManager inputMethodManager;//输入方法管理器
    /**
     * Stays null when onCreate finishes early, and onStart checks for that.
     */
    ConversionAdapter adapter;//会话适配器

    /**
     * 转换cursor到message列表
     */
    public static ArrayList toMessageList(Cursor cursor) {
        // Returns an empty list for a null or empty cursor. The cursor is closed here, so callers
        // must not use it afterwards. If reading fails partway, the rows read so far are still
        // returned.
        ArrayList list = new ArrayList();

        // A cursor that is non-null but has no rows goes to the else branch, so it is still
        // closed.
        if (cursor != null && cursor.getCount() > 0) {
            Log.d("ConversationActivity", "prepareMessageList.size:" + cursor.getCount());
            try {
                // The do-while reads a row before it first calls moveToNext, so the cursor has to
                // be on the first row before the loop starts.
                cursor.moveToFirst();

                do {
                    ConversationMessage historyMessage = new ConversationMessage();
                    historyMessage.id = cursor.getInt(cursor.getColumnIndex("_id"));//消息id
                    historyMessage.content = cursor.getString(cursor
                            .getColumnIndex("msgcontent"));//消息内容
                    historyMessage.type = cursor.getInt(cursor.getColumnIndex("msgtype"));//消息类型
                    historyMessage.time = cursor.getLong(cursor.getColumnIndex("msgsendtime"));//消息发送时间

                    historyMessage.callType = cursor.getInt(cursor.getColumnIndex("call_type"));//通话类型
                    historyMessage.dataType = cursor.getInt(cursor.getColumnIndex("data_type"));//消息数据类型

                    list.add(historyMessage);
                } while (cursor.moveToNext());

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (cursor != null) {
            // Closes a cursor that was returned empty.
            cursor.close();
        }

        return list;
    }

    /**
     * 判断是否有输入的内容
     */
    final boolean hasInputText() {
        return contentEdit.length() > 0;
    }

    /**
     * 读取联系人
     */
    private ContactGroupBean loadContact() {
        // Returns null when the query finds no row or throws. Otherwise only the first matching
        // row is used.
        Cursor cursor = null;
        Log.d("ConversationActivity", "loadContact");
        ContactGroupBean contactbean = null;
        try {
            //查询联系人
            cursor = SqliteWrapper.queryContacts(this, " sip_id = " + DatabaseUtils.sqlEscapeString(sipId));
            if ((cursor != null) && (cursor.getCount() > 0) && cursor.moveToFirst()) {
                cursor.moveToFirst();
                int id = cursor.getInt(cursor.getColumnIndex("contact_id"));
                String name = cursor.getString(cursor
                        .getColumnIndex("display_name"));//联系人名字
                int isVtime = cursor.getInt(cursor.getColumnIndex("is_vtime"));
                int isOnline = cursor.getInt(cursor
                        .getColumnIndex("is_online"));//是否在线
                String sipid = cursor.getString(cursor
                        .getColumnIndex("sip_id"));//联系人SipId
                String tel = cursor.getString(cursor
                        .getColumnIndex("sip_tel"));//联系人电话号码
                contactbean = new ContactGroupBean();
                contactbean.cid = id;
                contactbean.displayName = name;
                contactbean.isOnline = isOnline;
                contactbean.isVtime = isVtime;
                contactbean.sipId = sipid;
                // The sip_tel phone number is stored in the bean's groupName field.
                contactbean.groupName = tel;
                Log.d("ConversationActivity", "查询的联系人为：" + contactbean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contactbean;
    }

    /**
     * 开始后台发送信息
     */
    final void startBackgroundSend() {
        // Each call starts its own thread, so two quick presses can run two sends at the same
        // time.
        Thread t = new Thread(new ConversationSendRunnable(this));
        t.start();
    }

    /**
     * 滚动到listview的底部
     */
    final void scrollToBottom() {
        // Does nothing before onCreate has set the adapter.
        if (adapter != null) {
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    /**
     * 重新异步方式加载信息
     */
    final void reloadMessagesAsync() {
        Thread t = new Thread(new ConversationLoadRunnable(this));
        t.start();
    }

    /**
     * 发送输入框中的信息，超过140个字符时分段发送并保存到数据库
     */
    static void sendMessage(ConversationActivity activity) {
        // Worked example: 300 characters give count 2 and remainder 20, so pieces [0,140) and
        // [140,280) are sent, then the tail [280,300). 280 characters give count 2 and no tail.
        // Exactly 140 characters go to the single-send branch. Each accepted piece becomes its own
        // row with msgread 1, msgtype 0 and data_type 5. The three failure paths post different
        // runnables: one for a full piece, one for the tail and one for a short message.
        Log.d("ConversationActivity", "sendMessage:");
        String content = activity.contentEdit.getEditableText().toString();
        CallManager mgr = CallManager.getInstance(activity.getApplicationContext());
        int length = content.length();
        if (length > 140) {
            int count = length / 140;
            int remainder = length % 140;
            Log.d("ConversationActivity",
                    "发送的字符串长度大于140个字符，分为：" + count + " 段，剩下：" + remainder);
            for (int i = 0; i < count; i++) {
                String segment = content.substring(i * 140, (i + 1) * 140);
                int result = mgr.sendIm(activity.sipId, segment);
                Log.d("ConversationActivity", "sendIM:" + result);
                // On -1 this piece is not stored, the failure runnable is posted and the loop
                // stops, so only pieces accepted before it are saved; the tail is not sent either.
                if (result == -1) {
                    activity.runOnUiThread(new MessageSendStatusRunnable(activity, mgr));
                    remainder = 0;
                    break;
                }
                ContentValues values = new ContentValues();
                values.put("one_sip_id", activity.ownSipId);
                values.put("remote_id", activity.sipId);
                values.put("name", activity.contactName);
                values.put("msgcontent", segment);
                // The time is taken separately for each piece, so the pieces of one message get
                // their own, non-decreasing times.
                values.put("msgsendtime", Long.valueOf(System.currentTimeMillis()));
                values.put("msgread", Integer.valueOf(1));
                values.put("msgtype", Integer.valueOf(0));
                values.put("data_type", Integer.valueOf(5));
                activity.contentResolver.insert(MessageProvider.CONTENT_URI, values);
                Log.d("uri", "send " + MessageProvider.CONTENT_URI);
            }
            // The tail is what remains after the full pieces. There is none when the length is an
            // exact multiple of 140, or when a full piece failed.
            if (remainder > 0) {
                String segment = content.substring(count * 140);
                int result = mgr.sendIm(activity.sipId, segment);
                Log.d("ConversationActivity", "sendIM:" + result);
                if (result == -1) {
                    activity.runOnUiThread(new OfflineSendNoticeRunnable(activity, mgr));
                } else {
                    ContentValues values = new ContentValues();
                    values.put("one_sip_id", activity.ownSipId);
                    values.put("remote_id", activity.sipId);
                    values.put("name", activity.contactName);
                    values.put("msgcontent", segment);
                    values.put("msgsendtime", Long.valueOf(System.currentTimeMillis()));
                    values.put("msgread", Integer.valueOf(1));
                    values.put("msgtype", Integer.valueOf(0));
                    values.put("data_type", Integer.valueOf(5));
                    activity.contentResolver.insert(MessageProvider.CONTENT_URI, values);
                    Log.d("uri", "send " + MessageProvider.CONTENT_URI);
                }
            }
        } else {
            int result = mgr.sendIm(activity.sipId, content);
            Log.d("ConversationActivity", "sendIM:" + result);
            if (result == -1) {
                activity.runOnUiThread(new MessageSendErrorRunnable(activity, mgr));
            } else {
                ContentValues values = new ContentValues();
                values.put("one_sip_id", activity.ownSipId);
                values.put("remote_id", activity.sipId);
                values.put("name", activity.contactName);
                values.put("msgcontent", content);
                values.put("msgsendtime", Long.valueOf(System.currentTimeMillis()));
                values.put("msgread", Integer.valueOf(1));
                values.put("msgtype", Integer.valueOf(0));
                values.put("data_type", Integer.valueOf(5));
                activity.contentResolver.insert(MessageProvider.CONTENT_URI, values);
                Log.d("uri", "send " + MessageProvider.CONTENT_URI);
            }
        }
        Log.d("ConversationActivity", "resetMessage.");
        // Runs whether or not the send succeeded, so the input focus is reset and the list is
        // reloaded after a failure too.
        activity.runOnUiThread(new ConversationFocusRunnable(activity));
        activity.reloadMessagesAsync();
    }

    @Override
    protected final void initData() {
        // 显示列表
        listView = (ListView) findViewById(R.id.conversion_lsv);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The video button is in this header, not in the activity layout, so it is looked up from
        // headerView.
        View headerView = inflater.inflate(R.layout.header, null);
        videoButton = (Button) headerView.findViewById(R.id.video_btn);
        videoButton.setOnClickListener(this);
        ContactGroupBean contacts = loadContact();//查询contact信息
        // The button is shown only when a contact row with a non-empty sip id is found. It is
        // enabled only when is_online is exactly 1.
        if (contacts != null && !TextUtils.isEmpty(contacts.sipId)) {
            videoButton.setVisibility(View.VISIBLE);
            if (contacts.isOnline == 1) {
                videoButton.setEnabled(true);
            } else {
                videoButton.setEnabled(false);
            }
        } else {
            videoButton.setVisibility(View.GONE);
        }
        // onCreate calls this before setAdapter, and older Android releases need header views
        // added before the adapter is set.
        listView.addHeaderView(headerView);
        contentEdit = (EditText) findViewById(R.id.conversion_edt_content);

        faceButton = (Button) findViewById(R.id.conversion_img_face);
        // 返回按钮
        sendButton = (Button) findViewById(R.id.conversion_btn_microchat);
        String currentClassName = getIntent().getStringExtra("OperationList");
        // This only changes the button's label; the button still just finishes the activity.
        if ("OperationListActivity".equals(currentClassName)) {
            sendButton.setText(getResources().getString(R.string.operationlist));
        }
        // 编辑按钮
        editButton = (Button) findViewById(R.id.conversion_btn_edit);
        faceButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }

    public final void queryMessages() {
        Log.d("ConversationActivity", "queryConversationMessages.limit:");
        // With no contact id the list is left as it is and nothing is queried.
        if ((sipId == null) || (sipId.equals(""))) {
            return;
        }
        try {
            String limit = " limit " + 50;
            //查询聊天历史记录
            Cursor cursor = SqliteWrapper.queryChatHistory(this, sipId, ownSipId);
            // toMessageList closes the cursor, so it is not used after this call.
            ArrayList list = toMessageList(cursor);
            // The list is handed to the UI thread, so this method can also be called from a worker
            // thread.
            runOnUiThread(new ConversationListUpdateRunnable(this, list));
        } catch (SQLiteException e) {
            // Only SQLiteException is caught here. Anything else propagates to the caller.
            SqliteWrapper.handleSQLiteException(this, e);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.conversion_btn_microchat:
                finish();
                break;
            // 编辑键
            case R.id.conversion_btn_edit:
                // Entering edit mode only relabels the button. Leaving it hands
                // adapter.selectedIds to ConversationDeleteRunnable on a new thread.
                if (!editMode) {
                    adapter.enableCheckMode();
                    editButton.setText(getResources().getString(R.string.delete));
                    editMode = true;
                } else {
                    editMode = false;
                    Log.d("ConversationActivity", "size------>" + adapter.selectedIds.size());
                    Thread t = new Thread(new ConversationDeleteRunnable(this));
                    t.start();
                }
                break;
            case R.id.conversion_img_face:
                //开始后台发送信息
                if (hasInputText()) {
                    startBackgroundSend();
                }
                break;
            case R.id.video_btn:
                // Starts the call screen with the contact's sip id as "phonenumber", and with call
                // and video type codes passed on unchanged.
                Intent intent = new Intent(this, AVCallActivity2.class);
                intent.putExtra("call_type", 4096);
                intent.putExtra("phonenumber", sipId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("video_type", 4099);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    // Activity的生命周期方法;更新UI操作应在其中实现
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // 获取传来的参数

        contactName = getIntent().getStringExtra("com.jaltalin.microchat.contactname");
        sipId = getIntent().getStringExtra("com.jaltalin.microchat.sipid");
        Log.d("ConversationActivity", " name:" + contactName + " sipid:" + sipId);
        ownSipId = AppContext.getInstance().getSettings().getString("IDENTITY_USERID.gaohongvitime", ""); // 获取本机的用户名
        // If either id is missing, the activity finishes before any layout, view or adapter is set
        // up.
        if (TextUtils.isEmpty(sipId) || TextUtils.isEmpty(ownSipId)) {// 如果登陆用户或对方的sipid不存在；则有问题；报错，并返回
            Log.d("ConversationActivity", "登录用户或对方的sipid不存在");
            showToast(this, getResources().getString(R.string.other_not_exist), Toast.LENGTH_SHORT);
            finish();
        } else {
            this.setContentView(R.layout.conversion);
            // 获取输入输出管理器
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            contentResolver = getContentResolver();
            this.initData();
            // 键盘监听
            contentEdit.setOnKeyListener(new ConversationEnterKeyListener(this));
            String tempSipId = sipId;
            String myself = ownSipId;
            // Marks every unread row from this contact to the local user as read before the
            // history is loaded, so the loaded rows already show as read.
            ContentValues values = new ContentValues();
            values.put("msgread", 1);
            String strWhere = " one_sip_id = " + DatabaseUtils.sqlEscapeString(myself);
            strWhere += " and ";
            strWhere += "remote_id = " + DatabaseUtils.sqlEscapeString(tempSipId);
            strWhere += " and ";
            strWhere += "msgread = '0'";
            getContentResolver().update(MessageProvider.CONTENT_URI, values, strWhere, null);
            // Unlike queryMessages, this first load runs directly on the UI thread.
            ArrayList list = toMessageList(
                    SqliteWrapper.queryChatHistory(this, sipId, ownSipId));
            // 主要是绑定列表
            adapter = new ConversionAdapter(list, this);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            listView.setItemsCanFocus(true);
            listView.setVisibility(View.VISIBLE);
            // 滚动到列表的最底部
            scrollToBottom();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("ConversationActivity", "onPause");
        // receiver is created in the first onResume and kept, so every later pause unregisters the
        // same instance.
        if (receiver != null) {
            unregisterReceiver(receiver);//注销接受者
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("ConversationActivity", "onResume");
        // 如果输入输出法是激活状态
        if (inputMethodManager.isActive()) {
            Log.d("ConversationActivity", "imm isActive");
        }
        // 注册消息通知接收者
        if (receiver == null) {
            // The receiver and its filter are built once and reused every time the activity
            // resumes.
            receiver = new BuddyMessageReceiver(this);
            this.receiverFilter = new IntentFilter();
            this.receiverFilter.addAction("budy_msg");
        }

        this.registerReceiver(receiver, receiverFilter);//注册接受者
        CallManager.getInstance(getApplicationContext());//实例化呼叫管理器
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 将联系人名字或sipId显示为标题
        TextView txtTitle = (TextView) findViewById(R.id.conversion_txt_title);
        // Shows the contact name if it is non-empty, else the sip id, else the fixed "UN KNOW"
        // text.
        txtTitle.setText(contactName.equals("") ? ((sipId.equals("") ?
                "UN KNOW" : sipId)) : contactName);
        CallManager mgr = CallManager.getInstance(getApplicationContext());
        // The call manager's sound is muted every time the screen starts.
        mgr.muteSound();
        // 更新消息条目
        if (adapter != null) {
            // On the first start this reloads rows that onCreate has just loaded.
            queryMessages();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }
}
