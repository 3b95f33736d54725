/*
 * Serves the province, city and district name lists from a bundled SQLite file. openDatabase
 * copies res/raw/city out once and opens the copy read-only. Each getter runs one SQL query
 * through query, which opens and closes the database on every call. PACKAGE_NAME must be set
 * before the first call because it names the target folder.
 */
package com.quarebex.ixrodor.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrodor.product.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 地区数据库：res/raw/city, copied on first use to the app's data folder.
 */
public class CityDBManager {
	public static String PACKAGE_NAME;
	public static final String DB_NAME = "city.db";

	private final Context context;

	public CityDBManager(Context context) {
		this.context = context;
	}

	/** The region database, copied from res/raw/city the first time. */
	public SQLiteDatabase openDatabase() throws IOException {
		File dir = new File(context.getFilesDir().getParentFile().getParentFile(), PACKAGE_NAME + "/databases");
		File file = new File(dir, DB_NAME);
		// Copies only when the file is absent, so later calls reuse the existing copy even if the
		// raw resource changes.
		if (!file.exists()) {
			dir.mkdirs();
			InputStream in = context.getResources().openRawResource(R.raw.city);
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			// read returns -1 at the end of the stream, which stops the loop; each pass writes
			// only the len bytes just read.
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
		}
		return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	public ArrayList<String> getProvinces() throws IOException {
		return query("SELECT name FROM province ORDER BY id", new String[0]);
	}

	public ArrayList<String> getCities(String province) throws IOException {
		// Names are matched by exact equality, so a province name that differs in spacing finds no
		// cities and gives an empty list.
		return query("SELECT c.name FROM city c JOIN province p ON c.province_id = p.id"
				+ " WHERE p.name = ? ORDER BY c.id", new String[] { province });
	}

	public ArrayList<String> getDistricts(String province, String city) throws IOException {
		return query("SELECT d.name FROM district d JOIN city c ON d.city_id = c.id"
				+ " JOIN province p ON c.province_id = p.id WHERE p.name = ? AND c.name = ? ORDER BY d.id",
				new String[] { province, city });
	}

	private ArrayList<String> query(String sql, String[] args) throws IOException {
		ArrayList<String> list = new ArrayList<String>();
		SQLiteDatabase db = openDatabase();
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return list;
	}
}
