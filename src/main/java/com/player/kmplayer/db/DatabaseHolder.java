/*
 * Creates, on first construction, the MediaDbHelper every subclass then shares.
 */
package com.player.kmplayer.db;

import android.content.Context;

class DatabaseHolder {
	static MediaDbHelper sharedHelper = null;
	
	//初始化数据库
	DatabaseHolder(Context context) {
		if(sharedHelper == null)
			sharedHelper = new MediaDbHelper(context);
	}
}
