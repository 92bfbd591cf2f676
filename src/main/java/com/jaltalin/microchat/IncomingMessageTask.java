/*
 * Saves one received instant message as a row in the message provider. run() cuts the sender's id
 * out of the remote URI and looks that id up in the contact provider. It then inserts the row with
 * the local user id, the text and the current time. All work happens synchronously on the calling
 * thread.
 */
package com.jaltalin.microchat;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.jaltalin.microchat.events.NgnCallEventArgs;
import com.jaltalin.microchat.providers.ContactProvider;
import com.jaltalin.microchat.providers.MessageProvider;

/**
 * 接收消息的tast.保存到数据库中
 * 
 */
final class IncomingMessageTask implements Runnable {
	/**
	 * Run by CallEventDispatcher before it sends the "budy_msg" broadcast.
	 */
	final CallManager manager;
	private final NgnCallEventArgs callArgs;

	IncomingMessageTask(CallManager cvm, NgnCallEventArgs ev) {
		this.manager = cvm;
		this.callArgs = ev;
	}

	@Override
	public final void run() {
		String remoteUri = this.callArgs.getRemoteUri();
		String message = this.callArgs.getPhrase();

		Log.d(CallManager.TAG, "receive:remoteUri:" + remoteUri + " phrase:"
				+ message);
		
		ContentValues values = new ContentValues();
		final String sip_tag = "sip:";
		// 从 remote uri 中取出 sip 号码。
		int remoteIdx = remoteUri.indexOf(sip_tag);
		int remoteEnd = remoteUri.indexOf("@");
		String remoteid = remoteUri.substring(remoteIdx + sip_tag.length(),
				remoteEnd);

		Log.d(CallManager.TAG, "remoteId = " + remoteid);
		
		String userName = AppContext.getInstance().getConfigurationService()
				.getString("IDENTITY_USERID.gaohongvitime", "");
		
		ContentResolver cr =this.manager.context.getContentResolver();
		//保存到数据库。
		values.put("one_sip_id", userName);
		values.put("remote_id", remoteid);
		
		Cursor cursor = null;		
		try{

			// remote_id was already put with the raw id. When a contact with that sip_id exists,
			// its display_name replaces remoteid only for the name column. Query errors are
			// printed and ignored, and the cursor is closed in every case.
			cursor = cr.query(ContactProvider.CONTENT_URI, null, "sip_id = ?", new String[]{remoteid},
					null);
			if(cursor !=null){
				if (cursor.getCount()>0) {
					if (cursor.moveToFirst()) {
					remoteid = cursor.getString(cursor.getColumnIndex("display_name"));
					Log.d(CallManager.TAG, "发送消息的人员为：" + remoteid);
					}
				}
			}

		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
				cursor = null;
			}
		}
		values.put("name", remoteid);
		values.put("msgcontent", message);
		values.put("msgsendtime", System
				.currentTimeMillis());
		values.put("msgread", 0);
		values.put("msgtype", 1);
		
		values.put("data_type", 5);
		cr.insert(MessageProvider.CONTENT_URI, values);
	}
}
