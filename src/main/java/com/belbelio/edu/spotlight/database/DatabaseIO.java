/*
 * Serves the app's bundled SQLite database, opened from assets through SQLiteAssetHelper, as lists
 * of JSONObject rows for lesson screens, item screens and quizzes, and writes favorite flags, read
 * marks, downloaded lessons and the user's own words back. An integer category code drives
 * everything: getLessonTable, getItemTable, getQuizTable and getQuizColumns map it to a table or
 * columns, while switch blocks in the readers map it to the selected columns and the JSON keys
 * produced. The same number can name different tables in different mappings, so a code is only
 * meaningful together with the method it is passed to. One shared instance comes from database(),
 * and on a version increase onUpgrade replays numbered SQL scripts from assets in order. Most
 * methods catch every exception, print it, and return what was built so far, or "" or -1.
 */
package com.belbelio.edu.spotlight.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.util.Base64;
import com.belbelio.edu.spotlight.common.Config;
import com.belbelio.edu.spotlight.common.EntryItem;
import com.belbelio.edu.spotlight.common.Item;
import com.belbelio.edu.spotlight.common.SectionItem;
import com.belbelio.edu.spotlight.util.MUtil;
import com.belbelio.edu.spotlight.util.StorageUtil;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * KEYConstants is implemented without any qualifier, and DATABASE_NAME and DATABASE_VERSION are
 * used unqualified in the constructor.
 */
public class DatabaseIO extends SQLiteAssetHelper implements KEYConstants {
	
	/**
	 * Holds the first instance built by database(); every later call reuses it, together with the
	 * context given on that first call.
	 */
	private static DatabaseIO databaseIO;
	/**
	 * Used to open upgrade scripts from assets and to read stored preferences such as the quiz
	 * length and HIDE_DEFINITION.
	 */
	private final Context context;
	
	private static final String TAG = DatabaseIO.class.getName();
	
	/**
	 * A null cursor factory means SQLite's default cursors are used.
	 */
	public DatabaseIO(Context context) {
		// Raising DATABASE_VERSION makes onUpgrade run the step scripts from the installed
		// version.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}
	
	/**
	 * The context argument is only used on the first call, when the instance is created;
	 * afterwards it is ignored.
	 */
	public static DatabaseIO database(Context context){
		if (databaseIO == null){			
			databaseIO = new DatabaseIO(context);
		}
		return databaseIO;
	}

	/**
	 * Runs one script per version step, in ascending order. For example, oldVersion 3 and
	 * newVersion 5 run upgrade_3-4.sql and then upgrade_4-5.sql. Any exception stops the remaining
	 * steps and is only logged, so the helper still records newVersion.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			for (int i = oldVersion; i < newVersion; ++i) {
				String fileName = String.format("upgrade_%d-%d.sql", i, i+1);
				readAndExecuteSQLScript(db, context, fileName);
			}
		} catch (Exception exception) {
			Log.e(TAG, "Exception running upgrade script:", exception);
		}
	}

	/**
	 * An empty name returns at once. An IOException while opening or reading the script skips that
	 * script silently. A SQL error from execSQL is not an IOException, so it propagates to
	 * onUpgrade's catch.
	 */
	private void readAndExecuteSQLScript(SQLiteDatabase db, Context ctx, String fileName) {
		if (TextUtils.isEmpty(fileName)) {
			return;
		}

		AssetManager assetManager = ctx.getAssets();
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader bufferedReader = null;

		try {
			is = assetManager.open("databases/" + fileName);
			isr = new InputStreamReader(is);
			bufferedReader = new BufferedReader(isr);
			executeSQLScript(db, bufferedReader);
		} catch (IOException e) {
			// missing or unreadable script: skip it
		} finally {
			try {
				// Closing the BufferedReader also closes the InputStreamReader and the asset
				// stream beneath it.
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (IOException e) {
				Log.e(TAG, "IOException:", e);
			}
		}
	}

	/**
	 * Lines are gathered until one ends exactly with ";", and the gathered block then runs as a
	 * single statement. A line with spaces after its semicolon does not end a statement, and text
	 * after the last semicolon-terminated line is never executed.
	 */
	private void executeSQLScript(SQLiteDatabase db, BufferedReader bufferedReader) throws IOException {
		String line;
		StringBuilder statement = new StringBuilder();

		while ((line = bufferedReader.readLine()) != null) {
			// Keeping the line break stops a "--" comment on one line from commenting out the SQL
			// on the next.
			statement.append(line).append("\n");

			if (line.endsWith(";")) {
				db.execSQL(statement.toString());
				statement = new StringBuilder();
			}
		}
	}
	
	/**
	 * get all Lessons for user
	 * @param catID Category id in lessons
	 * @param fav get all or, only favorites
	 * @return A list contain JSONObject
	 */
	public ArrayList<JSONObject> getLessons(int catID, boolean fav) {

		ArrayList<JSONObject> list = new ArrayList<>();

		try {
			SQLiteDatabase database = getReadableDatabase();
			SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
			String[] sqlSelect = null;
			Cursor cursor = null;
			
			// Each branch picks the selected columns and the JSON keys. The table always comes
			// from getLessonTable with the same catID.
			switch (catID) {
				// MostCategories, Tenses and grammar use
				case 10:
				case 12:
				case 24:
				case 26:

					// Codes 10, 12, 24 and 26 give only id and title, ordered by id. The fav flag
					// is ignored in this branch.
					sqlSelect = new String[] {"id","title"};

					queryBuilder.setTables(getLessonTable(catID));

					// The query arguments are, in order: selection, selectionArgs, groupBy,
					// having, orderBy and limit.
					cursor = queryBuilder.query(database, sqlSelect, null, null, null, null, "id", null);

					if (cursor.moveToFirst()) {
						do {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("id", cursor.getInt(0))
									.put("title", cursor.getString(1));
							list.add(jsonObj);
						} while (cursor.moveToNext());
					}
					break;

				// Idioms lesson
				case 14:

					sqlSelect = new String[] {"id","title","desc","example","favorite"};

					queryBuilder.setTables(getLessonTable(catID));

					if(!fav){
						cursor = queryBuilder.query(database, sqlSelect, null, null, null, null, "id", null);
					}else{
						// favorite is compared as the text '1', matching the "0"/"1" strings
						// written by updateFavorite.
						cursor = queryBuilder.query(database, sqlSelect, "favorite = '1'", null, null, null, "id", null);
					}

					if (cursor.moveToFirst()) {
						do {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("id", cursor.getInt(0));
							jsonObj.put("title", cursor.getString(1));
							// The desc and example columns are joined with no separator. Each has
							// its "**newline**" markers turned into real line breaks first.
							jsonObj.put("desc", cursor.getString(2).replace("**newline**", "\n") + cursor.getString(3).replace("**newline**", "\n"));
							jsonObj.put("favorite", cursor.getString(4));
							list.add(jsonObj);
						} while (cursor.moveToNext());
					}
					break;

				// Topic idioms grouped by name
				case 15:

					// Grouping by name gives one row per distinct name, with no ordering. The fav
					// flag is ignored.
					sqlSelect = new String[] {"title","name"};

					queryBuilder.setTables(getLessonTable(catID));

					cursor = queryBuilder.query(database, sqlSelect, null, null, "name", null, null, null);

					if (cursor.moveToFirst()) {
						do {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("id", cursor.getInt(0));
							jsonObj.put("title", cursor.getString(1));
							list.add(jsonObj);
						} while (cursor.moveToNext());
					}
					break;

				// Topics and proverbs
				case 16:
				case 18:

					sqlSelect = new String[] {"id","title","desc","favorite"};

					queryBuilder.setTables(getLessonTable(catID));

					if(!fav){
						cursor = queryBuilder.query(database, sqlSelect, null, null, null, null, "id", null);
					}else{
						cursor = queryBuilder.query(database, sqlSelect, "favorite = '1'", null, null, null, "id", null);
					}

					if (cursor.moveToFirst()) {
						do {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("id", cursor.getInt(0))
									.put("title", cursor.getString(1))
									.put("desc", cursor.getString(2))
									.put("favorite", cursor.getString(3));
							list.add(jsonObj);
						} while (cursor.moveToNext());
					}
					break;

				// Irregular verbs, no ID sent
				case 17:

					// The JSON has no id, only title and a labelled multi-line desc, so these
					// entries cannot be looked up by id later.
					sqlSelect = new String[] {"baseform","pastsimple","pastpart","person3rd","gerund","definition"};

					queryBuilder.setTables(getLessonTable(catID));

					cursor = queryBuilder.query(database, sqlSelect, null, null, null, null, null, null);

					if (cursor.moveToFirst()) {
						do {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("title", cursor.getString(0));

							jsonObj.put("desc", "Past Simple: " + cursor.getString(1)
									+ "\nPast Participle: " + cursor.getString(2)
									+ "\n3rd Person Singular: " + cursor.getString(3)
									+ "\nPresent Participle/Gerund: " + cursor.getString(4)
									+ "\nDefinition: " + cursor.getString(5).replace("<br>", "\n")
							);

							list.add(jsonObj);
						} while (cursor.moveToNext());
					}
					break;

				// LEARN LISTS SLANGS list by title
				case 19:

					sqlSelect = new String[] {"title","definition","example"};

					queryBuilder.setTables(getLessonTable(catID));

					// Slang rows come back in table order with no filter. The fav flag is ignored.
					cursor = queryBuilder.query(database, sqlSelect, null, null, null, null, null, null);

					if (cursor.moveToFirst()) {
						do {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("title", cursor.getString(0));
							jsonObj.put("desc", cursor.getString(1)+"\n"+cursor.getString(2));
							list.add(jsonObj);
						} while (cursor.moveToNext());
					}
					break;

				// Phrasal verbs and SAT vocabulary
				case 20:
				case 21:

					// Codes 20 and 21 share columns and layout but read different tables:
					// PhrasalVerb and Sat.
					sqlSelect = new String[] {"id","title","definition","example","favorite"};

					queryBuilder.setTables(getLessonTable(catID));

					if(!fav){
						cursor = queryBuilder.query(database, sqlSelect, null, null, null, null, "id", null);
					}else{
						cursor = queryBuilder.query(database, sqlSelect, "favorite = '1'", null, null, null, "id", null);
					}

					if (cursor.moveToFirst()) {
						do {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("id", cursor.getInt(0));
							jsonObj.put("title", cursor.getString(1));
							jsonObj.put("desc", "Definition: " + cursor.getString(2) + "\nExample: " + cursor.getString(3));
							jsonObj.put("favorite", cursor.getString(4));
							list.add(jsonObj);
						} while (cursor.moveToNext());
					}
					break;

				// GRE vocabulary
				case 22:

					// GRE rows keep their example in the sentence column rather than example.
					sqlSelect = new String[] {"id","title","definition","sentence","favorite"};

					queryBuilder.setTables(getLessonTable(catID));

					if(!fav){
						cursor = queryBuilder.query(database, sqlSelect, null, null, null, null, "id", null);
					}else{
						cursor = queryBuilder.query(database, sqlSelect, "favorite = '1'", null, null, null, "id", null);
					}

					if (cursor.moveToFirst()) {
						do {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("id", cursor.getInt(0));
							jsonObj.put("title", cursor.getString(1));
							jsonObj.put("desc", "Definition: " + cursor.getString(2) + "\nExample: " + cursor.getString(3));
							jsonObj.put("favorite", cursor.getString(4));
							list.add(jsonObj);
						} while (cursor.moveToNext());
					}
					break;

				// GMAT vocabulary
				case 23:

					sqlSelect = new String[] {"id","title","meaning","favorite"};

					queryBuilder.setTables(getLessonTable(catID));

					if (!fav) {
						cursor = queryBuilder.query(database, sqlSelect,
								null, null, null, null, "id", null);
					} else {
						cursor = queryBuilder.query(database, sqlSelect,
								"favorite = '1'", null, null, null, "id", null);
					}

					if (cursor.moveToFirst()) {
						do {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("id", cursor.getInt(0));
							jsonObj.put("title", cursor.getString(1));
							jsonObj.put("desc", "Definition: " + cursor.getString(2));
							jsonObj.put("favorite", cursor.getString(3));
							list.add(jsonObj);
						} while (cursor.moveToNext());
					}
					break;
				// Grammars, title is HTML
				case 25:

					// When fav is set, the favorite list is sorted by name, while the full list is
					// sorted by id.
					sqlSelect = new String[] {"id", "name", "favorite"};

					queryBuilder.setTables(getLessonTable(catID));

					if (!fav) {
						cursor = queryBuilder.query(database, sqlSelect,
								null, null, null, null, "id", null);
					} else {
						cursor = queryBuilder.query(database, sqlSelect,
								"favorite = '1'", null, null, null, "name", null);
					}

					if (cursor.moveToFirst()) {
						do {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("id", cursor.getInt(0));
							jsonObj.put("favorite", cursor.getString(2));
							// The two-argument Html.fromHtml exists only from API 24 (N). Older
							// devices use the one-argument form. Either way, title holds a Spanned
							// object rather than a String.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								jsonObj.put("title", Html.fromHtml(cursor.getString(1), Html.FROM_HTML_MODE_COMPACT));
							}else {
								jsonObj.put("title", Html.fromHtml(cursor.getString(1)));
							}
							list.add(jsonObj);
						} while (cursor.moveToNext());
					}
					break;

				// Vocabulary words
				case 27:

					sqlSelect = new String[] {"id", "word", "favorite"};

					queryBuilder.setTables(getLessonTable(catID));

					if (!fav) {
						cursor = queryBuilder.query(database, sqlSelect,
								null, null, null, null, "id", null);
					} else {
						cursor = queryBuilder.query(database, sqlSelect,
								"favorite = '1'", null, null, null, "id", null);
					}

					if (cursor.moveToFirst()) {
						do {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("id", cursor.getInt(0));
							jsonObj.put("title", cursor.getString(1));
							jsonObj.put("favorite", cursor.getString(2));
							list.add(jsonObj);
						} while (cursor.moveToNext());
					}
					break;

				// Blog list
				default:
					// last/recent lessons
					sqlSelect = new String[] {"id","title","desc","audio","favorite","released","avatar","opened"};

					queryBuilder.setTables(getLessonTable(catID));

					if(!fav){
						// catID 0 lists every lesson, newest released first.
						if(catID == 0){
							cursor = queryBuilder.query(database, sqlSelect, null, null, null, null, "released DESC", null);
						}else{
							// A nonzero code selects Config.items at index catID-1: catID 3 reads
							// the entry at index 2. That entry must be an EntryItem and the index
							// must exist; otherwise the exception is caught and an empty list is
							// returned.
							String category = ((EntryItem) Config.items.get(catID-1)).getCategory();
							cursor = queryBuilder.query(database, sqlSelect, "category=?", new String[]{category}, null, null, "released DESC", null);
						}

					}else{
						// Favorites are taken from all categories, whatever catID is.
						cursor = queryBuilder.query(database, sqlSelect, "favorite = '1'", null, null, null, "released DESC", null);
					}

					if (cursor.moveToFirst()) {
						do {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("id", cursor.getInt(0))
									.put("title", cursor.getString(1))
									.put("audio", cursor.getString(3))
									.put("favorite", cursor.getString(4))
									.put("desc", cursor.getString(2) + "\nPosted: " + MUtil.changeFormatDate(cursor.getString(5)) )
									.put("avatar", cursor.getString(6).replace("thumb", "large"))
									.put("opened", cursor.getInt(7)
							);
							list.add(jsonObj);
						} while (cursor.moveToNext());
					}
					break;
			}
			// Every switch branch, including default, assigns cursor, so it is non-null here
			// unless an exception already jumped to the catch.
			cursor.close();
		} catch (Exception e) {
			// Rows added before an exception are still returned, so a failing row shortens the
			// list instead of emptying it.
			e.printStackTrace();
		}
		
		return list;
	}

	/**
	 * get items of a category
	 * @param catID Category id in lessons
	 * @param tab filter value (category, name or parent id)
	 * @param fav get all or only favorites
	 * @return A list contain JSONObject
	 */
	public ArrayList<JSONObject> getItems(int catID, String tab, boolean fav) {
		
		ArrayList<JSONObject> list = new ArrayList<>();

		try {
			SQLiteDatabase database = getReadableDatabase();
			SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
			String[] sqlSelect = null;
			Cursor cursor = null;

			// The meaning of tab depends on the branch: a topic id, a category name, a parent id
			// or a name. The favorite branches mostly ignore it.
			switch (catID) {

				// Item phrases
				case 16:

					sqlSelect = new String[] {"id","explaination","sentence"};

					queryBuilder.setTables(getItemTable(catID));

					if(!fav){
						// tab is pasted into the SQL as text, so it must be a number such as "5",
						// giving "TopicId=5".
						cursor = queryBuilder.query(database, sqlSelect, "TopicId="+tab, null, null, null, "id", null);
					}else{
						cursor = queryBuilder.query(database, sqlSelect, "favorite = '1'", null, null, null, "id", null);
					}

					if (cursor.moveToFirst()) {
						do {
							JSONObject jsonObj = new JSONObject();
							// Here the explaination column becomes desc and the sentence column
							// becomes title.
							jsonObj.put("id", cursor.getInt(0))
									.put("desc", cursor.getString(1))
									.put("title", cursor.getString(2));
							list.add(jsonObj);
						} while (cursor.moveToNext());
					}
					break;

				// User's own words
				case 99:

					sqlSelect = new String[] {"id","title","definition","favorite"};

					queryBuilder.setTables(getItemTable(catID));

					if(!fav){
						// The user's words are listed newest first, by descending id.
						cursor = queryBuilder.query(database, sqlSelect, null, null, null, null, "id DESC", null);
					}else{
						cursor = queryBuilder.query(database, sqlSelect, "favorite = '1'", null, null, null, "id DESC", null);
					}

					// hidden definitions go under another key
					String desc = StorageUtil.loadBool(context, "HIDE_DEFINITION", false) ? "meaning" : "desc";

					if (cursor.moveToFirst()) {
						do {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("id", cursor.getInt(0))
									.put("title", cursor.getString(1))
									.put(desc, "Definition: " + cursor.getString(2))
									.put("favorite", cursor.getString(3));
							list.add(jsonObj);
						} while (cursor.moveToNext());
					}
					break;

				// Pronunciations list
				case 7:

					sqlSelect = new String[]{"id", "title", "audio", "image", "content", "desc", "video"};

					queryBuilder.setTables(getItemTable(catID));

					// The category is trimmed and bound as an argument, matching the text that
					// getPCategory returns for section headers.
					cursor = queryBuilder.query(database, sqlSelect, "category=?", new String[]{tab.trim()}, null, null, "id", null);

					if (cursor.moveToFirst()) {
						do {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("id", cursor.getInt(0))
									.put("title", cursor.getString(1))
									.put("audio", cursor.getString(2))
									.put("image", cursor.getString(3))
									.put("content", cursor.getString(4))
									.put("desc", cursor.getString(5))
									.put("video", cursor.getString(6));
							list.add(jsonObj);
						} while (cursor.moveToNext());
					}
					break;

				// Pronunciation detail
				case 8:

					sqlSelect = new String[] {"id","content","audio"};

					queryBuilder.setTables(getItemTable(catID));

					// tab is compared with the catID column as raw SQL, so it must be numeric
					// text.
					cursor = queryBuilder.query(database, sqlSelect, "catID="+tab, null, null, null, "id", null);

					if (cursor.moveToFirst()) {
						do {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("id", cursor.getInt(0))
									.put("title", cursor.getString(1))
									.put("audio", cursor.getString(2));
							list.add(jsonObj);
						} while (cursor.moveToNext());
					}
					break;

				// own phrases and words, catID 99
				case 9:
				case 11:

					// Code 9 reads the phrase column of MostPhrases, and code 11 reads the word
					// column of MostWords. Only rows with catID 99 are read, and tab is ignored.
					sqlSelect = new String[] {"id", catID != 9 ? "word" : "phrase", "audio", "favorite"};

					queryBuilder.setTables(getItemTable(catID));

					if(!fav){
						cursor = queryBuilder.query(database, sqlSelect, "catID=99", null, null, null, "id", null);
					}else{
						// favorites my words 99
						cursor = queryBuilder.query(database, sqlSelect, "catID=99 AND favorite = '1'", null, null, null, "id", null);
					}

					if (cursor.moveToFirst()) {
						do {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("id", cursor.getInt(0))
									.put("title", cursor.getString(1))
									.put("audio", decodeBase64(cursor.getString(2)))
									.put("favorite", cursor.getString(3));
							list.add(jsonObj);
						} while (cursor.moveToNext());
					}
					break;

				// hot phrases and words by category
				case 10:
				case 12:

					// Code 10 reads phrase, and 12 reads word, from the same tables that codes 9
					// and 11 use.
					sqlSelect = new String[]{"id", catID != 10 ? "word" : "phrase", "audio", "favorite"};

					queryBuilder.setTables(getItemTable(catID));

					if(!fav){
						cursor = queryBuilder.query(database, sqlSelect, "catID=" + tab, null, null, null, "id", null);
					}else{
						// favorites
						cursor = queryBuilder.query(database, sqlSelect, "catID<>99 AND favorite = '1'", null, null, null, "id", null);
					}

					if (cursor.moveToFirst()) {
						do {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("id", cursor.getInt(0))
									.put("title", cursor.getString(1))
									.put("audio", decodeBase64(cursor.getString(2)))
									.put("favorite", cursor.getString(3));
							list.add(jsonObj);
						} while (cursor.moveToNext());
					}
					break;

				// Items by name
				default:
					// Every other code uses this layout, reading TopicPhrases, or TopicIdioms for
					// code 15, via getItemTable.
					sqlSelect = new String[] {"id","title","desc","example","favorite"};

					queryBuilder.setTables(getItemTable(catID));

					if(!fav){
						cursor = queryBuilder.query(database, sqlSelect, "name=?", new String[]{tab}, null, null, "id", null);
					}else{
						cursor = queryBuilder.query(database, sqlSelect, "favorite = '1'", null, null, null, "id", null);
					}

					if (cursor.moveToFirst()) {
						do {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("id", cursor.getInt(0));
	                        jsonObj.put("title", cursor.getString(1));
							// "^^^" in the example is replaced with a space.
							jsonObj.put("desc", cursor.getString(2)+"\nExample: "+cursor.getString(3).replace("^^^", " "));
	                        jsonObj.put("favorite", cursor.getString(4));
							list.add(jsonObj);
						} while (cursor.moveToNext());
					}
					break;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	
	/**
	 * get quiz questions
	 * @param catID Category id
	 * @return A list contain JSONObject
	 */
	public ArrayList<JSONObject> getQuestions(int catID){
		ArrayList<JSONObject> list = new ArrayList<>();
		
		try {
			// The saved quiz length, 10 by default, becomes the LIMIT on the random selection.
			int questionNumber = StorageUtil.loadInt(context, "PREFS_QUIZ_NUMBER", 10);
			
			// Column 0 is always the correct answer and column 1 the clue. For example, catID 30
			// gives "SELECT title,definition FROM gre ORDER BY RANDOM() LIMIT 10". Quiz codes are
			// not lesson codes: here 22 means Idioms.
			String sql = "SELECT "+getQuizColumns(catID)+" FROM "+ getQuizTable(catID) + " ORDER BY RANDOM() LIMIT "+questionNumber;
			
			SQLiteDatabase db = getReadableDatabase();
			
			Cursor cursor = db.rawQuery(sql, null);
			
			if (cursor.moveToFirst()) {
				do {
					JSONObject question = null;
					
					switch (catID) {
						case 22:
						
								// NUMBER is the zero-based row position, while QUESTION is
								// prefixed with position+1, so the first question reads "1. ...".
								question = new JSONObject()
										.put("NUMBER", cursor.getPosition())
										.put("QUESTION", (cursor.getPosition()+1)+". "+cursor.getString(1).replace("**newline**", " "))
										.put("CORRECT", cursor.getString(0));
							break;
							
						case 27:
								question = new JSONObject()
										.put("NUMBER", cursor.getPosition())
										.put("QUESTION", (cursor.getPosition()+1)+". "+ cursor.getString(1).replace("Definition:", " ").trim())
										.put("CORRECT", cursor.getString(0));
							break;
							
						case 35:
								/**
								 * logic here: in cell data takes only one paragraph (from <p> to </p> )
								 * then revert html to normal text and remove 'Definition' we have now clean question
								 */
								String meaning = cursor.getString(1);
								// The substring runs from "<p>" up to, but not including, "</p>",
								// keeping the opening tag for fromHtml to strip. If either tag is
								// missing, indexOf returns -1, the exception ends the loop, and
								// only earlier questions are returned.
								String paragraph = meaning.substring(meaning.indexOf("<p>"), meaning.indexOf("</p>"));
								question = new JSONObject()
										.put("NUMBER", cursor.getPosition())
										.put("QUESTION", (cursor.getPosition()+1)+". "+Html.fromHtml(paragraph.replace("Definition:", "")).toString().trim())
										.put("CORRECT", cursor.getString(0));
							break;
							
						default:
								// The default layout has no NUMBER key, and "<br>" tags in the
								// clue become semicolons.
								question = new JSONObject()
										.put("QUESTION", (cursor.getPosition()+1)+". "+cursor.getString(1).replaceAll("<br>", ";"))
										.put("CORRECT", cursor.getString(0));
							break;
					}
					// Distractors are drawn with column 0, the answer, as the value to exclude.
					question.put("ANSWERS", getQAnswers(catID, cursor.getString(0)));
					list.add(question);
					
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * Select up to 4 random distractor answers and put the correct answer at a random position,
	 * replacing one of them
	 * @return A JSON array of answers including the correct answer
	 */
	public JSONArray getQAnswers(int catID, String correct){
		
		JSONArray array = new JSONArray();
		
		SQLiteDatabase db = getReadableDatabase();
		
		// By default distractors come from the title column. Codes 25 and 35 switch to baseform
		// and word to match their getQuizColumns answers.
		String sql = "SELECT title FROM "+ getQuizTable(catID) + " WHERE title <> ? ORDER BY RANDOM() LIMIT 4";
		
		switch (catID) {
			case 25:
				sql = "SELECT baseform FROM "+ getQuizTable(catID) + " WHERE baseform <> ? ORDER BY RANDOM() LIMIT 4";
				break;
			case 35:
				sql = "SELECT word FROM "+ getQuizTable(catID) + " WHERE word <> ? ORDER BY RANDOM() LIMIT 4";
				break;
		}
		
		try {
		
			// The correct answer is bound as an argument, so rows equal to it are never chosen as
			// distractors.
			Cursor cursor = db.rawQuery(sql, new String[]{correct});
			
			if (cursor.moveToFirst()) {
				do {
					array.put(cursor.getString(0));					
				} while (cursor.moveToNext());
			}
			cursor.close();
			// put(index, value) overwrites an entry. With distractors [a,b,c,d] and nextInt
			// returning 2, the result is [a,b,correct,d]. With no distractors, nextInt(0) throws,
			// the exception is caught, and an empty array is returned without the correct answer.
			array.put(new Random().nextInt(array.length()), correct);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}
	
	/**
	 * Returns one SectionItem per distinct category in the pronun table, grouped by category and
	 * ordered by id. An error yields the headers read so far.
	 */
	public ArrayList<Item> getPCategory() {
		ArrayList<Item> list = new ArrayList<>();

		try {
			SQLiteDatabase database = getReadableDatabase();
			SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
			String[] sqlSelect = {"category"};
	
			queryBuilder.setTables("pronun");
	
			Cursor cursor = queryBuilder.query(database, sqlSelect, null, null, "category", null, "id", null);
	
			if (cursor.moveToFirst()) {
				do {
					list.add(new SectionItem(cursor.getString(0)));
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e){
			e.printStackTrace();
		}
		
		return list;
		
	}
	
	/**
	 * get each lessons by id
	 * @param id of lesson
	 * @return content of that lesson
	 */
	public String getContentWithId(int id, int catID) {
		
		try {
			SQLiteDatabase database = getReadableDatabase();
			SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
			String[] sqlSelect = {catID != 27 ? "content" : "meaning"};
	
			queryBuilder.setTables(getLessonTable(catID));
	
			Cursor cursor = queryBuilder.query(database, sqlSelect, "id = "+id, null, null, null, null, null);
	
			if (cursor.moveToFirst()) {
				String content = cursor.getString(0);
				cursor.close();
				return content;
			}
			cursor.close();
		} catch (Exception e){
			e.printStackTrace();
		}
		
		return "";
	}
	
	/**
	 * update favorite lessons
	 * @param id: id of lesson
	 * @return number of updated rows, -1 on error
	 */
	public int updateFavorite(int id, boolean isChecked, int catID) {
		
		try {
	
			SQLiteDatabase database = this.getWritableDatabase();
			
			ContentValues cv = new ContentValues();
			
			cv.put("favorite", isChecked ? "0" : "1");
			
			return database.update(getLessonTable(catID), cv, "id = " + id, null);
			
		} catch (Exception e){
			e.printStackTrace();
		}
		
		return -1;
	}
	
	/**
	 * update favorite items
	 * @param id: id of item
	 * @return number of updated rows, -1 on error
	 */
	public int updateFavoriteItem(int id, boolean isChecked, int catID) {
		
		try {

			SQLiteDatabase database = this.getWritableDatabase();

			ContentValues cv = new ContentValues();

			cv.put("favorite", isChecked ? "0" : "1");

			return database.update(getItemTable(catID), cv, "id = " + id, null);

		} catch (Exception e){
			e.printStackTrace();
		}

		return -1;
	}
	
	/**
	 * tracking lesson already read
	 * @param id: id of lesson
	 * @return number of updated rows, -1 on error
	 */
	public int updateReadMark(int id, boolean isChecked) {
		try {
	
			SQLiteDatabase database = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("opened", isChecked ? "1" : "0");
			return database.update("lessons", cv, "id = " + id, null);
		} catch (Exception e){
			e.printStackTrace();
		}
		
		return -1;
	}

	/**
	 * Uses the bundled Base64 decoder and reads the bytes as UTF-8. A null input or bad data
	 * returns "".
	 */
	private String decodeBase64(String str) {
		try {
			byte[] data = Base64.decode(str.getBytes("UTF-8"));
			return new String(data, "UTF-8");
		} catch (Exception e){
			return "";
		}
	}
	/**
	 * insert blog lesson
	 * @param title: Lesson title
	 * @param content: Lesson content
	 * @param category: Lesson category
	 * @param desc: Lesson desc
	 * @param audio: Lesson audio
	 * @param image: Lesson avatar
	 * @param released: Lesson release date
	 * @return true if success
	 */
	public boolean insertLesson(String title, String content, String category, String desc, String audio, String image, String released){
		
		boolean isOk = false;
		
		try {
	
			SQLiteDatabase database = this.getWritableDatabase();
			
			ContentValues cv = new ContentValues();
			
			cv.put("title", title);
			cv.put("content", content);
			cv.put("category", category);
			cv.put("audio", audio);
			cv.put("desc", desc);
			cv.put("avatar", image);
			cv.put("released", released);
			
			long item = database.insert("lessons", null, cv);
			
			if(item > 0) isOk = true;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isOk;
	}
	
	/**
	 * insert or update user own word
	 * @param id: id word
	 * @param title: word title
	 * @param desc: word definition
	 * @param isEdit: is edit word
	 * @return new row ID on insert, updated row count on edit, -1 on error
	 */
	public long insertOrUpdateWord(int id, String title, String desc, boolean isEdit){
		String table = "ownword";
		try {
			
			SQLiteDatabase database = this.getWritableDatabase();
		
			ContentValues cv = new ContentValues();
			cv.put("title", title);
			cv.put("definition", desc);
			
			if(!isEdit){
				return database.insert(table, null, cv);
			}else {
				return database.update(table, cv, "id = " + id, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return -1;
	}
	
	/**
	 * Returns true only if at least one row was deleted. Exceptions are swallowed and give false.
	 */
	public boolean deleteOwnWord(int id) {
		boolean isOk = false;
		
		try {
			
			SQLiteDatabase database = this.getWritableDatabase();
			
			int deleted = database.delete("ownword", "id=" + id, null);
			
			if(deleted > 0) isOk = true;
		} catch (Exception e) {
		}
		
		return isOk;
	}

	/**
	 * Item-table mapping used by getItems and updateFavoriteItem. Code 16, 99's neighbours and any
	 * unlisted code fall through to TopicPhrases.
	 */
	public String getItemTable(int code){
		switch (code) {
		case 7:
			return "pronun";
		case 8:
			return "pronun_detail";
		case 9:
		case 10:
			return "MostPhrases";
		case 11:
		case 12:
			return "MostWords";
		case 15:
			return "TopicIdioms";
		case 99:
			return "ownword";

		default:
			return "TopicPhrases";
		}
	}
	
	/**
	 * Maps a category code to the SQL table used by <b>getLessons</b>.
	 * @param code
	 * @return SQL table
	 */
	public String getLessonTable(int code) {
		switch (code) {
		// Categories
		case 10:
		case 12:
			return "MostCategories";
			
		case 14:
			return "Idioms";
			
		case 15:
			return "TopicIdioms";
			
		case 16:
			return "Topics";
			
		case 17:
			return "IVerbsFull";
			
		case 18:
			return "Proverbs";
			
		case 19:
			return "Slangs";
			
		case 20:
			return "PhrasalVerb";
			
		case 21:
			return "Sat";

		case 22:
			return "gre";

		case 23:
			return "gmat";

		case 24:
			return "Tenses";
			
		case 25:
			return "grammars";
			
		case 26:
			return "gramuse";
			
		case 27:
			return "vocabs";
			
		// Blogs & Recent
		default:
			return "lessons";
		}
	}
	
	/**
	 * Quiz codes 22–31 are the lesson codes 14–23 plus 8: quiz 22 and lesson 14 are both Idioms.
	 * Any other code, such as 35, reads vocabs.
	 */
	public String getQuizTable(int code){
		switch (code) {
		case 22:
			return "Idioms";
		case 23:
			return "TopicIdioms";
		case 24:
			return "Topics";
		case 25:
			return "IVerbsFull";
		case 26:
			return "Proverbs";
		case 27:
			return "Slangs";
		case 28:
			return "PhrasalVerb";
		case 29:
			return "Sat";
		case 30:
			return "gre";
		case 31:
			return "gmat";
					
		case 99:
				return "ownword";
				
		default:
			return "vocabs";
		}
	}
	
	/**
	 * Returns the answer column and then the clue column, and must agree with getQuizTable for the
	 * same code. The default word,meaning fits the vocabs table.
	 */
	public String getQuizColumns(int code){
		switch (code) {
		case 22:
		case 23:
		case 24:
		case 26:
			return "title,desc";
			
		case 31:
			return "title,meaning";
			
		case 25:
			return "baseform,definition";
			
		case 27:
		case 28:
		case 29:
		case 30:
		case 99:
			return "title,definition";
			
		default:
			return "word,meaning";
		}
	}
}
