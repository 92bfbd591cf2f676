/*
 * Lets the user pick contacts, with one number for each, from a list. Contact rows come from
 * SqliteWrapper.queryContacts and are turned into ContactItem entries by aggregateBeans or
 * loadOther. They reach vtimeContacts only through setContacts on the UI thread, and
 * refreshVtimeList then queues ClearChoicesRunnable. Checking a row goes through toggleContact
 * into addResultBean, which records a ResultBean in selectedBeans and the contact id in
 * selectedIds; unchecking removes both, and preAddResultBean can replace the number stored for a
 * contact. The useSipId flag, read from the "isIDDial" extra in onCreate, decides whether a row's
 * number is its SIP id or its telephone number.
 */
package com.jaltalin.microchat.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.activity.base.MicroChatBaseActivity;
import com.jaltalin.microchat.bean.ContactListBean;
import com.jaltalin.microchat.data.SqliteWrapper;
import com.jaltalin.microchat.providers.PhoneProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectContactActivity extends MicroChatBaseActivity
{
    /**
     * Most recent number lookup; startNumberQuery replaces it and first cancels it if it is still
     * running.
     */
    ContactNumberQueryTask checkTask;
    ListView contactList;
    ContactAdapter contactAdapter;
    private EditText searchBox;
    private Button backButton;
    private Button completeButton;
    String lastSearch;
    private InputMethodManager inputMethodManager;
    Runnable loadRunnable;
    AdapterView.OnItemClickListener itemClickListener;
    Handler handler;
    /**
     * Position of the row last toggled. preAddResultBean gets no position of its own, so it adds
     * the bean for this row; -1 before any toggle.
     */
    int selectedPosition = -1;
    private View.OnClickListener buttonClickListener;
    /**
     * One ResultBean per chosen number; selectedIds holds the matching contact ids, and the two
     * lists are added to and removed from together.
     */
    ArrayList selectedBeans;
    /**
     * ContactItem rows in list order, indexed by adapter position in toggleContact and
     * addResultBean.
     */
    List vtimeContacts;
    List selectedIds;
    /**
     * Boxed flag that aggregateBeans and load unbox, so it must be set in onCreate before any load
     * runs.
     */
    Boolean useSipId;

    /**
     * The listeners and handler are built with this activity in the constructor, so they exist
     * before onCreate attaches them to views.
     */
    public SelectContactActivity()
    {
        loadRunnable = new ContactLoadRunnable(this);
        itemClickListener = new SelectContactItemClickListener(this);
        handler = new ContactListHandler(this);
        buttonClickListener = new ContactActionClickListener(this);
        selectedBeans = new ArrayList();
        vtimeContacts = new ArrayList();
        selectedIds = new ArrayList();
    }

    /**
     * Lists the numbers, and the chosen one goes to ContactChoiceDialogListener together with the contact
     * and its checkbox.
     */
    static AlertDialog createDialog(SelectContactActivity activity, String[] numbers, CheckBox box, ContactItem contact)
    {
        Log.d("SelectContactActivity", "createDialog:chk:" + box.isChecked());
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.appname);
        builder.setItems(numbers, new ContactChoiceDialogListener(activity, numbers, contact, box));
        return builder.create();
    }

    /**
     * Returns one of three kinds of result that callers must tell apart: null when the query or
     * the reading fails, the not_inquire_num string when no row matches, or an ArrayList of the
     * "number" column values. For id 12 the selection is " vcid = '12'".
     */
    private Object queryNumber(int id)
    {
        Log.d("SelectContactActivity", "开始查询联系人号码,id:" + id);
        Cursor cursor;
        try
        {
            String clause = " vcid = '" + id + "'";
            Uri numberUri = PhoneProvider.CONTENT_URI;
            ContentResolver resolver = getContentResolver();
            // If the query itself throws, no cursor exists and null is returned without reaching
            // the finally below.
            cursor = resolver.query(numberUri, null, clause, null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        try
        {
            int result_count = cursor.getCount();
            Log.d("SelectContactActivity", "查询到联系人电话列表：" + result_count);
            if ((cursor == null) || (result_count <= 0))
            {
                Log.d("SelectContactActivity", "没有查询到号码");
                Object obj = getResources().getString(R.string.not_inquire_num);
                return obj;
            }
            cursor.moveToFirst();
            ArrayList numberList = new ArrayList();
            // Rows are read from the first onward until moveToNext reports no further row, so each
            // matching number is added once, in cursor order.
            while (true)
            {
                numberList.add(cursor.getString(cursor.getColumnIndex("number")));
                Boolean result = cursor.moveToNext();
                if (result != true)
                    break;
            }
            Object result = numberList;
            return result;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Object obj = null;
            return obj;
        }
        finally
        {
            // Closes the cursor on every exit from this block, including the not-found string and
            // the error case.
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Removes only the first bean whose id matches; any other bean with the same id stays.
     */
    private void removeBean(long key)
    {
        Log.d("SelectContactActivity", "removeBean:" + key);
        Iterator iter = selectedBeans.iterator();
        while (iter.hasNext())
        {
            ResultBean inList = (ResultBean)iter.next();
            if (inList.id == key)
            {
                selectedBeans.remove(inList);
                // Stopping right after the remove keeps the iterator from advancing over a list
                // changed behind its back, which would throw ConcurrentModificationException.
                break;
            }
        }
        return;
    }

    /**
     * Needs a cursor with at least one row, which load checks. A read failure is logged, and the
     * rows built up to that point still replace the current list.
     */
    private void aggregateBeans(Cursor cursorWithBeans)
    {
        Log.d("SelectContactActivity", "aggregateBean");
        ArrayList newList = new ArrayList();
        try
        {
            cursorWithBeans.moveToFirst();
            while (true)
            {
                ContactItem contact;
                contact = new ContactItem();
                contact.selected = false;
                int old_id = cursorWithBeans.getInt(cursorWithBeans.getColumnIndex("_id"));
                int id = cursorWithBeans.getInt(cursorWithBeans.getColumnIndex("contact_id"));
                String display_name = cursorWithBeans.getString(cursorWithBeans.getColumnIndex("display_name"));
                int is_vtime = cursorWithBeans.getInt(cursorWithBeans.getColumnIndex("is_vtime"));
                int is_online = cursorWithBeans.getInt(cursorWithBeans.getColumnIndex("is_online"));
                String sip_id = cursorWithBeans.getString(cursorWithBeans.getColumnIndex("sip_id"));
                String sip_tel = cursorWithBeans.getString(cursorWithBeans.getColumnIndex("sip_tel"));

                // Wrap the row in a bean and add it to the list
                contact.contact = new ContactListBean(old_id, id, display_name, is_vtime, is_online, sip_id, sip_tel);
                // phoneNumber is the number that gets chosen for the contact, so it follows
                // useSipId, while displayName is the telephone number in both modes.
                if (useSipId)
                    contact.phoneNumber = sip_id;
                else
                    contact.phoneNumber = sip_tel;
                contact.displayName = sip_tel;
                newList.add(contact);
                Boolean status = cursorWithBeans.moveToNext();
                Boolean last = Boolean.valueOf(true);
                // moveToNext's result is autoboxed through Boolean.valueOf, so when true it is the
                // same cached instance as last; the loop stops at the first false.
                if (status != last)
                    break;
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursorWithBeans != null)
                cursorWithBeans.close();
        }
        // Runs after the finally, so the list is replaced even when reading stopped early.
        setContacts(newList, false);
        return;
    }

    /**
     * The adapter reads vtimeContacts on the UI thread, so the loader threads change it there.
     */
    final void setContacts(final List rows, final boolean append)
    {
        // The change happens only when the UI thread runs this Runnable, so right after
        // setContacts returns on a background thread vtimeContacts may still hold the old rows.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                // Replacing clears the list first; appending keeps the existing rows and adds the
                // new ones after them.
                if (!append)
                    vtimeContacts.clear();
                vtimeContacts.addAll(rows);
            }
        });
    }

    /**
     * Builds rows whose number and display name both come from the "number" column and appends
     * them after the current rows. An empty cursor makes the first read throw, which is caught and
     * leaves the list empty, so nothing is appended or refreshed.
     */
    static void loadOther(SelectContactActivity activity, Cursor cursor)
    {
        Log.d("SelectContactActivity", "loadOther." + cursor.getCount());
        List otherList = new ArrayList();
        try
        {
            cursor.moveToFirst();
            do
            {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                ContactItem contact = new ContactItem();
                contact.selected = false;
                String display_name = cursor.getString(cursor.getColumnIndex("display_name"));
                int is_vtime = cursor.getInt(cursor.getColumnIndex("is_vtime"));
                int is_online = cursor.getInt(cursor.getColumnIndex("is_online"));
                String sip_id = cursor.getString(cursor.getColumnIndex("sip_id"));
                cursor.getString(cursor.getColumnIndex("sip_tel"));
                String number = cursor.getString(cursor.getColumnIndex("number"));
                // Rows without a contact id use their own row id for both ids
                contact.contact = new ContactListBean(id, id, display_name, is_vtime, is_online, sip_id, number);
                contact.phoneNumber = number;
                contact.displayName = number;
                otherList.add(contact);
            }
            while (cursor.moveToNext());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        if (otherList.size() <= 0)
        {
            Log.d("SelectContactActivity", "没有其它号码了.");
        }
        else
        {
            // The append is done on the UI thread.
            activity.setContacts(otherList, true);
            activity.refreshVtimeList();
        }
    }

    static void toggleContact(SelectContactActivity activity, CheckBox box, int position)
    {
        // The state is read as it stands after the click: unchecked means the user is removing a
        // selection, checked means adding one.
        boolean checked = box.isChecked();
        activity.selectedPosition = position;
        ContactItem item = (ContactItem)activity.contactAdapter.getItem(position);
        // Kept as a boxed Integer so that selectedIds.remove below resolves to remove(Object) and
        // deletes the id, not the element at that index.
        Integer contactId = item.contact.id;
        if (!checked)
        {
            Log.d("SelectContactActivity", "之前已经选中，现在取消，");
            if (activity.selectedIds.contains(contactId))
            {
                Log.d("SelectContactActivity", "selectedId:" + contactId);
                activity.selectedIds.remove(contactId);
                activity.removeBean((long)contactId.intValue());
                box.setChecked(false);
                ((ContactItem)activity.vtimeContacts.get(position)).selected = false;
            }
            else
            {
                Log.d("SelectContactActivity", "box is not checked.");
            }
        }
        else
        {
            Log.d("SelectContactActivity", "原来没有选中，需要弹出选择");
            String number = item.phoneNumber;
            // A missing number or the literal text "null" leaves the row unchecked and adds
            // nothing.
            if (!TextUtils.isEmpty(number) && !"null".equals(number))
            {
                if (activity.addResultBean(item.phoneNumber, position))
                {
                    box.setChecked(true);
                    activity.contactAdapter.notifyDataSetChanged();
                }
                else
                {
                    // addResultBean returns false for a number that is already chosen, after
                    // marking the item selected, so the mark is undone here.
                    box.setChecked(false);
                    ((ContactItem)activity.vtimeContacts.get(position)).selected = false;
                    activity.contactAdapter.notifyDataSetChanged();
                }
            }
            else
            {
                Log.d("SelectContactActivity", "此人无号码。" + item.contact);
                box.setChecked(false);
            }
        }
    }

    /**
     * A new ContactNumberQueryTask is made on every call because an AsyncTask instance can be
     * executed only once; cancel(true) may interrupt the one still running.
     */
    static void startNumberQuery(SelectContactActivity activity, ContactItem contact, CheckBox box)
    {
        if (activity.checkTask == null)
        {
            activity.checkTask = new ContactNumberQueryTask(activity);
            activity.checkTask.execute(contact, box);
        }
        else
        {
            // Cancel a query that is still running before starting a new one
            if (activity.checkTask.getStatus() != AsyncTask.Status.FINISHED)
                activity.checkTask.cancel(true);
            activity.checkTask = new ContactNumberQueryTask(activity);
            activity.checkTask.execute(contact, box);
        }
    }

    /**
     * Each bean is checked for the same number before the same contact, so a duplicate number
     * stops everything with a toast and leaves the box as it is. A bean of the same contact gets
     * its number replaced in place; otherwise a new bean is added for selectedPosition, which must
     * still be this contact's row. Every path that continues checks the box and makes the item
     * show the chosen number.
     */
    static void preAddResultBean(SelectContactActivity activity, String number, ContactItem contact, CheckBox box)
    {
        Iterator iter = activity.selectedBeans.iterator();
        boolean updated = false;
        while (iter.hasNext())
        {
            ResultBean bean = (ResultBean)iter.next();
            if (bean.number.equals(number))
            {
                showToast(activity, activity.getText(R.string.add_repeat_confmember).toString());
                return;
            }
            if (bean.id == contact.contact.id)
            {
                bean.number = number;
                Log.d("SelectContactActivity", "原来已经选中号码，现在更新。");
                updated = true;
                break;
            }
        }
        if (!updated)
        {
            Log.d("SelectContactActivity", "preAddResultBean.现在需要添加号码。");
            activity.addResultBean(number, activity.selectedPosition);
        }
        box.setChecked(true);
        contact.phoneNumber = number;
        activity.contactAdapter.notifyDataSetChanged();
    }

    private boolean addResultBean(String string, int index)
    {
        boolean result = true;
        // The item is marked selected before the duplicate check, so a false result leaves the
        // mark for the caller to undo. On success the bean takes the contact's id, display name
        // and flags along with the given number, and the id goes into selectedIds.
        ContactItem contact = (ContactItem)vtimeContacts.get(index);
        contact.selected = result;
        ContactListBean contactBean = contact.contact;
        Log.d("SelectContactActivity", "raw contact telNumber&sipid:" + string + " cb:" + contactBean);
        Iterator iter = selectedBeans.iterator();
        while (iter.hasNext())
            if (((ResultBean)iter.next()).number.equals(string))
            {
                showToast(this, getText(R.string.add_repeat_confmember).toString());
                result = false;
                return result;
            }
        int is_vtime = contactBean.isVtime;
        int is_online = contactBean.isOnline;
        ResultBean bean = new ResultBean(contactBean.id, contactBean.displayName, string, is_vtime, is_online);
        Log.d("SelectContactActivity", "bean:" + bean);
        selectedBeans.add(bean);
        selectedIds.add(Integer.valueOf(contactBean.id));
        return true;
    }

    /**
     * Static access to the private queryNumber for code that holds only the activity.
     */
    static Object queryNumberFor(SelectContactActivity activity, int id)
    {
        return activity.queryNumber(id);
    }

    final void refreshContactList()
    {
        Log.d("SelectContactActivity", "refreshContactList");
        // Each call starts a separate plain thread.
        new Thread(new ContactQueryRunnable(this)).start();
    }

    /**
     * When nothing is found the list is emptied. Only when numbers are used instead of SIP
     * ids does it schedule the other-number load after 300 ms and send message 1.
     */
    static void load(SelectContactActivity activity, String where)
    {
        Log.d("SelectContactActivity", "load.where:" + where);
        Cursor cursor = null;
        try
        {
            // A non-empty cursor goes to aggregateBeans, which closes it itself; an empty or null
            // result clears the list, so old rows never survive a load.
            cursor = SqliteWrapper.queryContacts(activity, where);
            if ((cursor != null) && (cursor.getCount() > 0))
                activity.aggregateBeans(cursor);
            else
                activity.setContacts(new ArrayList(), false);
            // Queued after the setContacts runnable, so the choices are cleared once the new rows
            // are in place.
            activity.refreshVtimeList();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        if (!activity.useSipId)
        {
            activity.handler.postDelayed(new ContactSyncStarter(activity), 300L);
            Message message = activity.handler.obtainMessage();
            message.what = 1;
            activity.handler.sendMessage(message);
        }
    }

    final void refreshVtimeList()
    {
        // The size is read on the calling thread and may come before a setContacts that is still
        // queued. ClearChoicesRunnable is queued behind that update, so on the UI thread it runs
        // after it.
        Log.d("SelectContactActivity", "vtimeList.size：" + vtimeContacts.size());
        runOnUiThread(new ClearChoicesRunnable(this));
    }

    @Override
    protected final void initData()
    {
        backButton = ((Button)findViewById(R.id.chkcontact_btn_back));
        completeButton = ((Button)findViewById(R.id.chkcontact_btn_complete));
        contactList = ((ListView)findViewById(R.id.chkcontact_lsv));
        searchBox = ((EditText)findViewById(R.id.chkcontact_edt_search));
        // contentLayout is not declared in this class, so it is a field of the base activity.
        contentLayout = ((FrameLayout)findViewById(R.id.adsence_frm));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d("SelectContactActivity", "onCreate");
        // setContentView has to come before initData, which looks up the views in this layout.
        setContentView(R.layout.checkcontact);
        Intent callIntent = getIntent();
        // The extra defaults to true, so without it rows use SIP ids.
        useSipId = Boolean.valueOf(callIntent.getBooleanExtra("isIDDial", true));
        initData();
        inputMethodManager = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
        contactAdapter = new ContactAdapter(this, this);
        contactList.setAdapter(contactAdapter);
        backButton.setOnClickListener(buttonClickListener);
        completeButton.setOnClickListener(buttonClickListener);
        // The adapter is attached before loading starts, and useSipId is already set for building
        // the rows.
        refreshContactList();
        contactList.setItemsCanFocus(false);
        // Multiple choice lets several rows stay checked at once.
        contactList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        contactList.setOnItemClickListener(itemClickListener);
        TextWatcher textWatcher = new ContactSearchWatcher(this);
        searchBox.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        searchBox.clearFocus();
        // Flag 1 is InputMethodManager.HIDE_IMPLICIT_ONLY, so the keyboard is hidden only if it
        // was not shown explicitly.
        inputMethodManager.hideSoftInputFromWindow(searchBox.getWindowToken(), 1);
    }
}
