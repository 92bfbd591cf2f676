/*
 * Copies the device's system contacts and their phone numbers into the app's own contact and phone
 * tables, and can later resync or wipe that copy. The static importAll and updateAll each run two
 * stages in order, contacts first and then phones. They post the outcome of each stage to the
 * activity's handler as messages with what 1, 2 and 3, while clearContacts empties both tables and
 * reports with what 4. The contact stage stores the system has-phone flag as status, the phone
 * stage reads back only rows with status=1, and clearStatus then resets every status to 0, so this
 * order must be kept. The alive flag, cleared in onDestroy, is checked before each of the two
 * stages so that a destroyed screen stops the sequence and posts ImportContactFinisher instead.
 */
package com.jaltalin.microchat.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.Button;
import android.widget.ProgressBar;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.action.ActionResult;
import com.jaltalin.microchat.activity.base.MicroChatBaseActivity;
import com.jaltalin.microchat.bean.PhoneBean;
import com.jaltalin.microchat.data.ContactSearchText;
import com.jaltalin.microchat.providers.ContactProvider;
import com.jaltalin.microchat.providers.PhoneProvider;
import com.jaltalin.microchat.providers.DatabaseHelper;

import java.util.ArrayList;

public class ImportContactActivity extends MicroChatBaseActivity {
	private static final String TAG = "ImportContactActivity";

	/**
	 * Set in onCreate and used for both the system contacts provider and the app's ContactProvider
	 * and PhoneProvider, so the stage methods depend on onCreate having run.
	 */
	ContentResolver contentResolver;

	ImportContactThread worker;

	Button importButton;
	Button clearButton;

	/**
	 * Set to 1 by clearContacts just before it calls setResult.
	 */
	int cleared = 0;

	ProgressBar progressBar;
	ProgressBar progressBar2;

	/**
	 * Value of the launching intent's "type" extra, or -1 when the intent or the extra is absent.
	 */
	int type = -1;
	/**
	 * Receives the what 1 to 4 messages sent by importAll, updateAll and clearContacts, and the
	 * delayed ImportContactFinisher posted by scheduleRetry.
	 */
	Handler handler = new ImportContactHandler(this);

	/**
	 * Cleared in onDestroy; importAll and updateAll read it before each stage and call
	 * scheduleRetry instead of going on once it is false.
	 */
	boolean alive = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_contact);

		contentResolver = getContentResolver();

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		progressBar2 = (ProgressBar) findViewById(R.id.progress_bar2);

		importButton = (Button) findViewById(R.id.video_btn);
		importButton.setText(R.string.import_contact);
		importButton.setOnClickListener(new ImportContactStartClickListener(
				ImportContactActivity.this));

		clearButton = (Button) findViewById(R.id.clear_btn);
		clearButton
				.setOnClickListener(new ImportContactRetryClickListener(this));

		Intent intent = getIntent();
		if (intent != null) {
			type = intent.getIntExtra("type", -1);
			Log.d(TAG, "mType:" + type);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		alive = false;
	}

	/**
	 * Stores those system numbers of one app contact that are not yet saved: aggressPhoneBean
	 * holds the candidates read from the system and is trimmed in place, while phones holds those
	 * already stored under vcid. Matching is by number only, so a stored number keeps its old type
	 * even if the system type differs. For example, candidates [A mobile, B home] checked against
	 * stored [A] leave [B home], and one row (vcid, B, 2) is bulk-inserted.
	 */
	private void insertNewPhones(int vcid, ArrayList aggressPhoneBean,
			ArrayList phones) {
		Log.d(TAG, "aggressPhoneBean");
		// 比较两边的，如果有一样的，就去掉一边。
		PhoneBean duplicate = null;
		// For each stored phone, duplicate ends up as the last matching candidate and a single
		// entry is removed, so a number listed twice among the candidates still has one copy
		// inserted.
		for (PhoneBean p : (ArrayList<PhoneBean>) phones) {
			for (PhoneBean dp : (ArrayList<PhoneBean>) aggressPhoneBean) {
				if (p.number.equals(dp.number)) {
					Log.d(TAG, "已经存在的号码：" + dp);
					duplicate = dp;
				}
			}

			if (duplicate != null) {
				aggressPhoneBean.remove(duplicate);
			}
			// Reset for each stored phone; otherwise a stored phone with no match would repeat the
			// previous removal.
			duplicate = null;
		}

		Log.d(TAG, "通过比较后，还剩下：" + aggressPhoneBean.size());
		// Nothing is inserted when every candidate already exists or when the system reported no
		// usable numbers.
		if (aggressPhoneBean.size() > 0) {
			ContentValues[] cvs = new ContentValues[aggressPhoneBean.size()];
			int i = 0;
			for (PhoneBean p : (ArrayList<PhoneBean>) aggressPhoneBean) {
				ContentValues cv = new ContentValues();
				cv.put("vcid", vcid);
				cv.put("number", p.number);
				cv.put("type_id", p.typeId);
				cvs[i] = cv;
				Log.d(TAG, "cv:" + cv);
				i++;
			}
			// One bulkInsert call covers all remaining numbers of this contact.
			contentResolver.bulkInsert(PhoneProvider.CONTENT_URI, cvs);
		}

	}

	/**
	 * Closes the screen through the activity's handler after 300 ms (ImportContactFinisher).
	 */
	final void scheduleRetry() {
		handler.postDelayed(new ImportContactFinisher(this), 300);
	}

	// 导入系统联系人及其号码，每一步的结果都发给 handler
	static void importAll(ImportContactActivity activity) {
		// When the screen is already destroyed nothing is imported; only the delayed finisher is
		// posted.
		if (!activity.alive) {
			activity.scheduleRetry();
		} else {
			long start = System.currentTimeMillis();
			ActionResult result = activity.importContacts();
			Log.d(TAG, "导入主表信息需要时间："
					+ (System.currentTimeMillis() - start));
			Message msg = Message.obtain();
			// what 1 carries the contact-stage ActionResult and is sent whatever its code; the
			// phone stage runs only when that code is 0, meaning at least one system contact was
			// found and submitted.
			msg.what = 1;
			msg.obj = result;
			activity.handler.sendMessage(msg);
			if (!activity.alive) {
				activity.scheduleRetry();
			} else if (result.getResultCode() == 0) {
				long start2 = System.currentTimeMillis();
				ActionResult result2 = activity.importPhones();
				Log.d(TAG, "导入号码信息需要时间："
						+ (System.currentTimeMillis() - start2));
				Message msg2 = Message.obtain();
				msg2.what = 2;
				msg2.obj = result2;
				activity.handler.sendMessage(msg2);
				// Must follow importPhones, because importPhones selects rows with status=1 and an
				// earlier reset would leave it nothing to import. clearStatus swallows its own
				// exceptions, so what 3 is still sent after what 2.
				activity.clearStatus();
				Message msg3 = Message.obtain();
				msg3.what = 3;
				activity.handler.sendMessage(msg3);
			}
		}
	}

	// 导入系统联系人
	final ActionResult importContacts() {
		Log.d(TAG, "importVTimeContact.");
		Cursor cur = null;
		// The code starts at 1 and becomes 0 only after at least one system contact was read and
		// submitted. The message stays the contact_null string unless an exception replaces it
		// with its text or an empty string, so it means something only for a non-zero code.
		ActionResult result = new ActionResult();
		result.setResultCode(1);
		try {
			cur = contentResolver.query(ContactsContract.Contacts.CONTENT_URI,
					null, null, null, null);

			if (cur != null && cur.getCount() > 0) {
				Log.d(TAG, "找到的系统联系人个数：" + cur.getCount());
				cur.moveToFirst();
				// Rows go to ContactProvider in batches of ten; the array is reused, so after a
				// flush the slots from i onward still hold rows of the previous batch.
				ContentValues[] cvs = new ContentValues[10];
				int i = 0;
				do {
					String name = cur.getString(cur
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					int id = cur
							.getInt(cur
									.getColumnIndex(ContactsContract.Contacts._ID));
					int hasPhoneNumber = cur
							.getInt(cur
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					String lookup = cur
							.getString(cur
									.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));

					// Each app row keeps the system _ID as contact_id, the display name, its
					// search text as sort_key, and HAS_PHONE_NUMBER (1 when the contact has a
					// number, else 0) as status, which the phone stage filters on.
					ContentValues cv = new ContentValues();
					cv.put("display_name", name);
					cv.put("sort_key", ContactSearchText.buildSearchText(name));
					cv.put("status", hasPhoneNumber);
					cv.put("contact_id", id);

					cvs[i] = cv;
					Log.d(TAG, "获取一个联系人：" + cv);
					i++;
					if (i == 10) {
						Log.d(TAG, "批量插入联系人：" + contentResolver.bulkInsert(
								ContactProvider.CONTENT_URI, cvs));
						i = 0;
					}

				} while (cur.moveToNext());
				// Flushes the tail: only the first i slots belong to the current batch, so they
				// are copied into an array of exactly i. Twenty-three contacts give two inserts of
				// 10 and a last one of 3; exactly 20 leave nothing, and this step is skipped.
				if (i > 0) {
					ContentValues[] cvs2 = new ContentValues[i];
					for (int uu = 0; uu < i; uu++) {
						cvs2[uu] = cvs[uu];
					}
					Log.d(TAG, "批量插入联系人2：" + contentResolver.bulkInsert(
							ContactProvider.CONTENT_URI, cvs2));
				}
				result.setResultCode(0);

			}

			result.setResultMessage(getResources().getString(
					R.string.contact_null));

		} catch (Exception e) {
			e.printStackTrace();
			result.setResultMessage(e.getMessage() == null ? "" : e
					.getMessage());
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return result;
	}

	// 更新系统联系人及其号码，每一步的结果都发给 handler
	static void updateAll(ImportContactActivity activity) {
		// Same stage order and message codes as importAll, but updateContacts and updatePhones
		// merge into existing rows instead of adding a fresh copy.
		if (!activity.alive) {
			activity.scheduleRetry();
		} else {
			long start = System.currentTimeMillis();
			ActionResult result = activity.updateContacts();
			Log.d(TAG, "更新主表信息需要时间："
					+ (System.currentTimeMillis() - start));
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = result;
			activity.handler.sendMessage(msg);
			if (!activity.alive) {
				activity.scheduleRetry();
			} else if (result.getResultCode() == 0) {
				long start2 = System.currentTimeMillis();
				ActionResult result2 = activity.updatePhones();
				Log.d(TAG, "更新号码信息需要时间："
						+ (System.currentTimeMillis() - start2));
				Message msg2 = Message.obtain();
				msg2.what = 2;
				msg2.obj = result2;
				activity.handler.sendMessage(msg2);
				// As in importAll, statuses are reset only after updatePhones has read the
				// status=1 rows.
				activity.clearStatus();
				Message msg3 = Message.obtain();
				msg3.what = 3;
				activity.handler.sendMessage(msg3);
			}
		}
	}

	// 导入系统联系人的所有电话号码
	final ActionResult importPhones() {
		Cursor cur = null;
		ActionResult result = new ActionResult();
		result.setResultCode(1);

		try {
			// Reads only app contacts whose system contact reported a phone number. The code
			// becomes 0 once at least one such row exists, even if no number is inserted in the
			// end; the message stays not_inquire_num unless an exception replaces it.
			cur = contentResolver.query(ContactProvider.CONTENT_URI, null,
					"status=1", null, null);

			if (cur != null && cur.getCount() > 0) {
				Log.d(TAG, "有号码的联系人个数：" + cur.getCount());
				cur.moveToFirst();
				do {
					int id = cur.getInt(cur.getColumnIndex("contact_id"));

					Cursor cp = null;
					// ContactsContract.Contacts._ID is the column name _id, so this reads the app
					// row's own id, which each phone row stores as vcid; contact_id above is the
					// system id used to query that contact's numbers.
					int vcid = cur.getInt(cur
							.getColumnIndex(ContactsContract.Contacts._ID));

					Log.d(TAG, "处理系统联系人号码导入，_id:" + id + " 导入后联系人vcid:"
							+ vcid);

					// Per-contact try: a failure while reading one contact's numbers is logged,
					// and the loop goes on to the next contact.
					try {
						cp = contentResolver.query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null, "contact_id=" + id, null, null);

						if (cp != null && cp.getCount() > 0) {
							cp.moveToFirst();
							ContentValues[] cvs = new ContentValues[3];
							do {
								int type = cp.getInt(cp
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
								String number = cp.getString(cp
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

								Log.d(TAG, "type:" + type + " number:" + number
										+ " cid:" + id);

								// System phone types map to app type codes: home 2, mobile 1, work
								// 3, work fax 20, home fax 19, work mobile 7. Any other type from
								// 1 to 20 keeps -1 and is skipped, while types outside that range,
								// such as TYPE_CUSTOM (0), become 9. A mobile number is thus
								// stored with type_id 1, and a pager number is dropped.
								int ctype = -1;
								switch (type) {
								case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
									ctype = 2;
									break;
								case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
									ctype = 1;
									break;
								case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
									ctype = 3;
									break;
								case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
									ctype = 20;
									break;
								case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
									ctype = 19;
									break;
								case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
									ctype = 7;
									break;
								default:
									if (type <= 20 && type > 0) {
										ctype = -1;
										Log.d(TAG, "基本类型不处理：" + type);
									} else {
										ctype = 9;
									}
									break;
								}

								if (ctype != -1) {
									ContentValues cv = new ContentValues();
									cv.put("vcid", vcid);
									cv.put("number", number);
									cv.put("type_id", ctype);

									// Unlike importContacts, each number is written with its own
									// insert call.
									contentResolver.insert(
											PhoneProvider.CONTENT_URI, cv);

									cvs[0] = cv;
									Log.d(TAG, "导入一个联系人号码：" + cv);
								}

							} while (cp.moveToNext());
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (cp != null) {
							cp.close();
						}
					}

				} while (cur.moveToNext());
				result.setResultCode(0);
			}

			result.setResultMessage(getResources().getString(
					R.string.not_inquire_num));

		} catch (Exception e) {
			e.printStackTrace();
			result.setResultMessage(e.getMessage() == null ? "" : e
					.getMessage());
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return result;
	}

	// 清除已导入的联系人和号码
	static void clearContacts(ImportContactActivity activity) {
		Log.d(TAG, "clearContacts.");
		// cleared is set to 1 right before the check, so the caller is given RESULT_OK whether or
		// not the deletes below succeed.
		activity.cleared = 1;
		if (activity.cleared == 1) {
			activity.setResult(Activity.RESULT_OK);
		} else {
			activity.setResult(Activity.RESULT_CANCELED);
		}
		DatabaseHelper helper = DatabaseHelper.getInstance(activity);
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			// Both tables are emptied in one transaction, so both deletes apply or neither does;
			// endTransaction in finally commits only if setTransactionSuccessful was reached.
			db.beginTransaction();
			db.execSQL("delete from vtime_contact;");
			db.execSQL("delete from vtime_phone;");
			db.setTransactionSuccessful();
			Message msg = Message.obtain();
			// what 4 carries a text message for both success and failure.
			msg.what = 4;
			msg.obj = "清除联系人成功。";
			activity.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = "清除联系人失败：" + e.getMessage();
			activity.handler.sendMessage(msg);
		} finally {
			if (db != null) db.endTransaction();
		}
	}

	// 清除导入的状态（都设置status=0）
	final void clearStatus() {
		Log.d(TAG, "clearStatus.");
		// Writes straight to vtime_contact through DatabaseHelper rather than through
		// ContactProvider and sets every row's status to 0; a failure is only logged, so callers
		// carry on.
		DatabaseHelper helper = DatabaseHelper.getInstance(ImportContactActivity.this);
		SQLiteDatabase db = null ;
		try {
			 db = helper.getReadableDatabase();
			db.execSQL("update vtime_contact set status=0;");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Merges every system contact into the app's contact table, making one call per contact. A row
	 * whose contact_id matches is updated in place (name, sort_key, status), and any other contact
	 * is inserted as a new row. Since status is rewritten from HAS_PHONE_NUMBER, contacts with
	 * numbers return to status=1 after an earlier clearStatus, which lets updatePhones visit them
	 * again. App rows whose system contact no longer exists are left untouched.
	 */
	final ActionResult updateContacts() {
		Cursor cur = null;
		Log.d(TAG, "updateVTimeContact.");
		ActionResult result = new ActionResult();
		result.setResultCode(1);
		try {
			cur = contentResolver.query(ContactsContract.Contacts.CONTENT_URI,
					null, null, null, null);

			if (cur != null && cur.getCount() > 0) {
				Log.d(TAG, "找到的系统联系人个数：" + cur.getCount());
				cur.moveToFirst();
				do {
					int id = cur
							.getInt(cur
									.getColumnIndex(ContactsContract.Contacts._ID));
					Cursor allCp = null;
					// Per-contact try, so one failed lookup or write does not stop the loop.
					try {
						allCp = contentResolver
								.query(ContactProvider.CONTENT_URI,
										null,
										"contact_id=" + id, null, null);

						String name = cur.getString(cur
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						int hasPhoneNumber = cur
								.getInt(cur
										.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

						if (allCp != null && allCp.getCount() > 0) {
							allCp.moveToFirst();
							ContentValues cv = new ContentValues();

							// Only the first matching row is used when several share this
							// contact_id.
							int vcid = allCp.getInt(allCp
									.getColumnIndex("_id"));
							// Targets that single row by appending its _id to the provider URI, so
							// update needs no selection.
							Uri uri = ContentUris.withAppendedId(
									ContactProvider.CONTENT_URI, vcid);
							cv.put("display_name", name);
							cv.put("sort_key",
									ContactSearchText.buildSearchText(name));
							cv.put("status", hasPhoneNumber);

							contentResolver.update(uri, cv, null, null);
							Log.d(TAG, "更新一个联系人：" + cv);
						} else {
							ContentValues cv = new ContentValues();
							cv.put("display_name", name);
							cv.put("sort_key",
									ContactSearchText.buildSearchText(name));
							cv.put("status", hasPhoneNumber);
							cv.put("contact_id", id);
							contentResolver.insert(ContactProvider.CONTENT_URI, cv);
							Log.d(TAG, "插入一个联系人：" + cv);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (allCp != null) {
							allCp.close();
						}
					}
				} while (cur.moveToNext());
				// As in importContacts, code 0 means at least one system contact was visited;
				// failures inside the loop do not change it.
				result.setResultCode(0);
			}
			result.setResultMessage(getResources().getString(
					R.string.contact_null));
		} catch (Exception e) {
			e.printStackTrace();
			result.setResultMessage(e.getMessage() == null ? "" : e
					.getMessage());
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return result;
	}

	// 更新导入系统联系人的电话号码
	final ActionResult updatePhones() {
		Cursor cur = null;
		ActionResult result = new ActionResult();
		result.setResultCode(1);
		Log.d(TAG, "updatePhone.");
		try {
			// For each app contact with status=1, gathers its current system numbers and its
			// stored numbers, then lets insertNewPhones add only the numbers not stored yet.
			// Stored numbers that no longer exist in the system are kept.
			cur = contentResolver.query(ContactProvider.CONTENT_URI, null,
					"status=1", null, null);

			if (cur != null && cur.getCount() > 0) {
				Log.d(TAG, "有号码的联系人个数：" + cur.getCount());
				cur.moveToFirst();
				do {
					int id = cur.getInt(cur.getColumnIndex("contact_id"));

					int vcid = cur.getInt(cur
							.getColumnIndex(ContactsContract.Contacts._ID));

					Log.d(TAG, "处理系统联系人号码导入，系统_id:" + id + " 导入后联系人vcid:"
							+ vcid);

					// System numbers mapped with the same type table as importPhones;
					// insertNewPhones reads only number and typeId from these beans.
					ArrayList phones = new ArrayList();
					Cursor cp = null;
					try {
						cp = contentResolver.query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null, "contact_id=" + id, null, null);

						if (cp != null && cp.getCount() > 0) {
							cp.moveToFirst();
							do {
								int type = cp.getInt(cp
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
								String number = cp.getString(cp
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

								Log.d(TAG, "系统类型:" + type + " number:" + number
										+ " cid:" + id);

								int ctype = -1;
								switch (type) {
								case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
									ctype = 2;
									break;
								case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
									ctype = 1;
									break;
								case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
									ctype = 3;
									break;
								case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
									ctype = 20;
									break;
								case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
									ctype = 19;
									break;
								case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
									ctype = 7;
									break;
								default:
									if (type <= 20 && type > 0) {
										ctype = -1;
										Log.d(TAG, "基本类型不处理：" + type);
									} else {
										ctype = 9;
									}
									break;
								}

								if (ctype != -1) {
									PhoneBean pb = new PhoneBean(-1, -1,
											ctype, number);

									phones.add(pb);
								}

							} while (cp.moveToNext());
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (cp != null) {
							cp.close();
						}
					}
					// 查出数据库里是否已经存在了
					Cursor cp2 = null;
					// Filled from PhoneProvider rows with this vcid; an exception leaves whatever
					// was read so far.
					ArrayList dbPhone = new ArrayList();
					try {
						cp2 = contentResolver.query(PhoneProvider.CONTENT_URI,
								null, "vcid=" + vcid, null, null);

						if (cp2 != null && cp2.getCount() > 0) {
							cp2.moveToFirst();

							do {
								int ctype = cp2.getInt(cp2
										.getColumnIndex("type_id"));
								String number = cp2.getString(cp2
										.getColumnIndex("number"));
								Log.d(TAG, "微谈类型:" + ctype + " number:" + number
										+ " vcid:" + vcid);
								PhoneBean pb = new PhoneBean(-1, -1,
										ctype, number);

								dbPhone.add(pb);
							} while (cp2.moveToNext());
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (cp2 != null) {
							cp2.close();
						}
					}
					// Argument order matters: the system list comes first and is trimmed in place,
					// while the stored list comes second and is only read.
					insertNewPhones(vcid, phones, dbPhone);
				} while (cur.moveToNext());
				result.setResultCode(0);
			}

			result.setResultMessage(getResources().getString(
					R.string.not_inquire_num));

		} catch (Exception e) {
			e.printStackTrace();
			result.setResultMessage(e.getMessage() == null ? "" : e
					.getMessage());
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return result;
	}
}
