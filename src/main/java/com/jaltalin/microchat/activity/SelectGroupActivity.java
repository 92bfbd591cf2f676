/*
 * Lets the user check entries in a group list and returns the choice to the caller that passed
 * "cid". onCreate checks the extras, builds the list with a footer button and starts
 * GroupLoadTask. memberBeans holds the loaded GroupBean rows and selectedPositions the checked
 * list positions, which getSelectedIds turns into bean ids when completeSelect saves them. The
 * result sends "cid" and "mode" back, and showGroupDialog opens or closes a GroupNameDialog that
 * reports to dialogCallback.
 */
package com.jaltalin.microchat.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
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
 * Group picker for the id passed as "cid". The ids of the chosen GroupBean entries are stored with
 * SqliteWrapper.addContactToGroups.
 */
public class SelectGroupActivity extends MicroChatBaseActivity
{
    ListView groupList;
    GroupListAdapter groupAdapter;
    View footerView;
    ContentResolver contentResolver;
    /**
     * Integer positions into memberBeans, not ids; getSelectedIds maps them to ids.
     */
    ArrayList selectedPositions;
    ArrayList memberBeans;
    private Button backButton;
    private Button completeButton;
    private Button addGroupButton;
    int groupId;
    /**
     * Sent back in the result intent; -1 when the caller gave no "mode".
     */
    int mode = -1;
    Handler handler;
    AdapterView.OnItemClickListener itemClickListener;
    AdapterView.OnItemLongClickListener itemLongClickListener;
    GroupNameListener dialogCallback;
    View.OnClickListener clickListener;
    GroupNameDialog groupDialog;

    public SelectGroupActivity()
    {
        handler = new Handler();
        itemClickListener = new GroupItemClickListener(this);
        itemLongClickListener = new GroupItemLongClickListener(this);
        dialogCallback = new GroupNameCallback(this);
        clickListener = new GroupActionClickListener(this);
    }

    /**
     * The dialog is created once and reused. Each call reconfigures it and empties the name field,
     * then toggles it: a dialog that is showing is dismissed, and a hidden one is shown.
     */
    static void showGroupDialog(SelectGroupActivity activity)
    {
        Log.d("SelectGroupActivity", "showGroupDialog.");
        if (activity.groupDialog == null)
        {
            activity.groupDialog = new GroupNameDialog(activity);
            activity.groupDialog.setYOffset(0);
        }
        activity.groupDialog.configure(activity.dialogCallback, 11);
        activity.groupDialog.setupForActivity(activity);
        activity.groupDialog.nameInput.setText(null);
        if (activity.groupDialog.isShowing())
            activity.groupDialog.dismiss();
        else
            activity.groupDialog.show();
    }

    /**
     * For selectedPositions [0, 2] this returns the ids of memberBeans entries 0 and 2, in
     * selection order; every position must lie within memberBeans.
     */
    final ArrayList getSelectedIds()
    {
        ArrayList ids = new ArrayList();
        Iterator iter = selectedPositions.iterator();
        while (iter.hasNext())
        {
            Integer position = (Integer)iter.next();
            GroupBean bean = (GroupBean)memberBeans.get(position.intValue());
            ids.add(Integer.valueOf(bean.id));
        }
        return ids;
    }

    /**
     * An empty list or no selection cancels, while a
     * failed add keeps the screen open with a toast.
     */
    static void completeSelect(SelectGroupActivity activity)
    {
        Log.d("SelectGroupActivity", "completeSelect.");
        if (activity.memberBeans.size() <= 0)
        {
            Log.d("SelectGroupActivity", "当前没有对应的联系人，无法处理。");
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
            return;
        }
        int size = activity.selectedPositions.size();
        Log.d("SelectGroupActivity", "选中了成员数：" + size);
        if (size <= 0)
        {
            Log.d("SelectGroupActivity", "没有选中任何成员。");
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
            return;
        }
        ArrayList ids = activity.getSelectedIds();
        Log.d("SelectGroupActivity", "添加到组的成员ids：" + ids);
        // Only a successful save returns RESULT_OK, carrying the same cid and mode the screen was
        // started with.
        if (SqliteWrapper.addContactToGroups(ids, activity.groupId, activity))
        {
            Log.d("SelectGroupActivity", "添加成员成功:" + activity.selectedPositions.size());
            Intent intent = new Intent();
            intent.putExtra("cid", activity.groupId);
            intent.putExtra("mode", activity.mode);
            activity.setResult(Activity.RESULT_OK, intent);
            showToast(activity, "添加成功", Toast.LENGTH_SHORT);
            activity.finish();
        }
        else
        {
            Log.d("SelectGroupActivity", "将人员添加到组中失败。");
            showToast(activity, activity.getResources().getString(R.string.add_group_members_error), Toast.LENGTH_SHORT);
        }
    }

    static void showLoading(SelectGroupActivity activity)
    {
        activity.showProgressDialog(R.string.loading);
    }

    @Override
    protected final void initData()
    {
        groupList = (ListView)findViewById(R.id.group_list);
        groupList.setOnItemClickListener(itemClickListener);
        // Multiple choice mode lets several entries stay checked.
        groupList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        backButton = ((Button)findViewById(R.id.btn_back));
        backButton.setText(R.string.key_back);
        backButton.setOnClickListener(clickListener);
        completeButton = ((Button)findViewById(R.id.chat_btn_edit));
        completeButton.setOnClickListener(clickListener);
        completeButton.setText(R.string.key_complete);
        ((TextView)findViewById(R.id.toptile_txt_title)).setText(R.string.select_group);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_group);
        contentResolver = getContentResolver();
        Intent intent = getIntent();
        // Without extras there is no "cid" to read, so the screen closes with RESULT_CANCELED.
        if ((intent == null) || (intent.getExtras() == null))
        {
            Log.d("SelectGroupActivity", "没有传来联系人的id，系统出错了！");
            showToast(this, getResources().getString(R.string.syserr_unknow_parameter), Toast.LENGTH_SHORT);
            finish();
            setResult(RESULT_CANCELED);
            return;
        }
        // -1 is the default when "cid" is absent, so it marks a missing id.
        groupId = intent.getIntExtra("cid", -1);
        if (groupId == -1)
        {
            Log.d("SelectGroupActivity", "联系人的id不正确。");
            showToast(this, getResources().getString(R.string.syserr_unknow_parameter), Toast.LENGTH_SHORT);
            finish();
            setResult(RESULT_CANCELED);
            return;
        }
        mode = intent.getIntExtra("mode", -1);
        Log.d("SelectGroupActivity", "当前的模式为：" + mode);
        initData();
        footerView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer, null);
        addGroupButton = ((Button)footerView.findViewById(R.id.add_group_in_select));
        addGroupButton.setOnClickListener(clickListener);
        // The footer is added before setAdapter, the order that older ListView versions require
        // for footers.
        groupList.addFooterView(footerView);
        groupList.setFooterDividersEnabled(false);
        // Created only on the path that continues; completeSelect and getSelectedIds read these
        // lists.
        memberBeans = new ArrayList();
        selectedPositions = new ArrayList();
        groupAdapter = new GroupListAdapter(this, this);
        groupList.setAdapter(groupAdapter);
        // Rows are loaded by GroupLoadTask, started last, once the list and its adapter are set
        // up.
        GroupLoadTask task = new GroupLoadTask(this);
        Void[] params = null;
        task.execute(params);
    }
}
