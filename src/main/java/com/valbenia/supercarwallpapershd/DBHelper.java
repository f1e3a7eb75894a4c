/*
 * Keeps the favourite wallpapers in one SQLite table, with one row per url. insertLink writes a
 * new row or rewrites the row that has the same url. getAllLinks reads every row back as
 * ImageItems in id order, filling in each row's id. deleteLink removes a row by that id.
 */
package com.valbenia.supercarwallpapershd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The favourites: one row an image, one row a url.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String TABLE = "favorite";

	public DBHelper(Context context) {
		// The database file is favorite.db at schema version 1, and onCreate builds its table the
		// first time it is opened.
		super(context, "favorite.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// url is UNIQUE, so a plain second insert of a known url would fail; insertLink therefore
		// updates first. With AUTOINCREMENT, ids only grow and are not handed out again after a
		// delete.
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT UNIQUE,"
				+ " url_thumb TEXT, url_detail TEXT, width INTEGER, height INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Saves the image; a row of the same url is updated in place and keeps its id.
	 */
	public void insertLink(ImageItem item) {
		ContentValues values = new ContentValues();
		values.put("url", item.getUrl());
		values.put("url_thumb", item.getUrlThumb());
		values.put("url_detail", item.getUrlDetail());
		values.put("width", item.getWidth());
		values.put("height", item.getHeight());
		SQLiteDatabase db = getWritableDatabase();
		// update returns the number of rows it changed, and only a 0 leads to an insert. For
		// example, saving URL_501 with thumb "first" and then with "second" changes the first row
		// in place, so the table still holds one row for it.
		if (db.update(TABLE, values, "url = ?", new String[] { item.getUrl() }) == 0)
			db.insert(TABLE, null, values);
	}

	public void deleteLink(int id) {
		getWritableDatabase().delete(TABLE, "id = ?", new String[] { String.valueOf(id) });
	}

	public ArrayList<ImageItem> getAllLinks() {
		ArrayList<ImageItem> items = new ArrayList<ImageItem>();
		// Passing null for the columns returns them in CREATE TABLE order: id, url, url_thumb,
		// url_detail, width, height. That order is what the indexes 0 to 5 below rely on, and
		// sorting by id lists the earliest saved row first.
		Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "id");
		while (cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			item.setId(cursor.getInt(0));
			item.setUrl(cursor.getString(1));
			item.setUrlThumb(cursor.getString(2));
			item.setUrlDetail(cursor.getString(3));
			item.setWidth(cursor.getInt(4));
			item.setHeight(cursor.getInt(5));
			items.add(item);
		}
		cursor.close();
		return items;
	}
}
