/*
 * Keeps download records in the download table through the helper shared by DatabaseHolder; each
 * method opens the database, runs one query or statement, and closes it before returning.
 */
package com.player.kmplayer.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.player.kmplayer.model.DownloadEntry;

import java.util.ArrayList;
import java.util.List;

/*
	下载记录数据访问对象
 */

public class DownloadDao extends DatabaseHolder {
	private MediaDbHelper dbHelper = null;
	
	public DownloadDao(Context context) {
		super(context);
		// Valid only after super(context), which creates the shared helper on first use.
		dbHelper = sharedHelper;
	}
	
	//返回所有下载记录，没有记录则返回null
	public List<DownloadEntry> getDownloads() {
		List<DownloadEntry> records = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		final Cursor cursor = db.query("download",
				null,
				null,
				null,
				null,
				null,
				null);
		int count = cursor.getCount();
		// An empty table yields null rather than an empty list.
		if(count > 0) {
			records = new ArrayList<>(count);
			while(cursor.moveToNext()) {
				final String name = cursor.getString(cursor.getColumnIndex("name"));
				final String from = cursor.getString(cursor.getColumnIndex("videoFrom"));
				final String path = cursor.getString(cursor.getColumnIndex("path"));
				final DownloadEntry entry = new DownloadEntry(name, from, path);
				records.add(entry);
			}
		}
		cursor.close();
		db.close();
		return records;
	}
	
	//添加下载记录，null值按字符串"null"写入
	public void addDownload(DownloadEntry downloadInfo) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		final StringBuilder builder = new StringBuilder();
		// Because path is the primary key, adding a path already stored leaves the old row
		// unchanged.
		builder.append("INSERT OR IGNORE INTO ")
				.append("download")
				.append(" VALUES ")
				.append("(?,?,?);");
		// Values are positional, in table order name, videoFrom, path.
		db.execSQL(builder.toString(), new Object[]{
				String.valueOf(downloadInfo.getName()),
				String.valueOf(downloadInfo.getVideoFrom()),
				String.valueOf(downloadInfo.getPath())});
		
		db.close();
	}
	
	//移除下载记录
	public void removeDownload(String path) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		final StringBuilder builder = new StringBuilder();
		builder.append("DELETE FROM ")
				.append("download")
				.append(" WHERE ")
				.append("path")
				.append(" = ");
		builder.append("?");
		// A null path is bound as the text "null", which matches rows added with a null path.
		db.execSQL(builder.toString(), new Object[]{String.valueOf(path)});
		
		db.close();
	}
}
