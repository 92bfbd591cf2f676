/*
 * Lets the user create a new contact or edit an existing one, storing a main contact row, an
 * optional detail row and a set of typed number, web and mail rows through the app's content
 * providers. onCreate binds the views through initData and prepares the free type slots. When the
 * intent asks for editing and carries a contact id, it starts loadRunnable on a new thread.
 * loadContact queries the three tables and posts messages whose objects match what setContact,
 * loadExistingPhones and setContactInfo cast. Extra rows are added through addInputRow, which
 * stores each row's PhoneFieldHolder under a shared running index and marks its type taken in the
 * matching slot map. On completion, saveNewContact or saveEditedContact turns the form into
 * ContentProviderOperation batches, comparing rows with the mobileValues, webValues and mailValues
 * read at load time, and finishes with RESULT_OK carrying the contact URI.
 */
package com.jaltalin.microchat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.activity.base.MicroChatBaseActivity;
import com.jaltalin.microchat.providers.ContactDetailProvider;
import com.jaltalin.microchat.providers.PhoneProvider;
import com.jaltalin.microchat.data.ContactSearchText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 新增或修改联系人界面。
 */
public class AddContactActivity extends MicroChatBaseActivity {

	TextView titleText, nameText;
	private Button backButton;	//用于返回按钮
	EditText familyNameEdit, lastNameEdit, englishNameEdit;
	Button completeButton, groupButton, addOtherButton, birthdayButton;
	Spinner genderSpinner;
	EditText mobileEdit, homeAddrEdit, companyAddrEdit, companyNameEdit, positionEdit,
	        departEdit,
	        qqEdit, msnEdit, memoEdit;
	EditText lunarBirthEdit;
	/**
	 * Filled in initData with the tagged type inputs. Index and type id differ after index 7:
	 * index 8 holds type 11 and index 11 holds type 16.
	 */
	EditText[] typeEdits;
	/**
	 * Keys are the type ids 1–8, 11–13 and 16–21. A value is null when no view carries the tag,
	 * and onCreate checks for that before prefilling.
	 */
	HashMap typeEditMap; // 用于存放号码类型与其输入框构成的哈希表
	ImageView addNumberButton, addWebButton, addMailButton;
	LinearLayout contentLayout2, companyLayout, otherLayout;
	private LinearLayout phoneLayout, webLayout;
	LinearLayout mailLayout;
	/**
	 * Read from the intent extra "mode"; it stays -1 when the extra is absent, and only 4352
	 * switches onCreate to editing.
	 */
	int mode = -1; // 当前的模式
	int contactId = -1; // 当前的联系人id（如果是编辑模式）
	/**
	 * Starts with the add_company and add_memo labels. Each label is removed when its section
	 * becomes visible, and addOtherButton is hidden once the list is empty.
	 */
	ArrayList availableGroups = new ArrayList(); // 组列表

	CharSequence[] groupNames; // 用于显示组列表

	/**
	 * Created on first use by showGroupDialog and then reused, so each showing replaces the item
	 * list set the time before.
	 */
	AlertDialog.Builder dialogBuilder;
	LayoutInflater inflater;
	Resources resources;
	ContentResolver resolver;
	String[] phoneTypeNames; // 保存号码类型名称的数组

	HashMap unusedMap = new HashMap();

	/**
	 * Holds the last detail row read by loadContact, or null when the contact has none.
	 * saveEditedContact uses it to choose between inserting, updating and deleting the detail row.
	 */
	com.jaltalin.microchat.bean.ContactDetail contactDetail;
	/**
	 * URI of the main contact row. loadContact sets it in edit mode when the row exists, and the
	 * insert in saveNewContact sets it for a new contact. saveEditedContact refuses to run while
	 * it is null.
	 */
	Uri contactUri = null;
	
	/**
	 * Date used by the picker. The month is zero-based, as DatePickerDialog expects, so
	 * updateBirthdayText adds one and onPrepareDialog subtracts one.
	 */
	int birthYear=1990,birthMonth=1,birthDay=1;
	/**
	 * Receives the messages that loadContact posts from its worker thread.
	 */
	Handler handler = new AddContactHandler(this);
	//放置手机类型组件的线性布局中，所包含的所有组合框。
	HashMap mobileFields = new HashMap();//号码所在组件
	HashMap webFields = new HashMap();//网页所在组件
	HashMap mailFields = new HashMap();//邮件所在组件
	/**
	 * Keyed by type id, holding the PhoneBean read in loadContact. A missing key means saving a
	 * non-empty row of that type produces an insert instead of an update.
	 */
	HashMap mobileValues = new HashMap();//号码的值及类型
	HashMap webValues = new HashMap();//网页地址的值及类型
	HashMap mailValues = new HashMap();//邮箱地址的值及类型
	/**
	 * Filled by removeStoredPhone. saveEditedContact adds a delete for each entry before the row
	 * operations.
	 */
	ArrayList removedPhones = new ArrayList();//编辑时被删除的行原有的号码
	/**
	 * Shared by the mobile, web and mail maps, so no two rows get the same key even across
	 * sections. addInputRow increments it after each row.
	 */
	Integer nextFieldIndex = Integer.valueOf(0); //记录当前内容。之所以为整型，是要用于下面的数据接口。
	int[] typeUsed = new int[9];//保存已经出现的组件类型
	 //本表用于保存可用的号码类型。它在initData中初始化。
	TreeMap mobileTypeSlots = new TreeMap();
	TreeMap webTypeSlots = new TreeMap();
	TreeMap mailTypeSlots = new TreeMap();
	
	TextWatcher nameWatcher = new NameTextWatcher(this);
	View.OnClickListener clickListener = new ButtonClickListener(this);
	
	/**
	 * Walks the slots in ascending key order and returns the first key whose value is -1; when
	 * none is free it returns defaultType. For mobile slots {2:0, 3:-1, 4:-1} the result is 3.
	 * When the default is returned, addInputRow stores it as a taken key, so every later call
	 * returns it again.
	 */
	private static int findFreeType(TreeMap slots,int defaultType)
	{
		int v=defaultType;
		for (Map.Entry entry : (Set<Map.Entry>) slots.entrySet())
		{
			if ((Integer)entry.getValue() == -1)
			{
				v = (Integer)entry.getKey();
				Log.d("AddContactActivity", "计算得到的类型为:"+v);
				break;
			}
		 
		}
		return v;
	}
	//添加上底层，以用于收集输入。
	final void addInputRow(int typeId,String inputValue,TreeMap slots,LinearLayout ll,HashMap map,String typeName)
	{
		// Builds one row from contact_add_item: a label showing typeName, an input prefilled with
		// inputValue, and a remove button. The type is marked taken in slots before the row is
		// shown, so the next findFreeType call skips it.
		Log.d("AddContactActivity", "addLayout,typeIdx:"+typeId+" number:"+inputValue+" typeName:"+typeName);
		
		RelativeLayout phoneItemLayout = (RelativeLayout) inflater.inflate(
				R.layout.contact_add_item, null);
		TextView phoneTypeBtn= (TextView) phoneItemLayout
				.findViewById(R.id.mobile_label);

		ImageView btRemoveItem = (ImageView) phoneItemLayout.findViewById(R.id.mobile_btn);
		EditText mobileType = (EditText) phoneItemLayout.findViewById(R.id.mobile_type);

		PhoneFieldHolder phoneItem = new PhoneFieldHolder(this);

		phoneItem.removeButton = btRemoveItem;
		phoneItem.labelView = phoneTypeBtn;
		phoneItem.editText = mobileType;
		// The index is captured before the increment at the end, so the holder, its map key and
		// the remove listener all share one value.
		int index = nextFieldIndex.intValue();
		phoneItem.index = index;
		phoneItem.typeId = typeId;
		
		phoneTypeBtn.setText(typeName);
		mobileType.setText(inputValue);
		// Marking the type also adds it as a new key when typeId is a fallback outside the slot
		// range, such as 9 for numbers.
		slots.put(typeId, 0);

		map.put(nextFieldIndex, phoneItem);
		
		// The listener receives the same map, index and slots that hold this row's entries.
		phoneItem.removeButton
				.setOnClickListener(new PhoneRowRemoveClickListener(this,btRemoveItem,map,index,slots));
		
		ll.addView(phoneItemLayout);
		
		nextFieldIndex = Integer.valueOf(nextFieldIndex.intValue() + 1);
	}

	/**
	 * Offers the sections still listed in availableGroups as a dialog list. With none left, it
	 * only logs and shows nothing.
	 */
	static void showGroupDialog(AddContactActivity activity)
	{
		if (activity.dialogBuilder == null)
		{
			activity.dialogBuilder = new AlertDialog.Builder(activity).setTitle(R.string.appname);
		}
		if (activity.availableGroups.size() <= 0)
		{
			Log.d("AddContactActivity", "已无组可添加。");
		}
		else
		{
			// The array is rebuilt on each call, because the list shrinks as sections are chosen
			// and setItems takes a fixed array.
			activity.groupNames = (CharSequence[]) activity.availableGroups.toArray(new CharSequence[0]);
			Log.d("AddContactActivity", "当前可添加的组有：" + activity.groupNames.length);
			activity.dialogBuilder.setItems(activity.groupNames, new GroupSelectListener(activity));
			activity.dialogBuilder.create().show();
		}
	}

	/**
	 * Fills the name fields from the ContactDetailBean that loadContact sends with what 2. The
	 * literal text "null" is treated as empty, so it never appears in the form. When both name
	 * parts are empty, the display name goes into the last-name input, so such a contact still
	 * passes the name check on save if its display name has text.
	 */
	static void setContact(AddContactActivity activity, Message msg)
	{
		com.jaltalin.microchat.bean.ContactDetailBean contact = (com.jaltalin.microchat.bean.ContactDetailBean) msg.obj;
		activity.englishNameEdit.setText(contact.enName);
		String familyName;
		if ("null".equals(contact.familyName))
		{
			familyName = "";
		}
		else
		{
			familyName = contact.familyName;
		}
		String lastName;
		if ("null".equals(contact.lastName))
		{
			lastName = "";
		}
		else
		{
			lastName = contact.lastName;
		}
		// The header shows the family name followed by the last name with no separator; for
		// example, Li and Lei give LiLei.
		activity.nameText.setText(String.valueOf(familyName) + lastName);
		if (TextUtils.isEmpty(familyName) && TextUtils.isEmpty(lastName))
		{
			activity.lastNameEdit.setText(contact.displayName);
		}
		else
		{
			activity.familyNameEdit.setText(familyName);
			activity.lastNameEdit.setText(lastName);
		}
		Log.d("AddContactActivity", "setContact:" + contact);
	}

	/**
	 * Removes the chosen label from availableGroups and shows the matching section. The add_number
	 * and add_email_web labels only leave the list and open nothing.
	 */
	static void onGroupSelected(AddContactActivity activity, CharSequence groupName)
	{
		for (String group : (ArrayList<String>) activity.availableGroups)
		{
			if (group.equals(groupName))
			{
				activity.availableGroups.remove(group);
				Log.d("AddContactActivity", "添加组为：" + group + " 现在将它删除。");
				// Leaving the loop right after the remove stops the for-each from advancing over
				// the modified ArrayList, which would throw ConcurrentModificationException.
				break;
			}
		}
		if (!activity.getResources().getString(R.string.add_number).equals(groupName)
				&& !activity.getResources().getString(R.string.add_email_web).equals(groupName))
		{
			if (activity.getResources().getString(R.string.add_company).equals(groupName))
			{
				activity.companyLayout.setVisibility(View.VISIBLE);
			}
			else if (activity.getResources().getString(R.string.add_memo).equals(groupName))
			{
				activity.otherLayout.setVisibility(View.VISIBLE);
			}
		}
		// Once both sections have been chosen, nothing is left to offer, so addOtherButton is
		// hidden.
		if (activity.availableGroups.size() <= 0)
		{
			activity.addOtherButton.setVisibility(View.GONE);
		}
	}

	//根据输入行生成号码的插入、删除或更新操作。
	private static void buildUpdateOperations(ArrayList list,HashMap fields,int cid,HashMap values)
	{
		// For each row, looks up the original value by the row's type id in values and compares it
		// with the current text. No original and non-empty text gives an insert with cid as vcid.
		// An original with empty text gives a delete by its id. An original with different text
		// gives an update of the number, and identical text gives nothing. For example, an
		// original type 3 "123" edited to "456" produces one update on PhoneProvider plus that id.
		com.jaltalin.microchat.bean.PhoneBean phone;
		for (Map.Entry entry : (Set<Map.Entry>) fields.entrySet())
		{
			PhoneFieldHolder item = (PhoneFieldHolder) entry.getValue();
			
			int type = item.typeId;
			phone = (com.jaltalin.microchat.bean.PhoneBean) values.get(type);
			String number = item.editText.getText().toString();
			if (phone == null)
			{
				if (!TextUtils.isEmpty(number))
				{
					
					ContentProviderOperation op = ContentProviderOperation
							.newInsert(PhoneProvider.CONTENT_URI)
							.withValue("number", number)
							.withValue("type_id", type)
							.withValue("vcid", cid)
							.build();
					Log.d("AddContactActivity", "原来没有号码，现在插入。"+type+" number:"+number+" cid:"+cid);
					list.add(op);
				}
			} else
			{
				Log.d("AddContactActivity", "type:"+item.typeId+" number:"+number);
				
				if (TextUtils.isEmpty(number))
				{
					ContentProviderOperation op = ContentProviderOperation
							.newDelete(
									Uri.withAppendedPath(PhoneProvider.CONTENT_URI,
											String.valueOf(phone.id)))
							.build();
					
					Log.d("AddContactActivity", "删除的号码:"+" number:"+number+" id:"+phone.id);
					
					list.add(op);
				} else if (!phone.number.equals(number))
				{ // 剩下的处理更新
					ContentProviderOperation op = ContentProviderOperation
							.newUpdate(
									Uri.withAppendedPath(PhoneProvider.CONTENT_URI,
											String.valueOf(phone.id)))
							.withValue("number", number).build();
					Log.d("AddContactActivity", "号码改变，现在更新.number:"+number+" id:"+phone.id);
					list.add(op);
				}
			}
		}
	}

	//编辑时删除一行：该类型原有的号码不再对应任何行，保存时删除它。
	final void removeStoredPhone(Integer typeId)
	{
		// loadContact splits type ids across the three maps by range, so at most one map holds the
		// key. After removal, a new row given this type is saved as an insert, because
		// buildUpdateOperations finds no original.
		Object phone = mobileValues.remove(typeId);
		if (phone == null)
			phone = webValues.remove(typeId);
		if (phone == null)
			phone = mailValues.remove(typeId);
		if (phone != null)
			removedPhones.add(phone);
	}

	/**
	 * Mail rows fall back to type 21, which is also the last slot key, so once 16–21 are taken
	 * every new mail row gets 21. The label comes from phoneTypeNames at typeId - 1.
	 */
	static void addMailRow(AddContactActivity activity)
	{
		int typeId = findFreeType(activity.mailTypeSlots,21);//查找没有使用的邮件类型。
		String typeName = activity.phoneTypeNames[(typeId - 1)];
		activity.addInputRow(typeId, null,activity.mailTypeSlots,activity.mailLayout,activity.mailFields,typeName);
	}

	/**
	 * Fills the detail fields from the ContactDetail sent with what 4 and opens the sections that
	 * already have content. Gender counts as content only when its position is not 0, the first
	 * spinner entry. The company section opens for a work address, position or department, but not
	 * for a company name or home address alone.
	 */
	static void setContactInfo(AddContactActivity activity, Message msg)
	{
		Log.d("AddContactActivity", "setContactInfo");
		com.jaltalin.microchat.bean.ContactDetail detail = (com.jaltalin.microchat.bean.ContactDetail) msg.obj;
		if (!TextUtils.isEmpty(detail.lunarBirth) || !TextUtils.isEmpty(detail.birth) || !TextUtils.isEmpty(detail.qq)
				|| !TextUtils.isEmpty(detail.msn) || !TextUtils.isEmpty(detail.memo) || detail.gender != 0)
		{
			activity.availableGroups.remove(activity.getResources().getString(R.string.add_memo));
			activity.otherLayout.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(detail.workAddress) || !TextUtils.isEmpty(detail.position) || !TextUtils.isEmpty(detail.depart))
		{
			activity.companyLayout.setVisibility(View.VISIBLE);
			activity.availableGroups.remove(activity.getResources().getString(R.string.add_company));
		}
		activity.homeAddrEdit.setText(detail.homeAddress);
		activity.companyNameEdit.setText(detail.company);
		activity.companyAddrEdit.setText(detail.workAddress);
		activity.positionEdit.setText(detail.position);
		activity.departEdit.setText(detail.depart);
		activity.lunarBirthEdit.setText(detail.lunarBirth);
		activity.birthdayButton.setText(detail.birth);
		activity.qqEdit.setText(detail.qq);
		activity.msnEdit.setText(detail.msn);
		activity.memoEdit.setText(detail.memo);
		activity.genderSpinner.setSelection(detail.gender);
		Log.d("AddContactActivity", "contactInfo:" + detail);
		// With both sections open there is nothing left to add, so addOtherButton is hidden.
		if (activity.companyLayout.getVisibility() == View.VISIBLE && activity.otherLayout.getVisibility() == View.VISIBLE)
		{
			activity.addOtherButton.setVisibility(View.GONE);
			Log.d("AddContactActivity", "隐藏控制栏2");
		}
	}

	//在后台线程中读取联系人、号码及详细信息，再交给handler显示。
	static void loadContact(AddContactActivity activity)
	{
		// Posts up to three kinds of message: what 2 with a ContactDetailBean for the names, what
		// 3 with the list of PhoneBean rows, and what 4 with a ContactDetail for each detail row.
		// It also fills mobileValues, webValues and mailValues directly from this thread; saving
		// later compares against them.
		Log.d("AddContactActivity", "查询联系人");
		Cursor cursor = activity.resolver.query(com.jaltalin.microchat.providers.ContactProvider.CONTENT_URI, null,
				"_id=" + activity.contactId, null, null);
		// contactUri is set only when the contact row exists. Otherwise no message is sent, the
		// screen stays empty and a save shows an error.
		if (cursor != null && cursor.getCount() > 0)
		{
			activity.contactUri = Uri.withAppendedPath(com.jaltalin.microchat.providers.ContactProvider.CONTENT_URI,
					String.valueOf(activity.contactId));
			cursor.moveToFirst();
			String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
			String familyName = cursor.getString(cursor.getColumnIndex("family_name"));
			String lastName = cursor.getString(cursor.getColumnIndex("last_name"));
			String englishName = cursor.getString(cursor.getColumnIndex("en_name"));
			// The bean repeats contactId in its first two arguments and fills the fields it does
			// not read with 0 or empty strings. setContact uses only the name fields.
			com.jaltalin.microchat.bean.ContactDetailBean contact = new com.jaltalin.microchat.bean.ContactDetailBean(
					activity.contactId, activity.contactId, displayName, 0, 0, "", "", familyName, lastName,
					englishName, "", "", "", "");
			Message msg = Message.obtain();
			msg.what = 2;
			msg.obj = contact;
			activity.handler.sendMessage(msg);
			cursor.close();
			Log.d("AddContactActivity", "开始查询电话号码。");
			Cursor phoneCursor = activity.resolver.query(PhoneProvider.CONTENT_URI, null, "vcid=" + activity.contactId,
					null, null);
			if (phoneCursor != null && phoneCursor.getCount() > 0)
			{
				phoneCursor.moveToFirst();
				ArrayList phones = new ArrayList();
				do
				{
					int id = phoneCursor.getInt(phoneCursor.getColumnIndex("_id"));
					int vcid = phoneCursor.getInt(phoneCursor.getColumnIndex("vcid"));
					int typeId = phoneCursor.getInt(phoneCursor.getColumnIndex("type_id"));
					String number = phoneCursor.getString(phoneCursor.getColumnIndex("number"));
					com.jaltalin.microchat.bean.PhoneBean phone = new com.jaltalin.microchat.bean.PhoneBean(id, vcid,
							typeId, number);
					phones.add(phone);
					// The type id decides the map: 1–10 numbers, 11–15 web, 16–21 mail. Ids of 0
					// or less, and 22 or more, appear only in the list sent with what 3.
					if (typeId > 0)
					{
						if (typeId < 11)
						{
							activity.mobileValues.put(typeId, phone);
						}
						else if (typeId < 16)
						{
							activity.webValues.put(typeId, phone);
						}
						else if (typeId < 22)
						{
							activity.mailValues.put(typeId, phone);
						}
					}
				} while (phoneCursor.moveToNext());
				if (phones.size() > 0)
				{
					Message phoneMsg = Message.obtain();
					phoneMsg.what = 3;
					phoneMsg.obj = phones;
					activity.handler.sendMessage(phoneMsg);
				}
			}
			phoneCursor.close();
			Log.d("AddContactActivity", "开始加载其它信息。");
			Cursor detailCursor = activity.resolver.query(ContactDetailProvider.CONTENT_URI, null,
					"vcid=" + activity.contactId, null, null);
			if (detailCursor != null && detailCursor.getCount() > 0)
			{
				detailCursor.moveToFirst();
				do
				{
					int id = detailCursor.getInt(detailCursor.getColumnIndex("_id"));
					int vcid = detailCursor.getInt(detailCursor.getColumnIndex("vcid"));
					String homeAddress = detailCursor.getString(detailCursor.getColumnIndex("home_address"));
					String workAddress = detailCursor.getString(detailCursor.getColumnIndex("work_address"));
					String company = detailCursor.getString(detailCursor.getColumnIndex("company"));
					String lunarBirth = detailCursor.getString(detailCursor.getColumnIndex("lunar_birth"));
					String qq = detailCursor.getString(detailCursor.getColumnIndex("qq"));
					// The column name bitrh is the same one both save methods write.
					String birth = detailCursor.getString(detailCursor.getColumnIndex("bitrh"));
					int gender = detailCursor.getInt(detailCursor.getColumnIndex("gender"));
					String msn = detailCursor.getString(detailCursor.getColumnIndex("msn"));
					String memo = detailCursor.getString(detailCursor.getColumnIndex("memo"));
					String position = detailCursor.getString(detailCursor.getColumnIndex("position"));
					String depart = detailCursor.getString(detailCursor.getColumnIndex("depart"));
					// Each row overwrites contactDetail and sends its own message, so with several
					// rows the last one is the one saving uses.
					activity.contactDetail = new com.jaltalin.microchat.bean.ContactDetail(id, vcid, homeAddress,
							workAddress, company, lunarBirth, birth, gender, qq, msn, memo, position, depart);
					Message detailMsg = Message.obtain();
					detailMsg.what = 4;
					detailMsg.obj = activity.contactDetail;
					activity.handler.sendMessage(detailMsg);
				} while (detailCursor.moveToNext());
				detailCursor.close();
			}
			else if (detailCursor != null)
			{
				detailCursor.close();
			}
		}
		else if (cursor != null)
		{
			cursor.close();
		}
	}

	/**
	 * Writes the date as year-month-day with a one-based month; for example, year 1990, month 0
	 * and day 5 become 1990-1-5. onPrepareDialog parses this form back.
	 */
	static void updateBirthdayText(AddContactActivity activity)
	{
		activity.birthdayButton.setText(activity.birthYear + "-" + (activity.birthMonth + 1) + "-"
				+ activity.birthDay);
	}

	/**
	 * Binds the views of add_contact, collects the typed inputs and prepares the slot maps.
	 * onCreate calls it right after setContentView and before any listener is attached.
	 */
	@Override
	protected final void initData()
	{
		backButton = ((Button) findViewById(R.id.btn_back));
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(R.string.cancel);
		titleText = ((TextView) findViewById(R.id.toptile_txt_title));
		titleText.setText(R.string.add_contact);
		completeButton = ((Button) findViewById(R.id.chat_btn_edit));
		completeButton.setText(R.string.key_complete);
		familyNameEdit = ((EditText) findViewById(R.id.family_name));
		lastNameEdit = ((EditText) findViewById(R.id.last_name));
		englishNameEdit = ((EditText) findViewById(R.id.en_name));
		nameText = ((TextView) findViewById(R.id.name));

		contentLayout2 = ((LinearLayout) findViewById(R.id.content)); 
		typeEdits = new EditText[17];
		typeEditMap = new HashMap();
		
		// Type inputs are found by tag rather than id. Tags type1–type8 fill indexes 0–7 under
		// keys 1–8.
		for (int i = 1; i < 9; i++)
		{
			String tag = "type" + i;
			EditText pt = (EditText) contentLayout2.findViewWithTag(tag);
			typeEdits[i - 1] = pt;
			typeEditMap.put(Integer.valueOf(i), pt);
		}

		// Indexes 8–10 take tags type11–type13, so i + 3 is both the tag number and the key; for
		// example, i = 8 stores the view tagged type11 under key 11.
		for (int i = 8; i < 11; i++)
		{
			String tag = "type" + (i + 3);
			EditText pt = (EditText) contentLayout2.findViewWithTag(tag);
			typeEdits[i] = pt;
			typeEditMap.put(Integer.valueOf(i + 3), pt);
		}
		// Indexes 11–16 take tags type16–type21 through i + 5, which leaves keys 9, 10, 14 and 15
		// without an entry.
		for (int i = 11; i < 17; i++)
		{
			String tag = "type" + (i + 5);
			EditText pt = (EditText) contentLayout2.findViewWithTag(tag);
			typeEdits[i] = pt;
			typeEditMap.put(Integer.valueOf(i + 5), pt);
		}
		// Runs here so the slot maps are ready before any row can be added.
		initTypeSlots();
		homeAddrEdit = ((EditText) findViewById(R.id.home_addr));
		companyAddrEdit = ((EditText) findViewById(R.id.company_addr));
		companyNameEdit = ((EditText) findViewById(R.id.company_name));
		positionEdit = ((EditText) findViewById(R.id.position));
		departEdit = ((EditText) findViewById(R.id.depart));
		lunarBirthEdit = ((EditText) findViewById(R.id.lunar_bir));
		birthdayButton = ((Button) findViewById(R.id.birthday));
		genderSpinner = ((Spinner) findViewById(R.id.gender));
		qqEdit = ((EditText) findViewById(R.id.qq));
		msnEdit = ((EditText) findViewById(R.id.msn));
		memoEdit = ((EditText) findViewById(R.id.memo));
		groupButton = ((Button) findViewById(R.id.group));
		addOtherButton = ((Button) findViewById(R.id.add_other_btn));
		companyLayout = ((LinearLayout) findViewById(R.id.company_ll));
		otherLayout = ((LinearLayout) findViewById(R.id.other_ll));
		// Positions 0 and 1 are male and female. The saved gender is the selected position, and
		// setContactInfo selects it back.
		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.add(getResources().getString(R.string.male));
		adapter.add(getResources().getString(R.string.female));
		genderSpinner.setAdapter(adapter);
		//初始化手机号码
		mobileEdit = (EditText) findViewById(R.id.type1);
		phoneLayout = (LinearLayout) findViewById(R.id.phone_ll);
		webLayout = (LinearLayout) findViewById(R.id.web_ll);
		mailLayout = (LinearLayout) findViewById(R.id.mail_ll);
		addNumberButton = (ImageView) findViewById(R.id.add_number_btn);
		addWebButton = (ImageView) findViewById(R.id.add_web_btn);
		addMailButton = (ImageView) findViewById(R.id.add_mail_btn);
	}

	/**
	 * Shows the PhoneBean list sent with what 3. Type 1 goes into the fixed mobile input, and
	 * every other type gets a row in the section its range belongs to, which marks that type
	 * taken. Negative types are skipped.
	 */
	final void loadExistingPhones(Message msg)
	{
		ArrayList phones = (ArrayList) msg.obj;

		if (phones.size() > 0)
		{
			com.jaltalin.microchat.bean.PhoneBean item;
			for (Object phone1 : phones)
			{
				item = (com.jaltalin.microchat.bean.PhoneBean) phone1;
				if (item.typeId < 0)
					continue;
				if (item.typeId == 1) // 是手机号
				{
					mobileEdit.setText(item.number);
					Log.d("AddContactActivity", "是手机号，"+item.number);
					continue;
				}
				
				// phoneTypeNames is indexed from zero, while type ids start at 1.
				String typeName = phoneTypeNames[item.typeId-1];
				if (item.typeId<11) //当前的号码类型小于网址的起始类型，在号码输入行添加新的行。
					addInputRow(item.typeId, item.number,this.mobileTypeSlots,phoneLayout,mobileFields,typeName);
				else if (item.typeId<16)
					addInputRow(item.typeId, item.number,this.webTypeSlots,webLayout,webFields,typeName);
				else if (item.typeId<22)
					addInputRow(item.typeId, item.number,this.mailTypeSlots,mailLayout,mailFields,typeName);
			}
		}
	}

	/**
	 * Number rows fall back to type 9 when 2–8 are all taken. Since 9 is outside the slot range,
	 * addInputRow adds it as taken and later rows reuse it.
	 */
	final void addMobileRow()
	{
		int typeId = findFreeType(mobileTypeSlots,9);//查找没有使用的手机类型。
		String typeName = this.phoneTypeNames[(typeId - 1)];
		addInputRow(typeId, null,mobileTypeSlots,phoneLayout,mobileFields,typeName);
	}
	
	/**
	 * Web rows use 11–14 and fall back to 15 when all are taken.
	 */
	final void addWebRow()
	{
		int typeId = findFreeType(webTypeSlots,15);//查找没有使用的网页类型。
		String typeName = this.phoneTypeNames[(typeId - 1)];
		addInputRow(typeId, null,webTypeSlots,webLayout,webFields,typeName);
	}
	
	/**
	 * Inserts the main row on its own first, because every detail and number operation in the
	 * batch needs its generated id as vcid. The rest goes through one applyBatch. When that
	 * throws, or when the mobile number is empty, the main row is deleted again.
	 */
	final void saveNewContact()
	{
		Log.d("AddContactActivity", "addContact");
		//保存新的联系人。
		//姓或名这个两个必需有一个不为空。手机号也必须有一个号
		if (
				(this.familyNameEdit.getText()==null || TextUtils.isEmpty(this.familyNameEdit.getText().toString()))
				&&(this.lastNameEdit.getText()==null || TextUtils.isEmpty(this.lastNameEdit.getText().toString()))
		)
		{
			Log.d("AddContactActivity", "姓与名不能同时为空。");
			showToast(this, getResources()
					.getString(R.string.name_is_null),Toast.LENGTH_SHORT);
			return;
		}
		// display_name and sort_key both come from the family name followed by the last name.
		// sign, icon_path and the sip fields are written empty, and is_vtime is written as 0.
		ContentValues values = new ContentValues();
		String display_name = this.familyNameEdit.getText().toString()+this.lastNameEdit.getText().toString();
		values.put("display_name", display_name); //显示名称
		values.put("memo", this.memoEdit.getText().toString());
		values.put("family_name", familyNameEdit.getText().toString());
		values.put("last_name", lastNameEdit.getText().toString());
		values.put("en_name", this.englishNameEdit.getText().toString());
		values.put("sign", "");
		values.put("icon_path", "");
		values.put("sort_key", ContactSearchText.buildSearchText(familyNameEdit
				.getText().toString()+lastNameEdit.getText().toString())); //查找排序字段
		values.put("is_vtime", "0");
		values.put("sip_id", "");
		values.put("sip_tel", "");
		
		this.contactUri = resolver.insert(com.jaltalin.microchat.providers.ContactProvider.CONTENT_URI, values);
		Log.d("AddContactActivity", "VTimeContact.uri:"+contactUri);

		// A null URI means no row was inserted, so the screen closes with RESULT_CANCELED.
		if (this.contactUri==null)
		{
			Log.d("AddContactActivity", "插入联系人主表出错："+values);
			showToast(this, getResources()
					.getString(R.string.contact_add_error),Toast.LENGTH_SHORT);
			this.setResult(Activity.RESULT_CANCELED);
			finish();		
			return;
		}
		//成功后，继续保存手机号信息。
		String id = contactUri.getLastPathSegment();
		ArrayList list = new ArrayList();
		//判断其余的栏是否为空。
		Log.d("AddContactActivity", "处理备注信息。");
		// A detail row is inserted only when at least one text field has content. Gender is not
		// part of this test, so a form with only a gender chosen saves no detail row.
		if (
				TextUtils.isEmpty(this.homeAddrEdit.getText())
				&& TextUtils.isEmpty(this.companyNameEdit.getText().toString())
				&& TextUtils.isEmpty(this.lunarBirthEdit.getText().toString())
				&& TextUtils.isEmpty(this.birthdayButton.getText().toString())
				&& TextUtils.isEmpty(this.qqEdit.getText().toString())
				& TextUtils.isEmpty(this.msnEdit.getText().toString())
				&& TextUtils.isEmpty(this.memoEdit.getText().toString())
				&& TextUtils.isEmpty(this.companyAddrEdit.getText().toString())
				&& TextUtils.isEmpty(this.positionEdit.getText().toString())
				&& TextUtils.isEmpty(this.departEdit.getText().toString())
			)
		{
			Log.d("AddContactActivity", "详细信息所有属性没有填充，不保存信息。");
		}
		else
		{ 
			ContentProviderOperation op = ContentProviderOperation
					.newInsert(ContactDetailProvider.CONTENT_URI)
					.withValue("home_address",
							this.homeAddrEdit.getText().toString())
					.withValue("company",
							this.companyNameEdit.getText().toString())
					.withValue("work_address",
							this.companyAddrEdit.getText().toString())
					.withValue("lunar_birth",
							this.lunarBirthEdit.getText().toString())
					.withValue("bitrh",
							this.birthdayButton.getText().toString())
					.withValue("gender",
							this.genderSpinner.getSelectedItemPosition()
							)
					.withValue("qq",
							this.qqEdit.getText().toString())
					.withValue("msn",
							this.msnEdit.getText().toString())
					.withValue("memo",
							this.memoEdit.getText().toString())
					.withValue("position",
							this.positionEdit.getText().toString())
					.withValue("depart",
							this.departEdit.getText().toString())					
					.withValue("vcid",
							id)
					.build();
			Log.d("AddContactActivity", "添加详细信息数据:" + op);
			list.add(op);
		}
		
		// The mobile number is required. Web and mail rows are saved only inside this branch.
		if (mobileEdit.getText()!=null && !TextUtils.isEmpty(mobileEdit.getText().toString()))
		{
			//保存手机号
			
			ContentProviderOperation op = ContentProviderOperation
					.newInsert(PhoneProvider.CONTENT_URI)
					.withValue("number",mobileEdit.getText()
								.toString())
					.withValue("type_id", 1)
					.withValue("vcid", id)
					.build();
			Log.d("AddContactActivity", "处理手机号:" + op);
			list.add(op);
			//处理其他号码
			for (Map.Entry entry : (Set<Map.Entry>) mobileFields.entrySet())
			{
			    PhoneFieldHolder item = (PhoneFieldHolder) entry.getValue();
				String number = item.editText.getText().toString();
				Log.d("AddContactActivity", "editText.type:"+item.typeId+" number:"+number);
				if (!TextUtils.isEmpty(number))
				{
					ContentProviderOperation op1 = ContentProviderOperation
							.newInsert(PhoneProvider.CONTENT_URI)
							.withValue("number", number)
							.withValue("type_id", item.typeId)
							.withValue("vcid", id)
							.build();
					Log.d("AddContactActivity", "添加的号码:" + op1);
					list.add(op1);
				}
			}
			for (Map.Entry entry1 : (Set<Map.Entry>) webFields.entrySet())
			{
			    PhoneFieldHolder item1 = (PhoneFieldHolder) entry1.getValue();
				String number1 = item1.editText.getText().toString();
				Log.d("AddContactActivity", "editText.type:"+item1.typeId+" number:"+number1);
				if (!TextUtils.isEmpty(number1))
				{
					ContentProviderOperation op1 = ContentProviderOperation
							.newInsert(PhoneProvider.CONTENT_URI)
							.withValue("number", number1)
							.withValue("type_id", item1.typeId)
							.withValue("vcid", id)
							.build();
					Log.d("AddContactActivity", "添加的网页:" + number1+" type:"+item1.typeId);
					list.add(op1);
				}
			}
			for (Map.Entry entry2 : (Set<Map.Entry>) mailFields.entrySet())
			{
			    PhoneFieldHolder item2 = (PhoneFieldHolder) entry2.getValue();
				String number2 = item2.editText.getText().toString();
				Log.d("AddContactActivity", "editText.type:"+item2.typeId+" number:"+number2);
				if (!TextUtils.isEmpty(number2))
				{
					ContentProviderOperation op1 = ContentProviderOperation
							.newInsert(PhoneProvider.CONTENT_URI)
							.withValue("number", number2)
							.withValue("type_id", item2.typeId)
							.withValue("vcid", id)
							.build();
					Log.d("AddContactActivity", "添加的邮件:" + number2+" type:"+item2.typeId);
					list.add(op1);
				}
			}
			// applyBatch sends every operation in list to the provider registered under this
			// authority.
			try
			{
				Log.d("AddContactActivity",
						"批量处理插入事务："
								+ resolver.applyBatch(
										"com.jaltalin.microchat.provider", list).length);

			}
			catch (RemoteException e)
			{

				e.printStackTrace();
				// The main row was inserted outside the batch, so it is deleted here to undo it.
				int n = resolver.delete(contactUri,null,null);
				Log.d("AddContactActivity", "回滚记录："+n);
				setResult(Activity.RESULT_CANCELED);
				finish();
				return;
			}
			catch (OperationApplicationException e)
			{
				e.printStackTrace();
				int n = resolver.delete(contactUri,null,null);
				Log.d("AddContactActivity", "回滚记录："+n);
				setResult(Activity.RESULT_CANCELED);
				finish();
				return;
			}
			// The caller receives the new contact's URI as the result data.
			Intent intent = new Intent();
			intent.setData(contactUri);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else
		{
			Log.d("AddContactActivity", "手机号码不能为空。");
			showToast(this, getResources()
					.getString(R.string.mobile_is_null),Toast.LENGTH_SHORT);
			mobileEdit.requestFocus();
			//本记录既然已经没有手机号了，就删除。
			
			int n = resolver.delete(contactUri,null,null);
			contactUri = null;
			Log.d("AddContactActivity", "回滚记录："+n);
			
		}
	}

	/**
	 * Builds one batch for the whole edit. It holds an update of the main row; an insert, update
	 * or delete for the detail row; the fixed mobile number; deletes for removed rows; and the row
	 * operations from buildUpdateOperations. Nothing is written when the name or mobile check
	 * fails. Unlike saveNewContact, a failing batch only cancels, and no row is deleted here.
	 */
	final void saveEditedContact()
	{
		Log.d("AddContactActivity", "editContact");
		// Editing is possible only when loadContact found the row and set contactUri.
		if (contactUri==null || this.contactId==-1)
		{
			Log.d("AddContactActivity", "无法编辑，没有联系人的uri");
			showToast(this, getResources()
					.getString(R.string.contact_edit_error),Toast.LENGTH_SHORT);
		}
		else
		{
			//判断名称至少有一个不为空。
			if (
					(this.familyNameEdit.getText()==null || TextUtils.isEmpty(this.familyNameEdit.getText().toString()))
					&&(this.lastNameEdit.getText()==null || TextUtils.isEmpty(this.lastNameEdit.getText().toString()))
			)
			{
				Log.d("AddContactActivity", "姓与名不能同时为空。");
				showToast(this, getResources()
						.getString(R.string.name_is_null),Toast.LENGTH_SHORT);
				return;
			}
			
			ArrayList list = new ArrayList();
			String display_name = this.familyNameEdit.getText().toString()+this.lastNameEdit.getText().toString();
			// Only the names, memo and sort_key are updated, so the other main-row columns keep
			// their stored values. sort_key is built from the same family-plus-last text used at
			// creation.
			ContentProviderOperation op = ContentProviderOperation
					.newUpdate(contactUri)
					.withValue("display_name", display_name)
					.withValue("memo", this.memoEdit.getText().toString())
					.withValue("family_name", this.familyNameEdit.getText().toString()) 
					.withValue("last_name", this.lastNameEdit.getText().toString()) 
					.withValue("en_name", this.englishNameEdit.getText().toString()) 
					.withValue("sort_key", ContactSearchText.buildSearchText(display_name)) 
					.build();
			Log.d("AddContactActivity", "更新主表信息："+op);
			list.add(op);
			//判断其余的栏是否为空。
			Log.d("AddContactActivity", "处理备注信息。");
			// Uses the same emptiness test as saveNewContact, negated: any text field with content
			// keeps or creates the detail row.
			if (
					!(TextUtils.isEmpty(this.homeAddrEdit.getText())
					&& TextUtils.isEmpty(this.companyNameEdit.getText().toString())
					&& TextUtils.isEmpty(this.lunarBirthEdit.getText().toString())
					&& TextUtils.isEmpty(this.birthdayButton.getText().toString())
					&& TextUtils.isEmpty(this.qqEdit.getText().toString())
					& TextUtils.isEmpty(this.msnEdit.getText().toString())
					&& TextUtils.isEmpty(this.memoEdit.getText().toString())
					&& TextUtils.isEmpty(this.companyAddrEdit.getText().toString())
					&& TextUtils.isEmpty(this.positionEdit.getText().toString())
					&& TextUtils.isEmpty(this.departEdit.getText().toString()))
				)
			{ 
				if (this.contactDetail==null)//如果原来没有详细信息，就新建一个。
				{   
					Log.d("AddContactActivity", "原来就没有数据，现在添加。");
					op = ContentProviderOperation
							.newInsert(ContactDetailProvider.CONTENT_URI)
							.withValue("home_address",
									this.homeAddrEdit.getText().toString())
							.withValue("company",
									this.companyNameEdit.getText().toString())
							.withValue("work_address",
									this.companyAddrEdit.getText().toString())
							.withValue("lunar_birth",
									this.lunarBirthEdit.getText().toString())
							.withValue("bitrh",
									this.birthdayButton.getText().toString())
							.withValue("gender",
									this.genderSpinner.getSelectedItemPosition()
									)
							 
							.withValue("qq",
									this.qqEdit.getText().toString())
							.withValue("msn",
									this.msnEdit.getText().toString())
							.withValue("memo",
									this.memoEdit.getText().toString())
							.withValue("position",
									this.positionEdit.getText().toString())
							.withValue("depart",
									this.departEdit.getText().toString())			
							.withValue("vcid",
									this.contactId)				
							.build();
					Log.d("AddContactActivity", "添加详细信息数据:" + op);
					list.add(op); 
				}
				else
				{
					Log.d("AddContactActivity", "已经存在详细信息，现在更新:" + contactDetail);
					// Updates by the detail row's own id, and vcid is not part of the new values.
					op = ContentProviderOperation
							.newUpdate(
									Uri.withAppendedPath(ContactDetailProvider.CONTENT_URI,
											String.valueOf(this.contactDetail.id)))
							.withValue("home_address",
								this.homeAddrEdit.getText().toString())
							.withValue("company",
									this.companyNameEdit.getText().toString())
							.withValue("work_address",
									this.companyAddrEdit.getText().toString())
							.withValue("lunar_birth",
									this.lunarBirthEdit.getText().toString())
							.withValue("bitrh",
									this.birthdayButton.getText().toString())
							.withValue("gender",
									this.genderSpinner.getSelectedItemPosition()
									)
							 
							.withValue("qq",
									this.qqEdit.getText().toString())
							.withValue("msn",
									this.msnEdit.getText().toString())
							.withValue("memo",
									this.memoEdit.getText().toString())
							.withValue("position",
									this.positionEdit.getText().toString())
							.withValue("depart",
									this.departEdit.getText().toString())						
							.build();
					Log.d("AddContactActivity", "更新详细信息数据:" + op);
					list.add(op);
				}
				
			}
			else
			{
				Log.d("AddContactActivity", "详细信息所有属性没有填充。");
				// Clearing every detail field deletes the stored detail row. With no row stored,
				// nothing is added.
				if (this.contactDetail==null)
				{
					Log.d("AddContactActivity", "原来就没有数据，无法删除，不作处理。");	
				}
				else
				{
					Log.d("AddContactActivity", "删除详细信息:" + contactDetail);
					op = ContentProviderOperation
							.newDelete(Uri.withAppendedPath(ContactDetailProvider.CONTENT_URI,
											String.valueOf(contactDetail.id)))
							.build();
					list.add(op);
				}
			}
			//处理手机号部分
			if (mobileEdit.getText()!=null && !TextUtils.isEmpty(mobileEdit.getText().toString()))
			{
				//编辑号码
				if (this.mobileValues.get(Integer.valueOf(1)) != null)
				{
					
					op = ContentProviderOperation
							.newUpdate(
									Uri.withAppendedPath(PhoneProvider.CONTENT_URI,
											String.valueOf(((com.jaltalin.microchat.bean.PhoneBean)mobileValues.get(Integer.valueOf(1))).id)))
							.withValue("number",
									mobileEdit.getText().toString())
							.build();
				}
				else
				{
					//原来没有手机号，插入新的号码
					op = ContentProviderOperation
							.newInsert(PhoneProvider.CONTENT_URI)
							.withValue("number",mobileEdit.getText().toString())	
							.withValue("vcid",String.valueOf(contactId))
							.withValue("type_id",1)
							.build();
				}
				Log.d("AddContactActivity", "处理手机号:" + op);
				list.add(op);
				
				// Each PhoneBean handed over by removeStoredPhone becomes a delete by its id.
				for (Object removed : removedPhones)
				{
					list.add(ContentProviderOperation.newDelete(Uri.withAppendedPath(PhoneProvider.CONTENT_URI,
							String.valueOf(((com.jaltalin.microchat.bean.PhoneBean) removed).id))).build());
				}
				// Each group is compared with the values read for it at load time, so a row whose
				// type was never stored becomes an insert.
				buildUpdateOperations(list, mobileFields, contactId, mobileValues);//手机号码
				buildUpdateOperations(list, webFields, contactId,webValues);
				buildUpdateOperations(list, mailFields, contactId,mailValues);
				
				try
				{
					Log.d("AddContactActivity",
							"批量处理更新事务："
									+ resolver.applyBatch(
											"com.jaltalin.microchat.provider", list).length);

				}
				catch (RemoteException e)
				{

					e.printStackTrace();
					setResult(Activity.RESULT_CANCELED);
					finish();
					return;
				}
				catch (OperationApplicationException e)
				{
					e.printStackTrace();
					setResult(Activity.RESULT_CANCELED);
					finish();
					return;
				}
				Intent intent = new Intent();
				intent.setData(contactUri);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else
			{
				// The collected operations are dropped, and the screen stays open with focus on
				// the mobile input.
				Log.d("AddContactActivity", "手机号码不能为空。");
				showToast(this, getResources()
						.getString(R.string.mobile_is_null),Toast.LENGTH_SHORT);
				mobileEdit.requestFocus();
			}
		}
	}
	
	/**
	 * Marks every number, web and mail slot free; only rows added later set their type to 0.
	 * typeUsed gets 1 at index 0 and -1 at every other index.
	 */
	private void initTypeSlots()
	{
		typeUsed[0] = 1;//设置默认的数据类型为正在使用的类型。
		for(int i=1;i<9;++i)
			typeUsed[i] = -1;
		//手机号类型
		for(int i=2;i<9;++i)
		{
			mobileTypeSlots.put(i, -1);
		}
		for(int i=11;i<15;++i)
		{
			webTypeSlots.put(i, -1);
		}
		for(int i=16;i<22;++i)
		{
			mailTypeSlots.put(i, -1);
		}
	}
	
	/**
	 * Order matters here: the layout comes first so initData can find views, then listeners go on
	 * those views. The inflater and phoneTypeNames, which addInputRow needs, are set before the
	 * load thread starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_contact);
		resolver = this.getContentResolver();
		//初始化可用的组
		this.availableGroups.add(getResources().getString(R.string.add_company));
		this.availableGroups.add(getResources().getString(R.string.add_memo));
		initData();
		familyNameEdit.addTextChangedListener(nameWatcher);
		lastNameEdit.addTextChangedListener(nameWatcher);
		backButton.setOnClickListener(clickListener);
		completeButton.setOnClickListener(clickListener);
		groupButton.setOnClickListener(clickListener);
		addOtherButton.setOnClickListener(clickListener);
		birthdayButton.setOnClickListener(clickListener);
		addNumberButton.setOnClickListener(clickListener);
		addWebButton.setOnClickListener(clickListener);
		addMailButton.setOnClickListener(clickListener);
		//在新建时初始化
		inflater = LayoutInflater.from(this);
		resources = getResources();
		phoneTypeNames = resources.getStringArray(R.array.new_phone_type);
		Log.d("AddContactActivity", "mPhoneTypeNames:"+this.phoneTypeNames);
		Intent intent = getIntent();

		// The extras phonenumber and type_id prefill the input registered for that type in
		// typeEditMap, in both modes. A missing or unknown type leaves every input empty.
		if (intent != null && intent.getExtras() != null)
		{
			String number = intent.getStringExtra("phonenumber");

			int typeId = intent.getIntExtra("type_id", -1);
			EditText et = (EditText) this.typeEditMap.get(typeId);
			if (et != null)
			{
				et.setText(number);
			}
			this.mode = intent.getIntExtra("mode", -1);
			if (this.mode == 4352) // 联系人编辑模式
			{
				this.titleText.setText(R.string.edit_contact);
				this.contactId = intent.getIntExtra("cid", -1);
				// Without a cid, the screen stays in edit mode with an empty form, and
				// saveEditedContact later refuses because contactUri is null.
				if (this.contactId == -1)
				{
					Log.d("AddContactActivity", "当前为编辑模式，但是没有联系人的id，无法编辑。");
					showToast(this, getResources()
							.getString(R.string.obtain_contact_err),Toast.LENGTH_SHORT);
				}
				else
				{
					// Loading runs off the main thread, and its results come back through handler.
					new Thread(this.loadRunnable).start();
				}
			}
		}
	}

	Runnable loadRunnable = new LoadContactRunnable(this);
	
	private DatePickerDialog.OnDateSetListener dateSetListener = new BirthdaySetListener(this);

	
	/**
	 * Only dialog id 256 is known. It builds a date picker that starts at the current birth fields
	 * and reports to dateSetListener. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		
		Dialog dialog= null;
	    switch (id) {
	    case 256:
	        dialog = new DatePickerDialog(this, dateSetListener, this.birthYear,
	                this.birthMonth, this.birthDay);
	        break;
	    }
	    return dialog;
	}

	/**
	 * Runs before each showing of the date picker, so the picker opens at the date currently on
	 * birthdayButton rather than the date it was created with. Text such as 1985-7-20 sets year
	 * 1985, month 6 and day 20, and empty text keeps the stored fields.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch(id)
		{
			case 256:
				String possibleDate = this.birthdayButton.getText().toString();
				if (!TextUtils.isEmpty(possibleDate))
				{
					String[] parts = possibleDate.split("-");
					this.birthYear = Integer.valueOf(parts[0]);
					// 文本中的月份从1开始，对话框中的月份从0开始
					this.birthMonth = Integer.valueOf(parts[1]) - 1;
					this.birthDay = Integer.valueOf(parts[2]);
				}
				((DatePickerDialog)dialog).updateDate(this.birthYear, this.birthMonth, this.birthDay);	
				break;
		}
	}
}
