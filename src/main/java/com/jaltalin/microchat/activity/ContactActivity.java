/*
 * Shows the phone's contacts in a list and marks the ones the server reports as chat users. Two
 * paths fill the local ContactProvider table. loadLocalMobiles rebuilds the table from the system
 * phone book and sends every phone number to the server. refreshLocalMobiles resends only the
 * numbers already stored in the table. Both then go through matchMobilesOnServer, refreshFriends
 * and updateLocalContacts, and report their outcome through an ActionResult code, while searches
 * run as ContactQueryTask instances gated by searchState and a delayed periodicRefresh is posted
 * in onResume and removed in onPause.
 */
package com.jaltalin.microchat.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.jaltalin.microchat.AppContext;
import com.jaltalin.microchat.CodedException;
import com.jaltalin.microchat.R;
import com.jaltalin.microchat.action.ActionResult;
import com.jaltalin.microchat.activity.base.MicroChatBaseActivity;
import com.jaltalin.microchat.bean.ContactBean;
import com.jaltalin.microchat.config.ConfigStore;
import com.jaltalin.microchat.data.NetUtils;
import com.jaltalin.microchat.providers.ContactProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class ContactActivity extends MicroChatBaseActivity {
    private final static String TAG = "ContactActivity";
    /**
     * Accepts an optional +86 prefix, then 1, two digits from the listed ranges and eight more
     * digits, eleven digits in all. For example, 13812345678 matches through 3[0-9]. 14012345678
     * fails because the digit after the leading 1 must be 3, 5 or 8.
     */
    public final static Pattern PHONE_NUMBER_PATTERN = Pattern
            .compile("^(\\+86)?1(3[0-9]|5[0-35-9]|8[025-9])\\d{8}$");
    InputMethodManager inputMethodManager;
    Button leftButton;
    Button rightButton;
    private ImageView leftImageView;
    private ImageView rightImageView;
    private EditText searchEditText;
    private ListView contactListView;
    /**
     * Chooses the query type handed to ContactQueryTask, both in onCreate and in startSearch: true
     * sends 0 and false sends 1.
     */
    boolean sipOnly = false;
    List contactList = new ArrayList();
    List mobileList = new ArrayList();
    ContactListAdapter contactAdapter;
    String searchKeyword = null;
    ContentResolver contentResolver;
    // 0 when no search is running
    int searchState = 0;
    boolean isFirstTime = true;
    /**
     * 1000 * 40 is 40000 milliseconds, that is 40 seconds.
     */
    long searchTimeout = 1000 * 40;
    ProgressDialog loadingDialog;
    ContactQueryTask searchTask;
    /**
     * Created while the activity is constructed on the main thread, so it posts to that thread's
     * looper. onResume and onPause use it to schedule and cancel periodicRefresh.
     */
    Handler handler = new Handler();
    Runnable periodicRefresh = new ContactRefreshStarter(this);
    
    private View.OnClickListener clickListener = new ContactActivityClickListener(this);
    
    /* Copies the system contacts into the local contact table; returns null on failure. */
    private Object replaceLocalContacts(Cursor cursor) {
        Log.d(TAG, "将原始联系人更新到数据库中。");
        try {
            //remove all data 
            int removeCount =contentResolver.delete(ContactProvider.CONTENT_URI, null, null);
            Log.d(TAG, "删除所有数据成功。共："+ removeCount);
            
            // Precondition: the cursor must hold at least one row, because the do/while reads a
            // row before it checks for the next one. loadLocalMobiles calls this only when
            // getCount() is above zero. The cursor is closed in finally whether or not the copy
            // succeeds.
            cursor.moveToFirst();
            // One ContentValues per row is sized from getCount(), so all rows go in with a single
            // bulkInsert. sip_id and sip_tel are not set here; updateLocalContacts fills them
            // after a server match.
            ContentValues[] valuesArray = new ContentValues[cursor.getCount()];
            int index = 0;
            do {
                ContentValues values = new ContentValues();
                int cid= cursor.getInt(cursor.getColumnIndex("_id"));
                String displayName = cursor.getString(cursor
                        .getColumnIndex("display_name"));
                values.put("contact_id", Integer.valueOf(cid));
                values.put("display_name", displayName);
                values.put("is_online", Integer.valueOf(0));
                values.put("is_vtime", Integer.valueOf(0));
                valuesArray[(index++)] = values;
                
            } while (cursor.moveToNext());
            int insertCount=contentResolver.bulkInsert(ContactProvider.CONTENT_URI,valuesArray);
            Log.d(TAG, "共插入："+ insertCount +"数据。");
            // Any non-null value tells the caller the copy succeeded; null means an exception was
            // printed.
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            cursor.close();
        }
    }
    
    /* Starts a new search unless one is still running. */
    static void startSearch(ContactActivity activity, String keyword) {
        // searchState must be 0, otherwise the request is only logged and dropped, not queued.
        // searchTask must already exist, which onCreate ensures.
        if (activity.searchState == 0) {
            int type = activity.sipOnly ? 0 : 1;
            // An older task that is still pending or running is cancelled before its replacement
            // is executed with the type and keyword.
            if (activity.searchTask.getStatus() != AsyncTask.Status.FINISHED) {
                activity.searchTask.cancel(true);
            }
            activity.searchTask = new ContactQueryTask(activity);
            activity.searchTask.execute(Integer.valueOf(type), keyword);
        } else {
            Log.d(TAG, "正在搜索，需要搜索完成后才可进行下一次搜索。");
        }
    }
    
    /**
     * Result codes: 0 means success, -100 no phone rows, -2 a read failure and -1 no usable
     * number. matchMobilesOnServer may then overwrite the code with 1, -1, -3 or -4. The database
     * work and the server call all run synchronously inside this method.
     */
    final ActionResult loadLocalMobiles() {
        
        Log.d(TAG, "initLocalMobiles");
        ActionResult  result = new ActionResult();
        result.setResultCode(0);
        result.setResultMessage(getResources().getString(R.string.select_sucess));
        
        List<String> mobileList = new ArrayList<String>();
        List<ContactBean> matchList = new ArrayList<ContactBean>();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,  null, null, null);
            
            if (cursor == null || (cursor.getCount() == 0)) {
            	  Log.d(TAG, "系统当前没有联系人。");
            	  result.setResultCode(-100);
            	  result.setResultMessage(getResources().getString(R.string.contact_null));
            	  return result;
                
            }
            cursor.moveToFirst();
            do {
            	// data1 is the column that holds the number in the Phone table.
            	String mobile = cursor.getString(cursor.getColumnIndex("data1"));
                // Inside a do/while, continue jumps to the moveToNext() condition, so skipped rows
                // still advance the cursor. The literal text "null" is treated like an empty
                // value.
                if (TextUtils.isEmpty(mobile)|| "null".equals(mobile)) {
                	continue;
                 } 
                    int cid = cursor.getInt(cursor.getColumnIndex("contact_id"));
                    // id -1 means the bean is not tied to a local row yet. The later update finds
                    // rows by cid alone, so cid and the number are the parts that count.
                    ContactBean localBean = new ContactBean(-1, cid, "", 0, 0,"", mobile);
                    mobileList.add(mobile);
                    matchList.add(localBean);
           
                 
            } while (cursor.moveToNext());
        } catch (Exception e) {
        	  String err = e.getMessage();
              result.setResultMessage(getResources().getString(R.string.match_num_err)+ err);
              result.setResultCode(-2);
               Log.d(TAG, "查询要匹配的手机号出错：" + err);     
               return result;
            
        } finally {
        	if (cursor != null) {
            	cursor.close();
            }
        }
            
        Log.d(TAG, "共查询到系统联系人号码个数：" + mobileList.size());
        if (mobileList.size() > 0) {
        	
          // The table is rebuilt before matching because updateLocalContacts finds rows by
          // contact_id, so the fresh rows must already be in place.
          Log.d(TAG, "存储本地记录，刷新微谈联系人状态。");
          Cursor contactsCursor = contentResolver.query(
                        ContactsContract.Contacts.CONTENT_URI, null, null,
                        null, null);
               if (contactsCursor != null && contactsCursor.getCount()>0) {
                    replaceLocalContacts(contactsCursor);
                }
               else{
                   Log.d(TAG, "系统联系人中没有数据.");
               }
          
            matchMobilesOnServer(mobileList, matchList,result);
                
            
             
        } else {
        	result.setResultCode(-1);
        	result.setResultMessage(getResources().getString(R.string.available_contact_null));
        }
        return result;
       
    }
    
    /**
     * Sends all numbers in one queryFriends call and maps the JSON reply onto result. State 0
     * passes the data array to refreshFriends, state -1 sets code 1, and any other state leaves
     * the caller's code and message unchanged. A CodedException gives -3, a null or empty reply
     * gives -1, and a parse exception gives -4.
     */
    private void matchMobilesOnServer(List lstMobile, List lstContact, ActionResult result) {
        Log.d(TAG, "mobileMatcher:");


        String json = null;
        try {
            json = NetUtils.getInstance().queryFriends(lstMobile);
        } catch (CodedException e) {
            String err = e.getMessage();
            result.setResultCode(-3);
            result.setResultMessage(getResources().getString(R.string.match_server_err)+ e.getCode()+ getResources().getString(R.string.err_message) + err);
            Log.e(TAG, "到服务器匹配失败，失败代码：" + e.getCode() + " 错误信息" + err);
            return;
        }
        if (json != null && !"".equals(json)) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                switch (jsonObj.getInt("state")) {
                    case -1:
                        Log.d(TAG, "匹配返回数据为空.");
                        result.setResultCode(1);
                        result.setResultMessage("匹配返回数据为空.");
                        break;
                    case 0:
                        JSONArray jsonArray = jsonObj.getJSONArray("data");
                        refreshFriends(jsonArray, lstContact,result);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                String err = e.getMessage();
                result.setResultCode(-4);
                result.setResultMessage(getResources().getString(R.string.update_data_err)+ err);
                Log.e(TAG, "更新本地数据失败：" + err);
            }
        } else {
        	 result.setResultCode(-1);
             result.setResultMessage("验证异常，服务器返回数据为空。");
            Log.e(TAG,"验证异常，服务器返回数据为空");
          
        }
    }
    
    
    
    
    /**
     * Scans lstContact in order and stops at the first bean whose number equals the server's. Only
     * that bean yields a new entry, flagged with is_vtime 1 and carrying the server's online
     * status and SIP id. If two contacts share a number, the second stays unmatched. Each server
     * entry costs one pass over the list.
     */
    private static void matchSipContact(String sipTel, String sipId,int sipOnline, List lstContact, List matchList) {
        
        Log.d(TAG, "matchMobileAndSip");
        Iterator iter = lstContact.iterator();
        while (iter.hasNext()) {
            ContactBean bean = (ContactBean)iter.next();
          
            if(bean.sipTel.equals(sipTel)){
                    ContactBean entity = new ContactBean(bean.id, bean.cid,bean.displayName, 1, sipOnline, sipId, sipTel);
                    Log.d(TAG, "匹配到微谈联系人。" +entity);
                    matchList.add(entity);
                    break;
           }
            
        }
    }
    
    /**
     * One ContentValues is reused for every row, and all four keys are overwritten on each pass,
     * so no value carries over from one contact to the next. The where clause picks rows by the
     * bean's cid. Exceptions are only logged, so callers never see a failure from here.
     */
    private void updateLocalContacts(List lstContact) {
        Log.d(TAG, "updateDBContacts");
        try {
            ContentValues values = new ContentValues();
            Iterator iter = lstContact.iterator();
            while (iter.hasNext()) {
                ContactBean entity =(ContactBean) iter.next();
                String where = " contact_id = '" + entity.cid + "'";
                values.put("is_vtime", Integer.valueOf(entity.isVtime));
                values.put("is_online", Integer.valueOf(entity.isOnline));
                values.put("sip_id", entity.sipId);
                values.put("sip_tel", entity.sipTel);
                int i = contentResolver.update(ContactProvider.CONTENT_URI,values, where, null);
                if (i > 0) {
                    Log.d(TAG, "更新一条微谈联系人记录：" + entity);
 
                }
            }
 
        } catch (Exception e) {
            Log.e(TAG,"更新本地数据库失败。" +e.getMessage());
        }
    	
    }
    /* refresh friends. */
    private void refreshFriends(JSONArray jsonArray, List lstContact,ActionResult result) {
        Log.d(TAG, "refreshFriend");
        List matchList = new ArrayList();
        JSONObject friend = null;
        int count = jsonArray.length();
        int i = 0;
        try {
            while (i < count) {
                friend = jsonArray.getJSONObject(i);
                Log.d(TAG, "json;" + friend);
                String tel = friend.getString("membername");
                String sipId = friend.getString("name");
                int onLine = friend.getInt("status");
                matchSipContact(tel, sipId,onLine,lstContact, matchList);
                i = i + 1;
            }
        } catch (JSONException e) {
            String err = e.getMessage();
            Log.e(TAG, "没有找到可以匹配的手机号。" + err);
            result.setResultCode(-4);
            result.setResultMessage(getResources().getString(R.string.fail_to_match_num)+ err);
     
        }
        if (matchList.size() > 0) {
            try {
                updateLocalContacts(matchList);
            } catch (Exception ex) {
                String err = ex.getMessage();
                result.setResultCode(-4);
                result.setResultMessage(getResources().getString(R.string.update_data_err)+ err);
                Log.e(TAG, "更新本地数据库失败。" + err);
            }
        } else {
            Log.d(TAG, "没有微谈联系人。");
            result.setResultCode(-4);
            result.setResultMessage(getResources().getString(R.string.obtain_contact_err));
        }
    }
    
    /* Fills the list from the local contact table; returns null on failure. */
    static Object loadContactsFromCursor(Cursor cursor,
            List contacts) {
        
        Log.d(TAG, "查询联系人数：" + cursor.getCount());
        // The list is emptied first and filled in place, so on success the returned object is the
        // list that was passed in. On failure the caller gets null, and the list holds only the
        // rows read before the error.
        contacts.clear();
        try {
            cursor.moveToFirst();
            do {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                
                int cid = cursor.getInt(cursor.getColumnIndex("contact_id"));
                String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
                int isVtime = cursor.getInt(cursor.getColumnIndex("is_vtime"));
                int isOnline = cursor.getInt(cursor.getColumnIndex("is_online"));
                String sipid = cursor.getString(cursor.getColumnIndex("sip_id"));
                String siptel = cursor.getString(cursor.getColumnIndex("sip_tel"));
                ContactBean entity = new ContactBean(id, cid, displayName, isVtime,isOnline, sipid, siptel);
                contacts.add(entity);
            } while (cursor.moveToNext());
            return contacts;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return null;
    }
    
    /**
     * The refresh work runs on a new background thread through a fresh ContactRefreshStarter,
     * separate from the periodicRefresh instance that the handler schedules.
     */
    static void startContactSync(ContactActivity activity) {
        new Thread(new ContactRefreshTask(new ContactRefreshStarter(activity))).start();
    }

    /* Rebuilds the local table from the phone book and matches it with the server, off the UI thread. */
    static void reloadContacts(ContactActivity activity) {
        new Thread(new ContactReloadTask(activity)).start();
    }
    
    /**
     * Unlike loadLocalMobiles, this neither reads the phone book nor rebuilds the table; it
     * resends the sip_tel numbers already stored locally. Rows inserted by replaceLocalContacts
     * carry no sip_tel of their own, so only rows filled in by an earlier match contribute. With
     * none, it returns -1 with fail_to_match_num and never contacts the server.
     */
    final ActionResult refreshLocalMobiles() {
        Log.d(TAG, "refreshLocalMobiles2");
        ActionResult  result = new ActionResult();
        result.setResultCode(0);
        result.setResultMessage(getResources().getString(R.string.update_suc));
        List<String> mobileList = new ArrayList<String>();
        List<ContactBean> matchList = new ArrayList<ContactBean>();
        Cursor cursor = null;
       
        try {
            cursor = contentResolver.query(ContactProvider.CONTENT_URI, null, null, null, null);
            
            // moveToFirst() inside the check also rejects a cursor that cannot be positioned. The
            // call on the next line positions the cursor on the same first row again.
            if (cursor == null ||cursor.getCount() <= 0||!(cursor.moveToFirst())) {
            	Log.d(TAG, "没有查询到号码。");
            	result.setResultCode(-1);
            	result.setResultMessage(getResources().getString(R.string.not_inquire_num));
            	return result;
            }
            cursor.moveToFirst();
            do {
                String mobile = cursor.getString(cursor.getColumnIndex("sip_tel"));
                
                // Same rule as in loadLocalMobiles: continue still reaches moveToNext(), so the
                // cursor keeps advancing.
                if (TextUtils.isEmpty(mobile)|| "null".equals(mobile)) {
                    continue;
                 } 
                
                    int cid = cursor.getInt(cursor.getColumnIndex("contact_id"));
                    ContactBean localBean = new ContactBean(-1, cid, "", 0, 0,"", mobile);
                    mobileList.add(mobile);
                    matchList.add(localBean);
                
            } while (cursor.moveToNext());
         } catch (Exception e) {
        	 	String err = e.getMessage();
                result.setResultMessage(getResources().getString(R.string.match_num_err)+err);
                result.setResultCode(-2);
        	 	Log.d(TAG, "查询要匹配的手机号出错：" + err);
        	 	return result;
        	 	
        }finally {
        	if (cursor != null) {
            	cursor.close();
            }
        }
 
        if (mobileList.size() > 0) {
            matchMobilesOnServer(mobileList, matchList,result);
 
        } else {
        	Log.d(TAG, "没有找到可以匹配的手机号。");
        	result.setResultCode(-1);
        	result.setResultMessage(getResources().getString(R.string.fail_to_match_num));
        }
        return result;
        
    }
    
    /* Stores that the first run is over. */
    static void clearFirstTimeFlag(ContactActivity activity) {
        activity.isFirstTime = false;
        // onCreate reads the same is_first_time key with a default of true, so the flag stays true
        // until this method has run once. commit() follows the put so the change is stored.
        ConfigStore settings = AppContext.getInstance().getSettings();
        settings.putBoolean("is_first_time", activity.isFirstTime);
        settings.commit();
    }
    
    @Override
    protected final void initData() {
        // Only looks up views into fields, including contentLayout. onCreate attaches listeners
        // and resources to these fields right after this call, so they must be set here.
        leftButton = ((Button) findViewById(R.id.topdoutitle_btn_cl));
        leftButton.setEnabled(true);
        rightButton = ((Button) findViewById(R.id.topdoutitle_btn_cr));
        rightButton.setEnabled(false);
        leftImageView = ((ImageView) findViewById(R.id.title_img_left));
        rightImageView = ((ImageView) findViewById(R.id.title_btn_right));
        contactListView = ((ListView) findViewById(R.id.contact_lsv));
        searchEditText = ((EditText) findViewById(R.id.contact_edt_search));
        contentLayout = ((FrameLayout) findViewById(R.id.adsence_frm));
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        Log.d(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode
                + "data:" + data);
        if (requestCode == 19871211 && resultCode == RESULT_OK) {
            // the flag is read but not used
            boolean changed = AppContext.contactsChanged;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "contactActivity oncreate.");
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.contact);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        contentResolver = getContentResolver();
        // Must run after setContentView, because findViewById only finds views in the inflated
        // layout.
        initData();
        leftImageView.setBackgroundResource(R.drawable.loading_bkg);
        rightImageView.setBackgroundResource(R.drawable.add_bkg);
        leftButton.setText(R.string.allcontact);
        rightButton.setText(R.string.microchatcontact);
        leftImageView.setOnClickListener(clickListener);
        rightImageView.setOnClickListener(clickListener);
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        contactListView.setOnItemClickListener(new ContactItemClickListener(this));
        searchEditText.addTextChangedListener(new ContactSearchTextWatcher(this));
        ContactListAdapter adp = new ContactListAdapter(this, this);
        contactAdapter = adp;
        contactListView.setAdapter(contactAdapter);
        isFirstTime = AppContext.getInstance().getSettings()
                .getBoolean("is_first_time", true);
        // Marked busy before the first query so startSearch will not start another search in the
        // meantime. The second parameter stays null, so this first query runs without a keyword.
        searchState = 1;
        Object[] taskParams = new Object[2];
        int i = this.sipOnly ? 0 : 1;
        taskParams[0] = Integer.valueOf(i);
        searchTask = new ContactQueryTask(this);
        searchTask.execute(taskParams);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // Hides the soft keyboard and cancels the pending refresh, so nothing stays scheduled
        // while the activity is not in front.
        inputMethodManager.hideSoftInputFromWindow(
                searchEditText.getWindowToken(), 0);
        handler.removeCallbacks(periodicRefresh);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        if (inputMethodManager.isActive()) {
            Log.d(TAG, "imm isActive");
        }
        Log.d(TAG, "onresume:thread:" + Thread.currentThread());
        // Removing the callback first keeps at most one pending copy of periodicRefresh. It then
        // fires 10000 ms, that is 10 s, after each resume.
        handler.removeCallbacks(periodicRefresh);
         handler.postDelayed(periodicRefresh, 10000L);
    }
    
 
    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }
}
