/*
 * Lets the user pick contacts to add to one group or remove from it. The group and the action come
 * from the "gid" and "mode" extras: mode 11 adds and mode 12 removes. onCreate checks the extras,
 * sets up a multi-choice list over an empty contacts list, shows a cancellable loading dialog and
 * starts GroupMemberLoader on a new thread. The handler, adapter and listeners all get this
 * activity and share contacts and selectedPositions with it. completeSelect turns the selected
 * positions into GroupBean ids and applies the database change. It then finishes with RESULT_OK
 * carrying gid and mode, or with RESULT_CANCELED when nothing is listed or selected.
 */
package com.jaltalin.microchat.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.activity.base.MicroChatBaseActivity;
import com.jaltalin.microchat.bean.GroupBean;
import com.jaltalin.microchat.data.SqliteWrapper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 群组成员界面
 */
public class GroupMemberActivity extends MicroChatBaseActivity {
    /**
     * -1 means the extra was absent, and onCreate rejects that value.
     */
    int groupId = -1;//群id
    int mode = -1;//编辑模式

    Handler handler = new GroupMemberHandler(this);//主线程的handler
    ListView listView;//群成员listview
    GroupMemberAdapter adapter;//群成员布局适配器
    ProgressDialog loadingDialog;//加载对话框
    private Button completeButton;//完成键
    ArrayList contacts;//群成员列表
    /**
     * Holds Integer positions into contacts, not member ids.
     */
    ArrayList selectedPositions;//选中的群成员们
    private Button backButton;//返回键


    // 监听按钮的点击事件
    View.OnClickListener clickListener = new GroupMemberClickListener(this);
    // 监听群成员
    AdapterView.OnItemClickListener itemClickListener = new GroupMemberItemClickListener(this);


    private android.content.ContentResolver contentResolver;

    /**
     * 获取选中的成员Id列表
     */
    final ArrayList getSelectedMemberIds() {
        ArrayList list = new ArrayList();
        Iterator iter = selectedPositions.iterator();
        while (iter.hasNext()) {
            int i = ((Integer) iter.next()).intValue();
            list.add(Integer.valueOf(((GroupBean) contacts.get(i)).id));
        }
        return list;
    }

    /**
     * 完成选择，按编辑模式删除或添加选中的群成员
     */
    static void completeSelect(GroupMemberActivity activity) {
        Log.d("GroupMemberActivity", "completeSelect.");
        if (activity.contacts.size() <= 0) {
            Log.d("GroupMemberActivity", "当前没有对应的联系人，无法处理。");
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else {
            int size = activity.selectedPositions.size();
            Log.d("GroupMemberActivity", "选中了成员数：" + size);
            if (size <= 0) {
                Log.d("GroupMemberActivity", "没有选中任何成员。");
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            } else if (activity.mode == 12) {//删除成员模式
                Log.d("GroupMemberActivity", "删除成员模式");
                ArrayList list = activity.getSelectedMemberIds();
                Log.d("GroupMemberActivity", "删除组的成员ids：" + list);
                // On success the result carries gid and mode back to the caller, which lets it
                // tell which group changed and how.
                if (SqliteWrapper.removeGroupMembers(list, activity.groupId, activity)) {
                    Intent intent = new Intent();
                    intent.putExtra("gid", activity.groupId);
                    intent.putExtra("mode", activity.mode);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    showToast(activity,
                            activity.getResources().getString(R.string.delete_group_members_error),
                            Toast.LENGTH_SHORT);
                }
            } else if (activity.mode == 11) {//添加成员模式
                Log.d("GroupMemberActivity", "添加成员模式");
                ArrayList list = activity.getSelectedMemberIds();
                Log.d("GroupMemberActivity", "添加到组的成员ids：" + list);
                if (SqliteWrapper.addContactsToGroup(list, activity.groupId, activity)) {
                    Log.d("GroupMemberActivity", "添加成员成功:" + activity.selectedPositions.size());
                    Intent intent = new Intent();
                    intent.putExtra("gid", activity.groupId);
                    intent.putExtra("mode", activity.mode);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    showToast(activity,
                            activity.getResources().getString(R.string.add_group_members_error),
                            Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    protected final void initData() {
        // 带复选的群成员列表
        listView = (ListView) findViewById(R.id.group_list);
        // 获取listview点击事件
        listView.setOnItemClickListener(itemClickListener);
        // 支持多选
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        backButton = (Button) findViewById(R.id.btn_back);//返回键
        backButton.setVisibility(View.VISIBLE);
        backButton.setText(R.string.key_back);
        backButton.setOnClickListener(clickListener);
        completeButton = (Button) findViewById(R.id.chat_btn_edit);//完成键
        completeButton.setOnClickListener(clickListener);
        completeButton.setText(R.string.key_complete);
        CharSequence groupName = getIntent().getCharSequenceExtra("group_name");
        TextView txtTitle = (TextView) findViewById(R.id.toptile_txt_title);
        txtTitle.setText(groupName);
    }

    // Activity的生命周期方法;更新UI操作应在其中实现
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.select_group);
        Intent intent = getIntent();
        // Both extras are needed. getIntExtra returns the -1 default for a missing key, and the
        // check below catches that.
        if ((intent != null) && (intent.getExtras() != null)) {//必须带有组的id和编辑模式
            groupId = intent.getIntExtra("gid", -1);
            mode = intent.getIntExtra("mode", -1);
            if ((groupId == -1) || (mode == -1)) {//组的id或编辑模式不正确
                Log.d("GroupMemberActivity", "组的id不正确。或是编辑模式不正确。");
                showToast(this,
                        getResources().getString(R.string.syserr_unknow_parameter),
                        Toast.LENGTH_SHORT);
                finish();
                GroupMemberActivity.this.setResult(Activity.RESULT_CANCELED);
            } else {
                Log.d("GroupMemberActivity", "gid:" + groupId + " type:" + mode);
                // 获取数据提供器
                contentResolver = this.getContentResolver();
                // 群成员列表界面
                this.initData();
                // Both lists are created before the adapter and the loader thread, which use them.
                contacts = new ArrayList();
                selectedPositions = new ArrayList();
                // 设置列表的适配器
                adapter = new GroupMemberAdapter(this, this);
                listView.setAdapter(adapter);
                // 后台加载群成员
                Log.d("GroupMemberActivity", "loadGroupMembers");
                // The dialog is built only once and can be cancelled with back while members load.
                if (this.loadingDialog == null) {
                    loadingDialog = new ProgressDialog(this);
                    loadingDialog.setMessage(getResources().getString(R.string.loading_contact));
                    loadingDialog.setCancelable(true);
                }
                loadingDialog.show();
                // Member loading runs off the UI thread. GroupMemberHandler is made from this
                // activity and serves as its UI-thread handler.
                Thread thread = new Thread(new GroupMemberLoader(this));
                thread.start();
            }
        } else {
            Log.d("GroupMemberActivity", "没有传来组的id，系统出错了！");
            showToast(this,
                    getResources().getString(R.string.syserr_unknow_parameter),
                    Toast.LENGTH_SHORT);
            finish();
            GroupMemberActivity.this.setResult(Activity.RESULT_CANCELED);
        }
    }
}
