/*
 * Reads and writes rows of the mark table through the shared helper, turning each row into a
 * MediaItem whose source type comes from the stored groupIndex. Every method opens the database
 * for one query or statement and closes it before returning.
 */
package com.player.kmplayer.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.player.kmplayer.model.MediaItem;
import com.player.kmplayer.model.SourceType;

import java.util.ArrayList;
import java.util.List;

/*
	标签数据访问对象
 */

public class MarkDao extends DatabaseHolder {
	private MediaDbHelper dbHelper = null;

	public MarkDao(Context context) {
		super(context);
		dbHelper = sharedHelper;
	}
	
	//判断是否存在标签，存在则返回标签，否则返回null
	public MediaItem getMark(String path) {
		MediaItem item = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		final Cursor cursor = db.query("mark",
				null,
				"path" + "=?",
				new String[]{path},
				null,
				null,
				"groupIndex");
		int count = cursor.getCount();
		if(count > 0) {
			// Each row overwrites item, so when several marks share a path the one sorted last by
			// groupIndex is returned; no match gives null.
			while(cursor.moveToNext()) {
				final long id = cursor.getLong(cursor.getColumnIndex("markId"));
				final String name = cursor.getString(cursor.getColumnIndex("name"));
				final String posterPath = cursor.getString(cursor.getColumnIndex("coverPath"));
				final int group = cursor.getInt(cursor.getColumnIndex("groupIndex"));
				final String folder = cursor.getString(cursor.getColumnIndex("folder"));
				final long position = cursor.getLong(cursor.getColumnIndex("position"));
				// groupIndex holds the SourceType index written by addMark, so fromIndex turns it
				// back into the type.
				final SourceType type = SourceType.fromIndex(group);
				item = new MediaItem(id, name, posterPath, type, path, folder, position);
			}
		}
		cursor.close();
		db.close();
		return item;
	}

	//返回所有标签，没有则返回null
	public List<MediaItem> getAllMarks() {
		List<MediaItem> marks = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		final Cursor cursor = db.query("mark",
				null,
				null,
				null,
				null,
				null,
				"groupIndex");
		int count = cursor.getCount();
		if(count > 0) {
			// Sorted by groupIndex; an empty table gives null rather than an empty list.
			marks = new ArrayList<>(count);
			while(cursor.moveToNext()) {
				final long id = cursor.getLong(cursor.getColumnIndex("markId"));
				final String name = cursor.getString(cursor.getColumnIndex("name"));
				final String posterPath = cursor.getString(cursor.getColumnIndex("coverPath"));
				final int group = cursor.getInt(cursor.getColumnIndex("groupIndex"));
				final String path = cursor.getString(cursor.getColumnIndex("path"));
				final String folder = cursor.getString(cursor.getColumnIndex("folder"));
				final long position = cursor.getLong(cursor.getColumnIndex("position"));
				final SourceType type = SourceType.fromIndex(group);
				marks.add(new MediaItem(id, name, posterPath, type, path, folder, position));
			}
		}
		cursor.close();
		db.close();
		return marks;
	}
	
	//删除标签
	public void deleteMark(long id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		final StringBuilder builder = new StringBuilder();
		// The id is written into the SQL as a number; an id with no row deletes nothing.
		builder.append("DELETE FROM ")
				.append("mark")
				.append(" WHERE ")
				.append("markId")
				.append(" = ").append(id);
		db.execSQL(builder.toString());

		db.close();
	}
	
	//重命名标签
	public void renameMark(long id, String name) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		final StringBuilder buffer = new StringBuilder();
		buffer.append("UPDATE ")
				.append("mark")
				.append(" SET ").append("name").append("=")
				.append("?")
				.append(" WHERE ").append("markId").append("=")
				.append(id);
		// Only the new name is bound; a null name is stored as the text "null".
		db.execSQL(buffer.toString(), new Object[]{String.valueOf(name)});
		
		db.close();
	}
	
	//添加标签，文本中的null值按字符串"null"写入
	public void addMark(MediaItem item) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		final StringBuilder builder = new StringBuilder();
		// Values follow the mark column order markId, name, coverPath, groupIndex, path, folder,
		// position: the placeholders take display name, title, file path and data, and
		// item.getSize() fills position. A markId already present violates the primary key, so
		// execSQL throws SQLException.
		builder.append("INSERT INTO ")
				.append("mark")
				.append(" VALUES (")
				.append(item.getId())
				.append(",?,?,")
				.append(item.getSourceType().getIndex())
				.append(",?,?,")
				.append(item.getSize())
				.append(");");
		db.execSQL(builder.toString(), new Object[]{
				String.valueOf(item.getDisplayName()),
				String.valueOf(item.getTitle()),
				String.valueOf(item.getFilePath()),
				String.valueOf(item.getData())});
		
		db.close();
	}

	//删除所有标签
	public void deleteAllMarks() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		final StringBuilder builder = new StringBuilder();
		builder.append("DELETE FROM ")
				.append("mark");
		// Empties the mark table without dropping it.
		db.execSQL(builder.toString());

		db.close();
	}
}
