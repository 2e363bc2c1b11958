/*
 * Opens the SQLite file xd.db at version 1 and, when that file is first created, builds the
 * xd_video, mark and download tables the DAOs in this package use. onUpgrade is empty, so a higher
 * version number changes no tables.
 */
package com.player.kmplayer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
	本地的数据库帮助类
 */

class MediaDbHelper extends SQLiteOpenHelper {
	
	MediaDbHelper(Context context) {
		this(context, "xd.db", null, 1);
	}
	
	MediaDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
					 int version) {
		super(context, name, factory, version);
	}
	
	/**
	 * SQLiteOpenHelper calls this only when the database is created; IF NOT EXISTS makes each
	 * statement a no-op for a table that already exists.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建视频表
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS ");
		builder.append("xd_video");
		// VideoDao.addVideo inserts by position without column names, so this column order must
		// match its VALUES list.
		builder.append(" (_id LONG PRIMARY KEY NOT NULL,")
				.append("folder").append(" TEXT NOT NULL,")
				.append("videoThumbnail").append(" TEXT, ")
				.append("title").append(" TEXT NOT NULL,")
				.append("size").append(" LONG NOT NULL,")
				.append("duration").append(" LONG NOT NULL,")
				.append("data").append(" TEXT NOT NULL,")
				.append("displayName").append(" TEXT NOT NULL,")
				.append("mimeType").append(" TEXT,")
				.append("dateAdded").append(" LONG NOT NULL,")
				.append("dateModified").append(" LONG NOT NULL,")
				.append("artist").append(" TEXT NOT NULL,")
				.append("album").append(" TEXT NOT NULL,")
				.append("resolution").append(" TEXT,")
				.append("description").append(" TEXT,")
				.append("position").append(" LONG)")
				.append(";");
		db.execSQL(builder.toString());
		
		//创建标签表
		builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS ");
		builder.append("mark");
		// MarkDao.addMark also inserts by position, relying on this column order.
		builder.append(" (")
				.append("markId").append(" LONG PRIMARY KEY NOT NULL,")
				.append("name").append(" TEXT NOT NULL,")
				.append("coverPath").append(" TEXT, ")
				.append("groupIndex").append(" INTEGER NOT NULL,")//对应SourceType的序号
				.append("path").append(" TEXT NOT NULL,")
				.append("folder").append(" TEXT,")
				.append("position").append(" LONG)")
				.append(";");
		db.execSQL(builder.toString());
		
		//下载记录表
		builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS ");
		builder.append("download");
		builder.append(" (")
				.append("name").append(" TEXT NOT NULL,")
				.append("videoFrom").append(" TEXT,")
				.append("path").append(" TEXT PRIMARY KEY NOT NULL)")
				.append(";");
		db.execSQL(builder.toString());
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
