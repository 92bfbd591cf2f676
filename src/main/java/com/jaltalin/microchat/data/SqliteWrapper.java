/*
 * Static data access for contacts, groups, phone numbers, messages and conference logs. Reads
 * either run raw SQL on the DatabaseHelper's readable database through rawQuery, which prints any
 * error and hands back null, or go through the providers' content URIs. Group changes run on the
 * writable database inside one transaction each and report the outcome as a boolean. Conference
 * logs go through ConferenceLogProvider as a header row plus one row per member. Membership lives
 * in vtime_contact_group, pairing a contact id vcid with a group id gid.
 */
package com.jaltalin.microchat.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.providers.ConferenceLogProvider;
import com.jaltalin.microchat.providers.ContactProvider;
import com.jaltalin.microchat.providers.DatabaseHelper;
import com.jaltalin.microchat.providers.MessageProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class SqliteWrapper {

    /**
     * Joins contacts to the membership rows of groupId, so a contact listed twice in that group
     * comes back twice; a null cursor means the query failed.
     */
    public static Cursor queryGroupContacts(int groupId, Context context) {
        return rawQuery("select vc.* from vtime_contact as vc,(select * from vtime_contact_group as vcg where vcg.gid='" + groupId + "') as vcgg where vc._id=vcgg.vcid;", context);
    }

    /**
     * true gives the group's members, false every contact without a membership row for it; both
     * select only _id and display_name, so the two cursors have the same shape.
     */
    public static Cursor queryGroupMembership(int groupId, Context context, boolean isGroupMember) {

        String sql1 = "select vc._id,vc.display_name from vtime_contact as vc,(select * from vtime_contact_group as vcg where vcg.gid='" + groupId + "') as vcgg where vc._id=vcgg.vcid;";
        String sql2 = "select vc._id,vc.display_name from vtime_contact as vc where not exists (select * from vtime_contact_group as vcg where vcg.gid='" + groupId + "' and vcg.vcid=vc._id);";
        Cursor cursor;
        if (isGroupMember) {
            Log.d("SqliteWrapper", "sql:" + sql1);
            cursor = rawQuery(sql1, context);
        } else {
            Log.d("SqliteWrapper", "sql2:" + sql2);
            cursor = rawQuery(sql2, context);
        }
        return cursor;
    }

    public static Cursor queryOtherContacts(Context context) {
        // Picks contacts with an empty sip_tel and at least one non-empty phone number, one row
        // per contact; a NULL sip_tel does not equal '' and is not matched, and grouping leaves
        // p.number as one of that contact's numbers.
        String sql = "select c.*,p.number from vtime_contact c left join vtime_phone p on c._id=p.vcid where sip_tel='' and p.number!='' group by c._id";
        Log.d("SqliteWrapper", "getOtherContacts." + "sql:" + sql);
        return rawQuery(sql, context);
    }

    private static Cursor query(Context context, Uri contentUri, String selection) {
        return query(context, contentUri, selection, null);
    }

    /**
     * A null projection returns all columns, and a null sort order leaves row order to the
     * provider.
     */
    private static Cursor query(Context context, Uri contentUri, String selection, String[] selectionArgs) {
        return context.getContentResolver().query(contentUri, null, selection, selectionArgs, null);

    }

    public static Cursor queryContacts(Context context, String selection) {
        return query(context, ContactProvider.CONTENT_URI, selection);
    }


    /**
     * Lists one row per conversation partner of the given account, newest first, with the
     * partner's contact flags joined in; a null return means the query failed.
     */
    public static Cursor queryMessages(Context context, String sqlLike, String sipId) {
        try {
            // max() makes SQLite take the other columns from each peer's newest row
            String sql = "select m.*,c.is_online,c.is_vtime,c._id,max(m.msgsendtime) from vtime_message m left join vtime_contact c on m.remote_id=c.sip_id where m.one_sip_id=?";

            // The literal text "null" counts as no filter; otherwise the term is wrapped in % and
            // quoted by sqlEscapeString, so "an" becomes like '%an%', and any % or _ the user
            // types still acts as a wildcard.
            if (!TextUtils.isEmpty(sqlLike) && !"null".equals(sqlLike)) {
                // Partners with no contact row have a NULL display_name, so any filter hides them.
                sql += " and display_name like " + DatabaseUtils.sqlEscapeString("%" + sqlLike + "%") + "  group by remote_id order by m.msgsendtime desc;";
            } else {
                sql += "  group by remote_id order by m.msgsendtime desc;";
            }
            Log.d("SqliteWrapper", "sql:" + sql);
            return rawQuery(sql, new String[]{sipId}, context);

        } catch (SQLiteException e) {
            Log.e("SqliteWrapper", "Catch a SQLiteException when query: ", e);
            handleSQLiteException(context, e);
            return null;
        }
    }

    private static Cursor rawQuery(String sql, Context context) {
        return rawQuery(sql, null, context);
    }

    /**
     * Any error, including bad SQL, is printed and turned into a null cursor, so callers must
     * check for null before use.
     */
    private static Cursor rawQuery(String sql, String[] selectionArgs, Context context) {
        Cursor cursor = null;
        DatabaseHelper instance = DatabaseHelper.getInstance(context);
        try {
            cursor = instance.getReadableDatabase().rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Only the exact message "unable to open database file" is absorbed and shown as the
     * low-memory toast; any other SQLiteException is rethrown to the caller.
     */
    public static void handleSQLiteException(Context context, SQLiteException e) {
        String message = e.getMessage();
        if (message.equals("unable to open database file")) {
            Toast.makeText(context, R.string.low_memory, Toast.LENGTH_SHORT).show();
        } else {
            throw e;
        }
    }

    /**
     * Returns false when requery fails with the open-file error; other SQLiteExceptions propagate
     * through handleSQLiteException.
     */
    public static boolean requery(Context context, Cursor cursor) {
        boolean requery = false;
        try {
            requery = cursor.requery();
        } catch (SQLiteException e) {
            Log.e("SqliteWrapper", "Catch a SQLiteException when requery: ", e);
            handleSQLiteException(context, e);
        }
        return requery;
    }


    /**
     * Inserts a type-1 header row with contact_id -1 and the conference name, then one type-2 row
     * per member linked by clog_id. The inserts share no transaction: if the second of three
     * member rows fails, the header and first member stay and false is returned. An empty member
     * list yields true after the header alone.
     */
    public static boolean insertConferenceLog(Context context, String conferenceName, String conferenceId, ArrayList<Map<String, String>> members, long startTime, long conferenceDuration) {
        Uri uri = null;
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put("contact_id", Integer.valueOf(-1));
        contentValues.put("members_name", conferenceName);
        contentValues.put("vtime_id", conferenceId);
        contentValues.put("duration", Long.valueOf(conferenceDuration));
        contentValues.put("begin_time", Long.valueOf(startTime));
        contentValues.put("type", Integer.valueOf(1));
        uri = contentResolver.insert(ConferenceLogProvider.CONTENT_URI, contentValues);
        Log.d("SqliteWrapper", "uri:" + uri);

        if (uri != null) {
            // The last path segment of the returned URI is used as the header row's id for
            // clog_id.
            String clogId = uri.getLastPathSegment();
            Uri conferenceMembersUri = null;

            for (Map member : members) {
                contentValues = new ContentValues();
                contentValues.put("clog_id", clogId);
                contentValues.put("members_name", (String) (member.get("members_name")));
                contentValues.put("vtime_id", conferenceId);
                contentValues.put("duration", Long.valueOf(conferenceDuration));
                contentValues.put("begin_time", Long.valueOf(startTime));
                contentValues.put("type", Integer.valueOf(2));
                contentValues.put("phonenumber", (String) (member.get("phonenumber")));
                conferenceMembersUri = contentResolver.insert(ConferenceLogProvider.CONTENT_URI, contentValues);
                Log.d("SqliteWrapper", "插入一个会议成员：" + contentValues);
                if (conferenceMembersUri != null) {
                    continue;
                } else {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds one membership row per contact id in a single transaction; db.insert reports a rejected
     * row by returning -1 rather than throwing, so such a row still leads to a commit and true.
     */
    public static boolean addContactsToGroup(ArrayList<Integer> contactsId, int groupId, Context context) {
        SQLiteDatabase db = null;
        DatabaseHelper instance = DatabaseHelper.getInstance(context);
        try {
            db = instance.getWritableDatabase();
            db.beginTransaction();
            for (Integer id : contactsId) {
                ContentValues values = new ContentValues();
                values.put("vcid", id);
                values.put("gid", groupId);
                db.insert("vtime_contact_group", null, values);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // db stays null when getWritableDatabase throws, and then no transaction was begun;
            // otherwise endTransaction commits if setTransactionSuccessful ran and rolls back if
            // not.
            if (db != null) db.endTransaction();
        }

    }

    public static Cursor queryContactByPhone(Context context, String callNumber) {
        // Matches the number exactly through a bound argument; the left join keeps phone rows
        // whose contact is missing, with NULL contact columns.
        return rawQuery("select * from vtime_phone p left join vtime_contact c on (p.vcid=c._id) where p.number=?;", new String[]{callNumber}, context);
    }

    public static Cursor queryChatHistory(Context context, String remoteId, String oneSipId) {
        Uri uri = MessageProvider.CONTENT_URI;
        String selection = " one_sip_id = ? and remote_id = ?";
        return query(context, uri, selection, new String[]{oneSipId, remoteId});
    }

    /**
     * Deletes only the vtime_group row and leaves vtime_contact_group rows for that gid alone
     * here; zero deleted rows still count as success.
     */
    public static boolean deleteGroup(int groupId, Context context) {
        SQLiteDatabase db = null;
        DatabaseHelper instance = DatabaseHelper.getInstance(context);
        boolean b = false;
        try {
            db = instance.getWritableDatabase();
            db.beginTransaction();
            int delete = db.delete("vtime_group", " _id='" + groupId + "'", null);
            Log.d("SqliteWrapper", "删除组：" + delete);
            db.setTransactionSuccessful();
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
            return b;
        } finally {
            if (db != null) db.endTransaction();
        }
        return b;
    }

    /**
     * Mirror of addContactsToGroup: one contact joined to each listed group in one transaction,
     * with the same -1 handling.
     */
    public static boolean addContactToGroups(ArrayList<Integer> groupsId, int contactId, Context context) {
        SQLiteDatabase db = null;
        DatabaseHelper instance = DatabaseHelper.getInstance(context);
        try {
            db = instance.getWritableDatabase();
            db.beginTransaction();
            for (Integer id : groupsId) {
                ContentValues values = new ContentValues();
                values.put("vcid", contactId);
                values.put("gid", id);
                db.insert("vtime_contact_group", null, values);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (db != null) db.endTransaction();
        }

    }

    public static Cursor queryGroupsWithoutContact(int contactId, Context context) {
        // Returns the groups that have no membership row for contactId, that is, the groups the
        // contact is not in.
        String sql = "select * from vtime_group as vg where not exists (select * from vtime_contact_group as vcg where vcg.vcid='" + contactId + "' and vcg.gid=vg._id);";

        Log.d("SqliteWrapper", "sql:" + sql);
        return rawQuery(sql, context);
    }

    /**
     * Deletes each group/contact pair in one transaction; an empty list commits and returns true,
     * and any exception rolls everything back and falls through to false.
     */
    public static boolean removeGroupMembers(ArrayList<Integer> groupMembers, int groupId, Context context) {
        SQLiteDatabase db = null;
        DatabaseHelper instance = DatabaseHelper.getInstance(context);

        try {
            db = instance.getWritableDatabase();
            db.beginTransaction();

            Iterator<Integer> iterator = groupMembers.iterator();
            while (iterator.hasNext()) {
                Integer member = iterator.next();
                int delete = db.delete("vtime_contact_group", " gid='" + groupId + "' and vcid='" + member + "'", null);
                Log.d("SqliteWrapper", "删除组成员：" + delete);
            }
            db.setTransactionSuccessful();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (db != null) db.endTransaction();
        }
        return false;
    }
}
