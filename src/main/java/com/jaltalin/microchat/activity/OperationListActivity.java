/*
 * Shows one contact's details and lets the user call, text, chat with, invite or share that
 * contact. onCreate reads the contact id from the intent and loads that row through SqliteWrapper
 * into contact. It then fills the name and id text, enables buttons from the contact's flags, and
 * builds rows for phone numbers and extra details from two content providers. The load steps must
 * run in this order: later steps read contact.id, and the dialog helpers read phoneNumbers and
 * phoneTypes. The helpers are static and take the activity as a parameter. Returning from request
 * 4352 repeats the same sequence.
 */
package com.jaltalin.microchat.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.activity.base.MicroChatBaseActivity;
import com.jaltalin.microchat.bean.ContactGroupBean;
import com.jaltalin.microchat.bean.PhoneBean;
import com.jaltalin.microchat.data.SqliteWrapper;
import com.jaltalin.microchat.providers.ContactDetailProvider;
import com.jaltalin.microchat.providers.PhoneProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * 联系人操作页面：显示联系人的基本信息、号码和其它信息，并根据联系人的状态启用相应的按钮。
 */
public class OperationListActivity extends MicroChatBaseActivity {

	private TextView nameText;	//姓名
	private TextView sipIdText; // 类似于：微聊号：0001
	

	private Button backButton;	//返回
	private Button editButton;	// 编辑联系人
	private Button smsButton;	// 发短信
	private Button callButton;	// 拨打语音电话
	private Button chatMsgButton;	// 微聊
	private Button groupButton;	// 设置分组
	private Button shareButton; // 分享联系人

	private Button joinButton;	// 加入微聊

	private TextView titleText;
	
	private LinearLayout contactLayout; // 手机列表
	private LinearLayout otherInfoLayout; // 其它信息

	private LayoutInflater inflater;

	/**
	 * Taken from the intent extra; -1 means the extra was absent and nothing is loaded.
	 */
	int contactId;
	/**
	 * Phone type labels indexed by typeId - 1, so typeId 1 maps to index 0; every typeId must be
	 * at least 1 and within the array.
	 */
	String[] phoneTypes;
	/**
	 * Holds PhoneBean rows in type_id order; stays null until loadContactPhoneNumbers runs, and is
	 * cleared and refilled on each reload.
	 */
	ArrayList phoneNumbers; // PhoneBean list

	/**
	 * Stays null when loadContact finds no row; onCreate stops in that case, and every later step
	 * dereferences it.
	 */
	ContactGroupBean contact = null; // 正要显示的联系人
	ContentResolver contentResolver;
	Resources resources;

	/**
	 * ACTION_DIAL opens the dialer with the number filled in and does not place the call itself.
	 */
	final void dialNumber(String number) {
		Intent i = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	/**
	 * 处理号码项的点击：普通号码直接拨打，手机号或微聊号弹出呼叫方式选择
	 */
	static void performViewClick(OperationListActivity activity, View view) {
		Log.d("OperationListActivity", "performViewClick:" + view);
		// The clicked view must be a ViewGroup whose second child is the value TextView, as in the
		// opera_item rows built for phone numbers.
		TextView valView = (TextView) ((ViewGroup) view).getChildAt(1);
		if (valView == null)
			return;
		String number = valView.getText().toString();
		Log.d("OperationListActivity", "要处理的号码为：" + number);
		if (TextUtils.isEmpty(number))
			return;

		// The mobile pattern allows an optional +86, then 1, then 3, 4, 5 or 8, then eight more
		// digits; "13800001111" matches. A number that is neither mobile nor the contact's sipId
		// goes straight to the dialer.
		if (!number.matches("^(\\+86)?1(3[0-9]|5[0-9]|8[0-9]|4[0-9])\\d{8}$")
				&& !activity.contact.sipId.equals(number)) {
			Log.d("OperationListActivity", "不是手机号与微谈id，直接拨打电话。");
			activity.dialNumber(number);
		} else if (!Pattern.compile("\\w+@(\\w+.)+[a-z]{2,3}").matcher(number).matches()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.appname);
			// A number equal to sipId or sipTel gets the vtime_call choices; any other mobile
			// number gets the plain call choices.
			if (!number.equals(activity.contact.sipId) && !activity.contact.sipTel.equals(number)) {
				Log.d("OperationListActivity", "非微谈绑定号。" + number);
				builder.setItems(R.array.call, new PhoneCallWayListener(activity, number));
			} else {
				Log.d("OperationListActivity", "是微谈绑定号：" + number);
				builder.setItems(R.array.vtime_call, new VtimeCallWayListener(activity, number));
			}
			builder.create().show();
		} else {
			Log.d("OperationListActivity", "可能是邮件或地址：" + number);
		}
	}

	/**
	 * 通知哪一个button被点击
	 */
	View.OnClickListener clickListener = new OperationListClickListener(this);

	/**
	 * Count of non-empty detail fields, set by loadOtherInfo before any addInfoItem call so the
	 * last row can be recognised.
	 */
	int otherInfoCount = 0;
	
	/**
	 * Position of the next detail row; it resets to 0 after the last row so the next load starts
	 * at the top.
	 */
	int backgroundIndex = 0;
	
	/**
	 * 添加其它信息显示的每一项
	 */
	private void addInfoItem(String info, int txtRes) {
		// Backgrounds for 3 items: index 0 gets top, then 1; index 1 gets mid, then 2; index 2
		// equals count - 1, so it gets bottom and resets to 0. The last-row test runs before the
		// first-row test, so with 2 items the second row gets bottom. A single item gets the
		// single-row background without touching backgroundIndex.
		View view = inflater.inflate(R.layout.opera_item, null);

		 // 背景设置。需要判断本行处于第一行还是最后一行还是中间
		if (1 == otherInfoCount)
			view.setBackgroundResource(R.drawable.table_button_e_bkg);
		else if (backgroundIndex == otherInfoCount - 1) {
			view.setBackgroundResource(R.drawable.more_bottom_bkg); // 最后一项
			backgroundIndex = 0;
		} else if (backgroundIndex == 0) {
			view.setBackgroundResource(R.drawable.more_top_bkg);	//第一项
			backgroundIndex++;
		} else {
			view.setBackgroundResource(R.drawable.more_mid_bkg);
			backgroundIndex++;
		}
		
		TextView infoText = (TextView) view.findViewById(R.id.txt);
		TextView valText = (TextView) view.findViewById(R.id.val);
		valText.setText(info);
		infoText.setText(txtRes);
		otherInfoLayout.addView(view);
	}

	private void showContactInfo() {
		nameText.setText(contact.displayName);

		// 联系人是微聊用户时，显示微聊号
		if (1 == contact.isVtime) {
			// Shows the localized id prefix followed by the sipId, only for contacts with isVtime
			// 1.
			sipIdText.setText(resources.getString(R.string.microchat_id) + contact.sipId);
		}
		else {
			// Clearing matters on a reload after editing; otherwise an old id would stay visible
			// for a contact that is no longer a vtime user.
			sipIdText.setText(null);
		}
	}

	/**
	 * 发短信
	 */
	static void sendSms(Context context, String phone, String content) {
		Log.d("OperationListActivity", "sendSms: phone:" + phone
				+ " content:" + content);
		// With an empty phone the smsto: URI carries no recipient, so the user chooses one in the
		// messaging app.
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));

		if (content != null) {	//有正文信息，放到信使内容里
			// "sms_body" pre-fills the message text; with null content the body is left empty.
			sendIntent.putExtra("sms_body", content);
		}

		context.startActivity(sendIntent);
	}

	/**
	 * 选择一个手机号发短信
	 */
	static void createSmsDialog(OperationListActivity activity) {
		Log.d("OperationListActivity", "createSmsDialog。");
		// Gets only mobile numbers, each formatted as "label-number".
		ArrayList numbers = activity.preparePhoneNumbersForInvite();
		if (numbers.size() <= 0) {
			Log.d("OperationListActivity", "没有找到可用的手机号");
			showToast(activity, activity.resources.getString(R.string.fail_to_match_num), Toast.LENGTH_SHORT);
		} else {
			// The cancel label becomes the last item, after all number entries, and the listener
			// receives the same array shown in the dialog.
			numbers.add(activity.resources.getString(R.string.cancel));
			String[] items = (String[]) numbers.toArray(new String[numbers.size()]);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.appname);
			builder.setItems(items, new SmsNumberListener(activity, items));
			builder.create().show();
		}
	}

	/**
	 * 微聊呼叫
	 */
	static void vtimeCall(OperationListActivity activity, String number) {
		Log.d("OperationListActivity", "vtimeCall.微谈呼叫.");
		// Opens AVCallActivity2 with the number under "phonenumber" and fixed call_type and
		// video_type codes.
		Intent intent = new Intent(activity, AVCallActivity2.class);
		intent.putExtra("call_type", 4096);
		intent.putExtra("phonenumber", number);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("video_type", 4099);
		activity.startActivity(intent);
	}

	/**
	 * 查询当前选择的联系人
	 */
	private void loadContact() {
		Log.d("OperationListActivity", "loadContact");
		Cursor cursor = null;

		try {
			// contactId is an int, so the quoted selection only ever holds digits. Only the first
			// matching row is read.
			cursor = SqliteWrapper.queryContacts(this, " _id = '" + contactId
					+ "'");

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int id = cursor.getInt(cursor
						.getColumnIndex("_id"));
				String displayName = cursor.getString(cursor
						.getColumnIndex("display_name"));
				int isVTime = cursor.getInt(cursor
						.getColumnIndex("is_vtime"));

				int isOnline = cursor.getInt(cursor
						.getColumnIndex("is_online"));

				String sipId = cursor.getString(cursor
						.getColumnIndex("sip_id"));

				String sipTel = cursor.getString(cursor
						.getColumnIndex("sip_tel"));

				// On a reload the existing bean is updated in place; it is created only on the
				// first successful load.
				if (contact == null)
					contact = new ContactGroupBean();

				contact.id = id;
				contact.displayName = displayName;
				contact.isOnline = isOnline;
				contact.isVtime = isVTime;
				contact.sipId = sipId;
				contact.sipTel = sipTel;
				// groupName is filled with sipTel, the same value as sipTel.
				contact.groupName = sipTel;
				Log.d("OperationListActivity", "查询的联系人为：" + contact);
			}
		} catch (Exception ex) {
			// Any failure is printed and swallowed, leaving contact as it was: null on the first
			// load.
			ex.printStackTrace();
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * 选择一个手机号发送邀请短信，没有手机号时由用户输入
	 */
	static void createInviteSmsDialog(OperationListActivity activity, String content) {
		Log.d("OperationListActivity", "createInviteSmsDialog");
		ArrayList numbers = activity.preparePhoneNumbersForInvite();
		if (numbers.size() <= 0) {
			Log.d("OperationListActivity", "该好友没有手机号，匹配,邀请时需要输入。");
			// With no mobile number the SMS app still opens with the invite text, and the user
			// enters the recipient.
			sendSms(activity, "", content);
		} else {
			numbers.add(activity.resources.getString(R.string.cancel));
			String[] items = (String[]) numbers.toArray(new String[numbers.size()]);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.appname);
			builder.setItems(items, new InviteSmsNumberListener(activity, items, content));
			builder.create().show();
		}
	}

	/**
	 * Needs contact loaded and phoneTypes set by initData. Clearing the views and the list first
	 * keeps a reload from adding duplicate rows.
	 */
	private void loadContactPhoneNumbers() {
		Log.d("OperationListActivity", "loadContactPhoneNumber");

		contactLayout.removeAllViews();
		
		
		if (inflater == null)
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		if (phoneNumbers == null)
			phoneNumbers = new ArrayList();
		phoneNumbers.clear();

		Cursor cursor = null;
		try {
			// 按联系人Id查询
			String selection = "vcid=" + contact.id;
			
			// Rows are sorted by type_id, so both the displayed order and phoneNumbers follow the
			// phone type.
			cursor = contentResolver.query(PhoneProvider.CONTENT_URI,
					null, selection, null, "type_id");

			// A null cursor and an empty result are handled alike: the whole number section is
			// hidden.
			if (cursor == null || cursor.getCount() <= 0) { // 联系人为空。无论是否命中查询结果
				Log.d("OperationListActivity", "没有手机号码。");
				contactLayout.setVisibility(View.GONE); // 隐藏
			} else {
				contactLayout.setVisibility(View.VISIBLE); // 显示
				
				cursor.moveToFirst();
				int rowCount = 0;
				do {
					String number = cursor.getString(cursor.getColumnIndex("number"));
					int typeId = cursor.getInt(cursor.getColumnIndex("type_id"));
					int id = cursor.getInt(cursor.getColumnIndex("_id"));

					Log.d("OperationListActivity", "查询手机号码：" + number + " typeid:" + typeId);
					PhoneBean bean = new PhoneBean(id, -1, typeId, number);
					phoneNumbers.add(bean);
					
					
					
					View view = inflater.inflate(R.layout.opera_item, null);
					
					// 这里改变背景幕。
					RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.relative_contact_item);
					// Background by position: a single row gets the one-row style; otherwise the
					// last row gets bottom, the first gets top and the rest get mid. For 3 rows
					// that is top, mid, bottom.
					if (rowCount == 0	// 第一条
							&& cursor.getCount() == 1)	// 总记录数为1
						rl.setBackgroundResource(R.drawable.table_button_e_bkg);
					else if (rowCount == cursor.getCount() - 1)	// 最后一项
						rl.setBackgroundResource(R.drawable.more_bottom_bkg);
					else if (rowCount == 0)
						rl.setBackgroundResource(R.drawable.more_top_bkg);
					else
						rl.setBackgroundResource(R.drawable.more_mid_bkg);
					
					TextView txtView = (TextView) view.findViewById(R.id.txt);
					TextView valView = (TextView) view.findViewById(R.id.val);
					valView.setText(number);
					// Uses the same typeId - 1 index as phoneTypes, so each type_id must be at
					// least 1.
					txtView.setText(phoneTypes[typeId - 1]);
					
					// Each row gets its own listener bound to this activity; the click goes to
					// performViewClick with the row view.
					view.setOnClickListener(new PhoneItemClickListener(this));
					contactLayout.addView(view);

					rowCount++;
				} while ((cursor.moveToNext()));
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * 通过短信分享联系人的号码
	 */
	static void shareContactBySms(OperationListActivity activity) {
		// Only entries with typeId at most 9 are shared. For a contact with typeIds 2 and 12 the
		// text is the name plus ":\n", then one line with phoneTypes[1] and the number. An empty
		// or missing list, or no qualifying entry, falls through to the toast.
		if (activity.phoneNumbers != null && activity.phoneNumbers.size() > 0) {
			Log.d("OperationListActivity", "有号码，可以共享，但只限手机号。");
			StringBuilder builder = new StringBuilder();
			builder.append(activity.contact.displayName + ":\n");
			boolean hasNumber = false;
			for (Iterator it = activity.phoneNumbers.iterator(); it.hasNext();) {
				PhoneBean bean = (PhoneBean) it.next();
				String number = bean.number;
				if (bean.typeId <= 9) {
					builder.append(activity.phoneTypes[bean.typeId - 1]).append(number).append("\n");
					hasNumber = true;
				}
			}
			Log.d("OperationListActivity", "发送短信信息：" + builder);
			String content;
			if (hasNumber) {
				content = builder.toString();
			} else {
				content = null;
			}
			if (content != null) {
				sendSms(activity, "", content);
				return;
			}
		}
		Log.d("OperationListActivity", "没有找到电话号码");
		showToast(activity, activity.resources.getString(R.string.no_phonenumber_for_share), Toast.LENGTH_SHORT);
	}

	private void loadOtherInfo() {
		// Reset before counting so a reload does not add to the previous count.
		otherInfoCount = 0;
		Log.d("OperationListActivity", "loadOtherInfo." );
		otherInfoLayout.removeAllViews();
		
		if (inflater == null)
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		Cursor cursor = null;
		try {
			// Only the first detail row of the contact is read.
			String selection = "vcid=" + contact.id;
			cursor = contentResolver.query(
					ContactDetailProvider.CONTENT_URI, null, selection, null,
					null);

			if (cursor == null || cursor.getCount() <= 0) { 
				Log.d("OperationListActivity", "没有其它信息。");
				otherInfoLayout.setVisibility(View.GONE); // 隐藏
			} else {
				otherInfoLayout.setVisibility(View.VISIBLE); // 显示

				cursor.moveToFirst();

				cursor.getInt(cursor.getColumnIndex("_id"));

				String homeAddress = cursor.getString(cursor
						.getColumnIndex("home_address"));

				String workAddress = cursor.getString(cursor
						.getColumnIndex("work_address"));

				String company = cursor.getString(cursor
						.getColumnIndex("company"));

				String lunarBirth = cursor.getString(cursor
						.getColumnIndex("lunar_birth"));

				String birth = cursor.getString(cursor
						.getColumnIndex("bitrh"));

				cursor.getInt(cursor.getColumnIndex("gender"));

				String qq = cursor
						.getString(cursor.getColumnIndex("qq"));

				String msn = cursor
						.getString(cursor.getColumnIndex("msn"));

				String memo = cursor
						.getString(cursor.getColumnIndex("memo"));

				String position = cursor.getString(cursor
						.getColumnIndex("position"));

				String department = cursor.getString(cursor
						.getColumnIndex("depart"));

				// The counting pass must finish before any addInfoItem call, because addInfoItem
				// compares backgroundIndex with otherInfoCount to choose the bottom background.
				if (!TextUtils.isEmpty(homeAddress))
					otherInfoCount++;
				if (!TextUtils.isEmpty(workAddress))
					otherInfoCount++;
				if (!TextUtils.isEmpty(company))
					otherInfoCount++;
				if (!TextUtils.isEmpty(lunarBirth))
					otherInfoCount++;
				if (!TextUtils.isEmpty(birth))
					otherInfoCount++;
				if (!TextUtils.isEmpty(qq))
					otherInfoCount++;
				if (!TextUtils.isEmpty(msn))
					otherInfoCount++;
				if (!TextUtils.isEmpty(position))
					otherInfoCount++;
				if (!TextUtils.isEmpty(department))
					otherInfoCount++;
				if (!TextUtils.isEmpty(memo))
					otherInfoCount++;

				// Rows are shown in this order: home address, work address, company, lunar
				// birthday, birthday, QQ, MSN, position, department, memo. The counting order
				// differs, but only the total matters there.
				if (!TextUtils.isEmpty(homeAddress))
					addInfoItem(homeAddress, R.string.home_addr);

				if (!TextUtils.isEmpty(workAddress))
					addInfoItem(workAddress, R.string.company_addr);

				if (!TextUtils.isEmpty(company))
					addInfoItem(company, R.string.company_name);

				if (!TextUtils.isEmpty(lunarBirth))
					addInfoItem(lunarBirth, R.string.lunar_bir);

				if (!TextUtils.isEmpty(birth))
					addInfoItem(birth, R.string.birthday);

				if (!TextUtils.isEmpty(qq))
					addInfoItem(qq, R.string.qq);

				if (!TextUtils.isEmpty(msn))
					addInfoItem(msn, R.string.msn);

				if (!TextUtils.isEmpty(position))
					addInfoItem(position, R.string.position);

				if (!TextUtils.isEmpty(department))
					addInfoItem(department, R.string.depart);

				if (!TextUtils.isEmpty(memo))
					addInfoItem(memo, R.string.memo);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * 确认是否发送邀请短信
	 */
	static void createConfirmDialog(OperationListActivity activity) {
		Log.d("OperationListActivity", "createConfirmDialog");
		// Confirm goes to InviteConfirmListener and cancel to InviteCancelListener, each holding
		// this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.appname);
		builder.setMessage(R.string.send_sms_join_vtime);
		builder.setPositiveButton(R.string.confirm, new InviteConfirmListener(activity))
				.setNegativeButton(R.string.cancel, new InviteCancelListener(activity));
		builder.create().show();
	}

	/**
	 * 根据联系人状态，激活或置灰按钮
	 */
	private void updateButtons() {
		// Everything is reset first so a reload after editing reflects the new flags. Chat needs
		// isVtime 1; call also needs isOnline 1. Contacts that are not vtime users get the join
		// button instead.
		chatMsgButton.setEnabled(false);
		callButton.setEnabled(false);
		// 先隐藏，后面根据需要显示
		joinButton.setVisibility(View.GONE);

		if (1 == contact.isVtime) { // 使用微聊
			chatMsgButton.setEnabled(true);
			if (1 == contact.isOnline) {	//在线，可以进行实时通话 
				callButton.setEnabled(true);
			}
		} else {
			joinButton.setText(resources.getString(R.string.joinchat));
			joinButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 把联系人的手机号码放到一个字符串列表里
	 * 
	 * @return
	 */
	final ArrayList preparePhoneNumbersForInvite() {
		// Reads phoneNumbers, so loadContactPhoneNumbers must have run first. Only numbers
		// matching the mobile pattern are kept; "+8613800001111" with typeId 2 becomes
		// phoneTypes[1] + "-" + that number. Type order is kept.
		Log.d("OperationListActivity", "preparePhoneNumbersForInvite");
		ArrayList packed = new ArrayList();
		for (Iterator it = phoneNumbers.iterator(); it.hasNext();) {
			PhoneBean bean = (PhoneBean) it.next();
			String number = bean.number;
			// 只有手机号码可以邀请安装使用微聊
			if (!number
					.matches("^(\\+86)?1(3[0-9]|5[0-9]|8[0-9]|4[0-9])\\d{8}$"))
				continue;
			StringBuilder builder = new StringBuilder();
			builder.append(phoneTypes[bean.typeId - 1]).append("-")
					.append(number);
			packed.add(builder.toString());
		}
		return packed;
	}

	/**
	 * 初始化界面按钮
	 */
	@Override
	protected final void initData() {
		// Runs after setContentView in onCreate. All eight buttons share one clickListener, which
		// tells them apart.
		backButton = (Button) findViewById(R.id.btn_back);
		editButton = (Button) findViewById(R.id.chat_btn_edit);
		titleText = (TextView) findViewById(R.id.toptile_txt_title);
		titleText.setText(R.string.operationlist);
		smsButton = (Button) findViewById(R.id.operate_btn_sms);
		chatMsgButton = (Button) findViewById(R.id.operate_btn_chatmsg);
		callButton = (Button) findViewById(R.id.operate_btn_call);
		groupButton = (Button) findViewById(R.id.operate_btn_group);
		shareButton = (Button) findViewById(R.id.operate_btn_share);
		joinButton = (Button) findViewById(R.id.operate_btn_join);

		backButton.setOnClickListener(clickListener);
		editButton.setOnClickListener(clickListener);
		smsButton.setOnClickListener(clickListener);
		chatMsgButton.setOnClickListener(clickListener);
		callButton.setOnClickListener(clickListener);
		groupButton.setOnClickListener(clickListener);
		shareButton.setOnClickListener(clickListener);
		joinButton.setOnClickListener(clickListener);

		nameText = (TextView) findViewById(R.id.name);
		sipIdText = (TextView) findViewById(R.id.sip_id);

		contactLayout = (LinearLayout) findViewById(R.id.ll);
		// Loaded here, before loadContactPhoneNumbers and the dialog helpers index into it.
		phoneTypes = getResources().getStringArray(R.array.new_phone_type);
		otherInfoLayout = (LinearLayout) findViewById(R.id.other_ll);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("OperationListActivity", "onActivityResult:requestCode:" + requestCode + " resultCode:" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		if (4352 == requestCode) { 	//如果是从编辑联系人页面返回。

			// Repeats the onCreate loading order; loadContact updates the existing bean, so the
			// other steps see the edited values.
			loadContact();	//重新查询一下这个联系人的基本信息，主要是取姓名。
			showContactInfo();
			updateButtons();
			loadContactPhoneNumbers();
			loadOtherInfo();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.operationlist);
		resources = getResources();
		contentResolver = getContentResolver();

		// getIntExtra returns -1 when the extra is missing, which matches the check below.
		contactId = getIntent().getIntExtra("com.jaltalin.microchat.contactid", -1);
		Log.d("OperationListActivity", "OperationListActivity.contactid:" + contactId);
		
		if (-1 == contactId) {
			// 出了问题
			Log.d("OperationListActivity", "没有此联系人的id.");
			showToast(this, resources.getString(R.string.obtain_contact_err), Toast.LENGTH_SHORT);
			// Returns before initData, so no views are bound and nothing is loaded.
			return;
		}

		initData();	//初始化按钮信息
		loadContact();

		if (null == contact) {
			// The literal 1 equals Toast.LENGTH_LONG, a longer toast than the one for a missing
			// id.
			showToast(this, resources.getString(R.string.obtain_contact_err), 1);
			Log.d("OperationListActivity", "没有找到对应的联系人.");
			return;
		}

		showContactInfo();	//显示这个联系人的基本信息
		updateButtons();	//更新按钮
		loadContactPhoneNumbers();	//加载联系人的电话号码
		loadOtherInfo();	//加载联系人的其它信息
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Log.d("OperationListActivity", "onCreateDialog.id:" + id);
		AlertDialog dialog = null;
		AlertDialog.Builder builder;
		// Only id 1, the share-method chooser, is built; any other id returns null.
		switch (id) {
		case 1:	//显示分享方式
			builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.sharecontact);
			// ShareWayListener gets this activity so a choice can reach helpers such as
			// shareContactBySms.
			builder.setItems(R.array.sharway, new ShareWayListener(this));
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Only delegates; the activity holds no resources of its own to release here.
		super.onDestroy();	
	}

	@Override
	protected void onPause() {
		// Logs only; no state is saved on pause.
		super.onPause();
		Log.d("OperationListActivity", "onPause.");
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Logs only; the share dialog built for id 1 is not changed before each showing.
		super.onPrepareDialog(id, dialog);
		Log.d("OperationListActivity", "onPrepareDialog.");
	}

	@Override
	protected void onResume() {
		// Logs only; contact data is reloaded from onActivityResult, not on resume.
		super.onResume();
		Log.d("OperationListActivity", "onResume.");
	}

}
