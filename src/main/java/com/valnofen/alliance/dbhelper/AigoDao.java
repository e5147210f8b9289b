/*
 * Keeps chat data in a local SQLite database reached through one shared helper per application
 * object. A conversation row is found by its user_id and my_id pair. is_have_user counts such
 * rows, update_msg_to_groupmsglist overwrites the latest message of existing ones, and
 * add_msg_to_groupmsglist creates one. add_msg_to_msglist stores each message; both add methods
 * build their rows through values.
 */
package com.valnofen.alliance.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 聊天消息的本地库 aigo_msg.db：groupmsglist 为会话列表（每个 发送者 user_id + 我 my_id 一行，存最新一条），
 * msglist 为每条消息一行。
 */
public class AigoDao extends SQLiteOpenHelper {
	private static final String DB_NAME = "aigo_msg.db";
	/**
	 * Shared by both tables, so a message row and a conversation row hold the same fields; SQLite
	 * assigns _id.
	 */
	private static final String COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, user_id TEXT, user_name TEXT,"
			+ " to_user_id TEXT, to_user_name TEXT, msg_time TEXT, type TEXT, user_portrait TEXT, to_user_portrait TEXT,"
			+ " send_type TEXT, is_read TEXT, my_id TEXT, sec TEXT, local_path TEXT)";

	/**
	 * Guarded by the class lock through the synchronized getInstance.
	 */
	private static AigoDao instance;
	private final Context appContext;

	private AigoDao(Context appContext) {
		super(appContext, DB_NAME, null, 1);
		this.appContext = appContext;
	}

	/** 单例；应用对象换了（如测试间）就换一个新的 */
	public static synchronized AigoDao getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Compares the application context by identity; a different one gets a new helper.
		if (instance == null || instance.appContext != app) {
			instance = new AigoDao(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs once, when the database file is first opened through getReadableDatabase or
		// getWritableDatabase.
		db.execSQL("CREATE TABLE groupmsglist " + COLUMNS);
		db.execSQL("CREATE TABLE msglist " + COLUMNS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 与 user_id 的会话（属于 my_id）有几行 */
	public int is_have_user(String user_id, String my_id) {
		// The ids are bound as ? parameters, so they go in as values, not as SQL text.
		Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM groupmsglist WHERE user_id = ? AND my_id = ?",
				new String[] { user_id, my_id });
		try {
			// COUNT(*) always yields one row; moveToFirst guards anyway and gives 0 otherwise. The
			// finally closes the cursor on every path.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/** 用最新一条消息更新 发送者 user_id 与我 to_user_id 的会话 */
	public void update_msg_to_groupmsglist(String content, String user_id, String to_user_id, String type, String msg_time) {
		ContentValues values = new ContentValues();
		values.put("content", content);
		values.put("type", type);
		values.put("msg_time", msg_time);
		// Changes only existing rows. When no conversation matches, nothing is written, so a first
		// message needs add_msg_to_groupmsglist.
		getWritableDatabase().update("groupmsglist", values, "user_id = ? AND my_id = ?", new String[] { user_id, to_user_id });
	}

	public void add_msg_to_groupmsglist(String content, String user_id, String user_name, String to_user_id, String to_user_name,
			String msg_time, String type, String user_portrait, String to_user_portrait, String send_type, String is_read,
			String my_id, String sec, String local_path) {
		// Inserts without a duplicate check. A second call for the same pair gives two
		// conversation rows, and is_have_user then returns 2.
		getWritableDatabase().insert("groupmsglist", null, values(content, user_id, user_name, to_user_id, to_user_name, msg_time,
				type, user_portrait, to_user_portrait, send_type, is_read, my_id, sec, local_path));
	}

	/** 注意头像参数的顺序：先 to_user_portrait 再 user_portrait */
	public void add_msg_to_msglist(String content, String user_id, String user_name, String to_user_id, String to_user_name,
			String msg_time, String type, String to_user_portrait, String user_portrait, String send_type, String is_read,
			String my_id, String sec, String local_path) {
		// values stores each argument under the column of its own name, so to_user_portrait still
		// lands in the to_user_portrait column.
		getWritableDatabase().insert("msglist", null, values(content, user_id, user_name, to_user_id, to_user_name, msg_time,
				type, user_portrait, to_user_portrait, send_type, is_read, my_id, sec, local_path));
	}

	private static ContentValues values(String content, String user_id, String user_name, String to_user_id, String to_user_name,
			String msg_time, String type, String user_portrait, String to_user_portrait, String send_type, String is_read,
			String my_id, String sec, String local_path) {
		// Fills all 14 data columns; a null argument is stored as NULL.
		ContentValues v = new ContentValues();
		v.put("content", content);
		v.put("user_id", user_id);
		v.put("user_name", user_name);
		v.put("to_user_id", to_user_id);
		v.put("to_user_name", to_user_name);
		v.put("msg_time", msg_time);
		v.put("type", type);
		v.put("user_portrait", user_portrait);
		v.put("to_user_portrait", to_user_portrait);
		v.put("send_type", send_type);
		v.put("is_read", is_read);
		v.put("my_id", my_id);
		v.put("sec", sec);
		v.put("local_path", local_path);
		return v;
	}
}
