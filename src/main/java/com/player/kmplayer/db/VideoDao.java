/*
 * Stores local videos in the xd_video table through the shared helper and maps rows to VideoItem
 * objects, including the last playback position. Every method opens the database, runs one query
 * or statement and closes it, so no call holds it open for the next. addVideo depends on
 * getPosition finishing first, since that read closes the database before the write opens it
 * again, and the position it returns is copied into the replaced row.
 */
package com.player.kmplayer.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.player.kmplayer.model.VideoItem;

import java.util.ArrayList;
import java.util.List;

/*
	视频数据访问对象
 */

public class VideoDao extends DatabaseHolder {
	/**
	 * Copied from the static helper set up by the DatabaseHolder constructor.
	 */
	private MediaDbHelper dbHelper = null;

	public VideoDao(Context context) {
		super(context);
		dbHelper = sharedHelper;
	}
	
	//返回指定视频上次播放位置，不存在则返回0
	public long getPosition(long id) {
		long position = 0;
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		final Cursor cursor = db.query("xd_video",
				new String[]{"position"},
				"_id" + "=" + id,
				null,
				null,
				null,
				null);
		// Reading just the first row suffices because _id is the primary key, so at most one row
		// matches.
		if(cursor.getCount() > 0) {
			cursor.moveToFirst();
			position = cursor.getLong(cursor.getColumnIndex("position"));
		}
		cursor.close();
		db.close();
		return position;
	}

	//返回所有本地视频，没有则返回null
	public List<VideoItem> getAllVideos() {
		List<VideoItem> videos = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Ordered by folder, so videos in the same folder come out next to each other.
		final Cursor cursor = db.query("xd_video",
									   null,
									   null,
									   null,
									   null,
									   null,
									   "folder");
        int count = cursor.getCount();
		if(count > 0) {
		    videos = new ArrayList<>(count);
			while(cursor.moveToNext()) {
				// Each column is looked up by name, so the order of reads does not matter; the
				// file path comes from the data column.
				final long id = cursor.getLong(cursor.getColumnIndex("_id"));
				final String folder = cursor.getString(cursor.getColumnIndex("folder"));
				final String posterPath = cursor.getString(cursor.getColumnIndex("videoThumbnail"));
				final String title = cursor.getString(cursor.getColumnIndex("title"));
				final long size = cursor.getLong(cursor.getColumnIndex("size"));
				final long duration = cursor.getLong(cursor.getColumnIndex("duration"));
				final String path = cursor.getString(cursor.getColumnIndex("data"));
				final String displayName = cursor.getString(cursor.getColumnIndex("displayName"));
				final String mimeType = cursor.getString(cursor.getColumnIndex("mimeType"));
				final long addDate = cursor.getLong(cursor.getColumnIndex("dateAdded"));
				final long modifyDate = cursor.getLong(cursor.getColumnIndex("dateModified"));
				final String artist = cursor.getString(cursor.getColumnIndex("artist"));
				final String album = cursor.getString(cursor.getColumnIndex("album"));
				final String resolution = cursor.getString(cursor.getColumnIndex("resolution"));
				final String description = cursor.getString(cursor.getColumnIndex("description"));
				final long position = cursor.getLong(cursor.getColumnIndex("position"));
				// Built with the same sixteen values, in the same order, as in searchVideos and
				// getVideo.
				videos.add(new VideoItem(id, folder, posterPath, title, size, duration, path, displayName,
										 mimeType, addDate, modifyDate, artist, album, resolution, description, position));
			}
		}
		cursor.close();
		db.close();
		return videos;
	}

	/**
	 * 搜索视频
	 *
	 * @param keyword 关键字
	 * @return 匹配的视频列表，没有则返回null
	 */
	public List<VideoItem> searchVideos(String keyword) {
		List<VideoItem> videos = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The keyword is wrapped in % and bound, so "cat" becomes "%cat%" and matches any title
		// containing it; SQLite's LIKE ignores ASCII case by default, and a % or _ inside the
		// keyword acts as a wildcard. A null keyword becomes "%null%".
		final Cursor cursor = db.query("xd_video",
				null,
				"title like ?",
				new String[]{"%" + keyword + "%"},
				null,
				null,
				"folder");
		int count = cursor.getCount();
		if(count > 0) {
			videos = new ArrayList<>(count);
			while(cursor.moveToNext()) {
				final long id = cursor.getLong(cursor.getColumnIndex("_id"));
				final String folder = cursor.getString(cursor.getColumnIndex("folder"));
				final String posterPath = cursor.getString(cursor.getColumnIndex("videoThumbnail"));
				final String title = cursor.getString(cursor.getColumnIndex("title"));
				final long size = cursor.getLong(cursor.getColumnIndex("size"));
				final long duration = cursor.getLong(cursor.getColumnIndex("duration"));
				final String path = cursor.getString(cursor.getColumnIndex("data"));
				final String displayName = cursor.getString(cursor.getColumnIndex("displayName"));
				final String mimeType = cursor.getString(cursor.getColumnIndex("mimeType"));
				final long addDate = cursor.getLong(cursor.getColumnIndex("dateAdded"));
				final long modifyDate = cursor.getLong(cursor.getColumnIndex("dateModified"));
				final String artist = cursor.getString(cursor.getColumnIndex("artist"));
				final String album = cursor.getString(cursor.getColumnIndex("album"));
				final String resolution = cursor.getString(cursor.getColumnIndex("resolution"));
				final String description = cursor.getString(cursor.getColumnIndex("description"));
				final long position = cursor.getLong(cursor.getColumnIndex("position"));
				videos.add(new VideoItem(id, folder, posterPath, title, size, duration, path, displayName,
						mimeType, addDate, modifyDate, artist, album, resolution, description, position));
			}
		}
		cursor.close();
		db.close();
		return videos;
	}

	//更新视频播放位置
	public void updatePosition(long id, long position) {
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		final StringBuilder builder = new StringBuilder();
		// Both numbers are written into the SQL directly; an id with no row updates nothing and
		// raises no error.
		builder.append("UPDATE ").append("xd_video")
				.append(" SET ")
				.append("position").append("=")
				.append(position)
				.append(" WHERE ")
				.append("_id").append("=")
				.append(id);
		db.execSQL(builder.toString());
		
		db.close();
	}

	//添加视频，保留已有的播放位置；文本中的null值按字符串"null"写入
	public void addVideo(VideoItem video) {
		// Read before opening the writable database because getPosition closes the database it
		// used; INSERT OR REPLACE deletes the old row, so without this read the position would be
		// lost. For example, re-adding a video whose stored position is 120000 keeps 120000, and a
		// new id gets 0.
		final long position = getPosition(video.getId());
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		final StringBuilder builder = new StringBuilder();
		// Values follow the xd_video column order: _id, folder, videoThumbnail, title, size,
		// duration, data, displayName, mimeType, dateAdded, dateModified, artist, album,
		// resolution, description, position. Numbers are appended directly and the ten text
		// columns are bound. An existing _id has its row replaced, keeping the position read above.
		builder.append("INSERT OR REPLACE INTO ").append("xd_video")
				.append(" VALUES (")
				.append(video.getId())
				.append(",?,?,?,")
				.append(video.getSize())
				.append(",").append(video.getDuration())
				.append(",?,?,?,")
				.append(video.getDateAdded())
				.append(",").append(video.getDateModified())
				.append(",?,?,?,?,")
				.append(position)
				.append(");");
		// Bound in the same order as the ten placeholders; String.valueOf turns a null field into
		// the text "null", which also satisfies the NOT NULL text columns.
		db.execSQL(builder.toString(), new Object[]{
				String.valueOf(video.getFolder()),
				String.valueOf(video.getThumbnail()),
				String.valueOf(video.getTitle()),
				String.valueOf(video.getPath()),
				String.valueOf(video.getDisplayName()),
				String.valueOf(video.getMimeType()),
				String.valueOf(video.getArtist()),
				String.valueOf(video.getAlbum()),
				String.valueOf(video.getResolution()),
				String.valueOf(video.getDescription())});
		
		db.close();
	}

	//返回指定视频，不存在则返回null
	public VideoItem getVideo(long id) {
		VideoItem video = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// Filters on the unique _id, so the folder ordering has no effect on the single row.
		final Cursor cursor = db.query("xd_video",
				null,
				"_id" + "=" + id,
				null,
				null,
				null,
				"folder");
		int count = cursor.getCount();
		if(count > 0) {
			// Only reached with a row present; the id field reuses the argument instead of reading
			// _id.
			cursor.moveToFirst();
			final String folder = cursor.getString(cursor.getColumnIndex("folder"));
			final String posterPath = cursor.getString(cursor.getColumnIndex("videoThumbnail"));
			final String title = cursor.getString(cursor.getColumnIndex("title"));
			final long size = cursor.getLong(cursor.getColumnIndex("size"));
			final long duration = cursor.getLong(cursor.getColumnIndex("duration"));
			final String path = cursor.getString(cursor.getColumnIndex("data"));
			final String displayName = cursor.getString(cursor.getColumnIndex("displayName"));
			final String mimeType = cursor.getString(cursor.getColumnIndex("mimeType"));
			final long addDate = cursor.getLong(cursor.getColumnIndex("dateAdded"));
			final long modifyDate = cursor.getLong(cursor.getColumnIndex("dateModified"));
			final String artist = cursor.getString(cursor.getColumnIndex("artist"));
			final String album = cursor.getString(cursor.getColumnIndex("album"));
			final String resolution = cursor.getString(cursor.getColumnIndex("resolution"));
			final String description = cursor.getString(cursor.getColumnIndex("description"));
			final long position = cursor.getLong(cursor.getColumnIndex("position"));
			video = new VideoItem(id, folder, posterPath, title, size, duration, path, displayName,
					mimeType, addDate, modifyDate, artist, album, resolution, description, position);
		}
		cursor.close();
		db.close();
		return video;
	}
	
	//删除所有视频记录
	public void deleteAllVideos() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		final StringBuilder builder = new StringBuilder();
		// Removes every row but keeps the table and its schema.
		builder.append("DELETE FROM ").append("xd_video");
		db.execSQL(builder.toString());

		db.close();
	}
	
	//删除指定文件夹下视频记录
	public void deleteVideosInFolder(String folderName) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		final StringBuilder builder = new StringBuilder();
		builder.append("DELETE FROM ").append("xd_video")
				.append(" WHERE ")
				.append("folder")
				.append(" = ");
		builder.append("?");
		// The folder is bound as a parameter; a null folder name matches only rows whose folder is
		// the text "null".
		db.execSQL(builder.toString(), new Object[]{String.valueOf(folderName)});

		db.close();
	}

	//删除指定视频
	public void deleteVideo(long id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		final StringBuilder builder = new StringBuilder();
		builder.append("DELETE FROM ").append("xd_video")
				.append(" WHERE ")
				.append("_id")
				.append(" = ")
				.append(id);
		// The id is appended as a number; an id with no row deletes nothing.
		db.execSQL(builder.toString());

		db.close();
	}
}
