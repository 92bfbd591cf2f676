/*
 * Saves one received text message as a conversation row through the message provider. It takes the
 * sender's id out of the remote URI, looks up that id in the contact provider for a display name,
 * falls back to the id itself, and inserts the row with the local user id, the text, the current
 * time and fixed status codes.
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
 *
 * 处理接收到的消息内容并保存到数据库
 */
final class ReceivedMessageHandler implements Runnable {
    private final NgnCallEventArgs eventArgs;
    final SpeedyService service;

    ReceivedMessageHandler(SpeedyService service,NgnCallEventArgs eventArgs) {
        this.service = service;
        this.eventArgs = eventArgs;
    }

    @Override
    public final void run() {
        String remoteUri = eventArgs.getRemoteUri();
        String message = eventArgs.getPhrase();
        Log.d("SpeedyService", "receive:remoteUri:" + remoteUri + " phrase:" + message);
        ContentValues values = new ContentValues();
        // Takes the text between "sip:" and the first "@": for "sip:1001@host", start is 0+4=4 and
        // "@" is at 8, giving "1001". A URI without "@" makes the end -1 and throws here, so
        // nothing is stored.
        String remote_id = remoteUri.substring(remoteUri.indexOf("sip:") + 4,
                remoteUri.indexOf("@"));
        Log.d("SpeedyService", "remoteId = " + remote_id);
        // The local user id, empty when the config has none.
        String sip_id = AppContext.getInstance().getConfig().getString("IDENTITY_USERID.gaohongvitime", "");
        // 保存到数据库对话
        ContentResolver contentresolver = service.getContentResolver();
        values.put("one_sip_id", sip_id);
        values.put("remote_id", remote_id);
        // The id stays as the name when no contact matches or the lookup fails.
        String name = remote_id;
        Cursor cursor = null;
        try {
            cursor = contentresolver.query(
                    ContactProvider.CONTENT_URI, null,
                    "sip_id = ?", new String[] { remote_id }, null);
            // Only the first matching contact is read.
            if ((cursor != null) && (cursor.getCount() > 0) && (cursor.moveToFirst())) {
                name = cursor.getString(cursor.getColumnIndex("display_name"));
                Log.d("SpeedyService", "发送消息的人员为：" + name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        values.put("name", name);
        values.put("msgcontent", message);
        // Milliseconds since the epoch.
        values.put("msgsendtime", System.currentTimeMillis());
        values.put("msgread", 0);
        values.put("msgtype", 1);
        values.put("data_type", 5);
        // The returned row URI is not used.
        contentresolver.insert(MessageProvider.CONTENT_URI, values);
    }
}
