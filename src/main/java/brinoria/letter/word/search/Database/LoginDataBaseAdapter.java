/*
 * Keeps the game's local progress in a separate SQLite file, wsearch.db, whose eleven tables are
 * created from the schema strings below. open must be called first: it fills the db field that
 * every insert and update method writes through, and without it those methods throw a
 * NullPointerException. Each table is used in pairs: an insert method adds a row, and the matching
 * update methods rewrite rows later. Updates find rows by a category number, a category and level
 * pair, a text key or the fixed Id 1. No method checks for an existing row, so inserts can add
 * duplicates and an update of an absent row changes nothing.
 */
package brinoria.letter.word.search.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LoginDataBaseAdapter extends SQLiteOpenHelper {

    /**
     * Null until open runs; the field is public, so callers may also query through it directly.
     */
    public SQLiteDatabase db;
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that hold a file with a
     * lower version.
     */
    static final int DATABASE_VERSION = 18;
    static final String DATABASE_NAME = "wsearch.db";
    //daily notify
    static final String DATABASE_NOTIFY = "CREATE TABLE IF NOT EXISTS notify (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR);";
    //normal wordsearch
    static final String DATABASE_SCORE = "CREATE TABLE IF NOT EXISTS ScoreTab (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,Catnum varchar,isComplete integer,time varchar,score integer);";
    /**
     * Rows are keyed only by the Date text that the caller passes; nothing makes a date unique.
     */
    static final String DATABASE_DAILY = "CREATE TABLE IF NOT EXISTS Daily (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,Scores integer,Date varchar);";
    /**
     * Rows are addressed by the CatId and Level pair; nothing makes that pair unique, so an update
     * changes every row that shares it.
     */
    static final String DATABASE_CATEGORY = "CREATE TABLE IF NOT EXISTS Category (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,CatId integer,Category varchar,Level integer,Score integer,Time varchar,isFinish integer,Complete integer);";
    static final String DATABASE_BEST = "CREATE TABLE IF NOT EXISTS Best(Id integer NOT NULL PRIMARY KEY AUTOINCREMENT,Cat integer,Level integer,Scores integer,Time varchar,isFinish integer,Complete integer);";
    /**
     * Holds one running total: insert_total adds a row, and update_total only rewrites the row
     * with Id 1, which with AUTOINCREMENT is the first row ever inserted.
     */
    static final String DATABASE_TOTAL = "CREATE TABLE IF NOT EXISTS Total(Id integer NOT NULL PRIMARY KEY AUTOINCREMENT,Total integer);";
    static final String DATABASE_CATSCORE = "CREATE TABLE IF NOT EXISTS CatScoreTab (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,Cat varchar,isComplete integer,Time varchar,Score integer);";
    /**
     * Declared in lower case as completetab; the completeTab name used by the methods below still
     * reaches it, because SQLite table names are case-insensitive.
     */
    static final String DATABASE_COMPLETE = "CREATE TABLE IF NOT EXISTS completetab (Id integer NOT NULL PRIMARY KEY AUTOINCREMENT,isComplete varchar,Category varchar);";
    static final String DATABASE_CHALLENGE = "CREATE TABLE IF NOT EXISTS Challenge(Id integer NOT NULL PRIMARY KEY AUTOINCREMENT,Total integer);";
    /**
     * Flag is set per word; update_flags sets it to 1 for a word, and update_words can set any
     * value.
     */
    static final String DATABASE_CWORDS = "CREATE TABLE IF NOT EXISTS chwords (Id integer NOT NULL PRIMARY KEY AUTOINCREMENT,Words varchar,Flag integer);";
    static final String DATABASE_CHBEST = "CREATE TABLE IF NOT EXISTS chbest (Id integer NOT NULL PRIMARY KEY AUTOINCREMENT,Words integer,Score integer,Date varchar);";

    public LoginDataBaseAdapter(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns this so a caller can chain open() with the insert and update calls;
     * getWritableDatabase creates or upgrades the file on first use.
     */
    public LoginDataBaseAdapter open() throws SQLException {
        db = this.getWritableDatabase();
        return this;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // Every statement uses IF NOT EXISTS, so running this on a file that already has some of
        // the tables only adds the missing ones; onUpgrade depends on that.
        db.execSQL(DATABASE_NOTIFY);
        db.execSQL(DATABASE_SCORE);
        db.execSQL(DATABASE_DAILY);

        db.execSQL(DATABASE_CATEGORY);
        db.execSQL(DATABASE_BEST);
        db.execSQL(DATABASE_TOTAL);

        db.execSQL(DATABASE_CATSCORE);

        db.execSQL(DATABASE_COMPLETE);
        db.execSQL(DATABASE_CHALLENGE);
        db.execSQL(DATABASE_CWORDS);
        db.execSQL(DATABASE_CHBEST);
    }

    // Called when the database needs to be upgraded
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // SQLiteOpenHelper calls onUpgrade only when the stored version is below DATABASE_VERSION,
        // so this test passes there. These four tables are created again by onCreate below.
        // Because every statement is IF NOT EXISTS, the two passes together only add tables
        // missing from an older file, and existing tables, columns and rows stay as they are.
        if (newVersion > oldVersion) {
            db.execSQL(DATABASE_COMPLETE);
            db.execSQL(DATABASE_CHALLENGE);
            db.execSQL(DATABASE_CWORDS);
            db.execSQL(DATABASE_CHBEST);
        }
        onCreate(db);
    }


    public void insert_score(int catnum, int isComplete, String time, int score) {

        ContentValues contentValues = new ContentValues();
        // Catnum is declared varchar, so SQLite stores the int as text; for example, 5 is stored
        // as '5', which is why the update methods compare Catnum against a quoted value.
        contentValues.put("Catnum", catnum);
        contentValues.put("isComplete", isComplete);
        contentValues.put("time", time);
        contentValues.put("score", score);
        // SQLiteDatabase.insert reports a failure by returning -1 instead of throwing, and that
        // result is not read here.
        db.insert("ScoreTab", null, contentValues);
    }

    public void update_totscore(int catnum, int score) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("Catnum", catnum);
        contentValues.put("score", score);
        // catnum is placed in the WHERE text in quotes; catnum 5 gives Catnum='5', which matches
        // the text stored by insert_score. Catnum is also written back with its own value, so only
        // score changes, on every row with that Catnum.
        db.update("ScoreTab", contentValues, "Catnum" + "='" + catnum + "'", null);
    }

    public void update_finish(int catnum, int isComplete) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("Catnum", catnum);
        contentValues.put("isComplete", isComplete);
        // As in update_totscore, Catnum is rewritten unchanged, so only isComplete changes.
        db.update("ScoreTab", contentValues, "Catnum" + "='" + catnum + "'", null);
    }

    public void update_tottime(int catnum, String time) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("Catnum", catnum);
        contentValues.put("time", time);
        // Only time actually changes; the match is the same quoted Catnum comparison as in
        // update_totscore.
        db.update("ScoreTab", contentValues, "Catnum" + "='" + catnum + "'", null);
    }

    public void insert_cat_score(String cat, int isComplete, String time, int score) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("Cat", cat);
        contentValues.put("isComplete", isComplete);
        contentValues.put("Time", time);
        contentValues.put("Score", score);
        db.insert("CatScoreTab", null, contentValues);
    }

    public void update_cat_totscore(String cat, int score) {

        ContentValues contentValues = new ContentValues();

        contentValues.put("Score", score);
        // cat is bound as an argument instead of being placed in the SQL text; String.valueOf
        // turns a null cat into the text "null".
        db.update("CatScoreTab", contentValues, "Cat" + "=?", new String[]{String.valueOf(cat)});
    }

    public void update_cat_tottime(String cat, String time) {

        ContentValues contentValues = new ContentValues();

        contentValues.put("Time", time);
        db.update("CatScoreTab", contentValues, "Cat" + "=?", new String[]{String.valueOf(cat)});
    }

    public void insert_daily(int score, String date) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Scores", score);
        contentValues.put("Date", date);
        db.insert("Daily", null, contentValues);

    }

    public void update_daily(int score, String date) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Scores", score);
        // Updates every Daily row whose Date equals the given text exactly. If insert_daily never
        // ran for that date nothing changes, and if it ran twice both rows are updated.
        db.update("Daily", contentValues, "Date" + "=?", new String[]{String.valueOf(date)});
    }

    public void insert_category(int catid, String cat, int level, int score, String time, int isfinish, int complete) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("CatId", catid);
        contentValues.put("Category", cat);
        contentValues.put("Score", score);
        contentValues.put("Time", time);
        contentValues.put("Level", level);
        contentValues.put("isFinish", isfinish);
        contentValues.put("Complete", complete);

        db.insert("Category", null, contentValues);
    }

    public void update_category_score(int catid, int level, int score, String time, int isfinish, int complete) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("Score", score);
        contentValues.put("Time", time);
        contentValues.put("isFinish", isfinish);
        contentValues.put("Complete", complete);

        // CatId and Level are integer columns, and SQLite applies their integer affinity to the
        // quoted literals. For example, catid 3 and level 2 give CatId='3' and Level='2', which
        // still match rows stored as 3 and 2. The Category name and Level are not rewritten.
        db.update("Category", contentValues, "CatId" + "='" + catid + "'" + " and " + "Level" + "='" + level + "'", null);
    }

    public void update_category(int catid, int level, int isfinish) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("isFinish", isfinish);


        // Changes only isFinish for the CatId and Level pair; score, time and Complete keep their
        // values.
        db.update("Category", contentValues, "CatId" + "='" + catid + "'" + " and " + "Level" + "='" + level + "'", null);
    }

    public void update_cat_complete(int catid, int level, int complete) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Complete", complete);


        db.update("Category", contentValues, "CatId" + "='" + catid + "'" + " and " + "Level" + "='" + level + "'", null);
    }

    /**
     * Best has the same shape as Category but is keyed on Cat and Level, and its score column is
     * named Scores.
     */
    public void insert_best(int cat, int level, int score, String time, int isfinish, int complete) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Cat", cat);
        contentValues.put("Level", level);
        contentValues.put("Scores", score);
        contentValues.put("Time", time);
        contentValues.put("isFinish", isfinish);
        contentValues.put("Complete", complete);
        db.insert("Best", null, contentValues);
    }

    public void update_best_score(int cat, int level, int score, String time, int isfinish, int complete) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Scores", score);
        contentValues.put("Time", time);
        contentValues.put("isFinish", isfinish);
        contentValues.put("Complete", complete);
        // Uses the same quoted integer matching as update_category_score, on the Cat and Level
        // pair of Best.
        db.update("Best", contentValues, "Cat" + "='" + cat + "'" + " and " + "Level" + "='" + level + "'", null);
    }

    public void update_best(int cat, int level, int isfinish) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("isFinish", isfinish);
        db.update("Best", contentValues, "Cat" + "='" + cat + "'" + " and " + "Level" + "='" + level + "'", null);
    }

    public void update_complete(int cat, int level, int complete) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Complete", complete);
        db.update("Best", contentValues, "Cat" + "='" + cat + "'" + " and " + "Level" + "='" + level + "'", null);
    }

    public void insert_total(int total) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Total", total);
        db.insert("Total", null, contentValues);
    }

    public void update_total(int total) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Total", total);
        // Only the row with Id 1 changes, so insert_total must run once before this has any
        // effect; rows inserted later are never updated.
        db.update("Total", contentValues, "Id" + "='" + 1 + "'", null);
    }

    public void insert_notify(String title,String message,String date,String time,int isremove,String type){

        ContentValues contentValues = new ContentValues();
        contentValues.put("title", title);
        contentValues.put("message", message);
        contentValues.put("date", date);
        contentValues.put("time", time);
        // The isremove argument is what gets stored in the isclose column.
        contentValues.put("isclose", isremove);
        contentValues.put("type", type);
        // isshow is not set, so each new row takes the column default of 0.
        db.insert("notify", null, contentValues);

    }

    public void update_notify(int isclose,int id){
        ContentValues contentValues = new ContentValues();
        contentValues.put("isclose", isclose);
        // id is placed in the WHERE text in quotes, and integer affinity still matches it against
        // the row's integer id; for example, id 4 gives id='4'.
        db.update("notify", contentValues, "id" + "='" + id + "'", null);
    }

    public void insert_completeTab(String isComplete, String Category) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("isComplete", isComplete);
        contentValues.put("Category", Category);

        db.insert("completeTab", null, contentValues);
    }

    public void update_completeTab(String isComplete, String Category) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("isComplete", isComplete);
        // The match on Category is exact text, and isComplete is stored as a string here, while
        // the other tables use integers for their isComplete columns.
        db.update("completeTab", contentValues, "Category" + "=?", new String[]{String.valueOf(Category)});
    }

    public void insert_challenge(int total) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Total", total);
        db.insert("Challenge", null, contentValues);
    }

    public void update_challenge(int total) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Total", total);
        // As with update_total, only the first row, Id 1, is rewritten, so insert_challenge must
        // have run before this.
        db.update("Challenge", contentValues, "Id" + "='" + 1 + "'", null);
    }

    public void insert_words(String words, int flag) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Words", words);
        contentValues.put("Flag", flag);
        db.insert("chwords", null, contentValues);
    }

    public void update_words(String words, int flag) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Words", words);
        contentValues.put("Flag", flag);
        // Words is both the match key and the value written back, so only Flag changes, on each
        // row that holds that word.
        db.update("chwords", contentValues, "Words" + "=?", new String[]{String.valueOf(words)});
    }

    public void update_flags(String word) {
        ContentValues contentValues = new ContentValues();
        // Sets Flag to 1 on every row with that word, whatever its previous value.
        contentValues.put("Flag", 1);
        db.update("chwords", contentValues, "Words" + "=?", new String[]{String.valueOf(word)});
    }

    public void insert_chbest(int words, int score, String date) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Words", words);
        contentValues.put("Score", score);
        contentValues.put("Date", date);
        db.insert("chbest", null, contentValues);
    }

    public void update_chbest(int words, int score, String date) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Words", words);
        contentValues.put("Score", score);
        contentValues.put("Date", date);
        // Overwrites all three columns of the row with Id 1, so the table keeps one best record,
        // provided insert_chbest has run at least once.
        db.update("chbest", contentValues, "Id" + "='" + 1 + "'", null);
    }
}
