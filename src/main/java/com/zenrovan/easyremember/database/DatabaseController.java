/*
 * Stores reminder events in one SQLite table and maps them to and from Event objects.
 * SQLiteOpenHelper builds the table through onCreate the first time a database is opened, and
 * rebuilds it in onUpgrade. Each public method opens its own connection, does one insert, query,
 * update or delete, and closes it before returning. updateTimeEvent moves an event's stored date
 * forward by its repeat interval.
 */
package com.zenrovan.easyremember.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class DatabaseController extends SQLiteOpenHelper {

    /**
     * Raising this number makes the helper call onUpgrade, which drops every stored event.
     */
    public static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "Event";
    public static final String DB_NAME = "REMEMBER";
    public static final String COLUMN_ID = "idEvent";
    public static final String COLUMN_EVENT_NAME = "eventName";
    public static final String COLUMN_EVENT_FINISHED = "eventFinished";
    public static final String COLUMN_EVENT_DATE = "eventDate";
    public static final String COLUMN_EVENT_NOTIFICATION = "eventNotification";
    public static final String COLUMN_EVENT_REPEAT = "eventRepeat";

    public DatabaseController(Context context) {
        // super -> Chama o que já está implementado na classe "pai"
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here is the order getAllEvents reads by index: id 0, name 1, date 2,
        // finished 3, notification 4, repeat 5. The INTEGER PRIMARY KEY id gets its value from
        // SQLite on insert.
        String QUERY_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("+
                COLUMN_ID + " INTEGER PRIMARY KEY," +
                COLUMN_EVENT_NAME + " TEXT," +
                COLUMN_EVENT_DATE + " INTEGER, " +
                COLUMN_EVENT_FINISHED + " INTEGER, " +
                COLUMN_EVENT_NOTIFICATION + " INTEGER, " +
                COLUMN_EVENT_REPEAT + " INTEGER " + ");";

        db.execSQL(QUERY_CREATE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping and recreating the table discards all existing rows instead of migrating them.
        String QUERY_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(QUERY_DROP_TABLE);
        onCreate(db);
    }

    /**
     * The id column is not written, so SQLite gives the new row the next key and any id set on the
     * Event is not used.
     */
    public void addEvent(Event event){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_EVENT_NAME, event.getEventName());
        values.put(COLUMN_EVENT_DATE, event.getEventDate());
        values.put(COLUMN_EVENT_FINISHED, event.isFinished());
        values.put(COLUMN_EVENT_NOTIFICATION, event.getNotification());
        values.put(COLUMN_EVENT_REPEAT, event.getRepeat());
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    public ArrayList<Event> getAllEvents(){
        ArrayList<Event> eventList = new ArrayList<> ();
        Event event;

        SQLiteDatabase db = this.getReadableDatabase();
        String QUERY = "SELECT * FROM " + TABLE_NAME;

        Cursor cursor = db.rawQuery(QUERY, null);
        // isLast is false on an empty cursor, so the loop still runs, moveToNext returns false at
        // once, and an empty list is returned.
        if (!cursor.isLast()){
            while(cursor.moveToNext()){
                event = new Event();
                // Values are read by column position, so this depends on SELECT * returning
                // columns in the onCreate order.
                event.setIdEvent(cursor.getInt(0));
                event.setEventName(cursor.getString(1));
                event.setEventDate(cursor.getLong(2));
                event.setFinished(cursor.getInt(3));
                event.setNotification(cursor.getInt(4));
                event.setRepeat(cursor.getInt(5));
                eventList.add(event);
            }
        }
        cursor.close();
        db.close();
        return eventList;
    }

    /**
     * Sets finished to 1 whatever the event holds, and returns the number of rows changed, which
     * is 0 when no row has this id.
     */
    public int updateEventFinish(Event event){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_EVENT_FINISHED, 1);

        int status = db.update(TABLE_NAME, values, COLUMN_ID +" =?",
        new String[]{String.valueOf(event.getIdEvent())});

        db.close();
        return status;
    }

    /**
     * Overwrites every column except the id, choosing the row by the event's id, and returns the
     * count of rows changed.
     */
    public int updateEvent(Event event){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_EVENT_FINISHED, event.isFinished());
        values.put(COLUMN_EVENT_NAME, event.getEventName());
        values.put(COLUMN_EVENT_DATE, event.getEventDate());
        values.put(COLUMN_EVENT_NOTIFICATION, event.getNotification());
        values.put(COLUMN_EVENT_REPEAT, event.getRepeat());

        int status = db.update(TABLE_NAME, values, COLUMN_ID +" =?",
                new String[]{String.valueOf(event.getIdEvent())});

        db.close();
        return status;
    }

    public int updateTimeEvent(Event event){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        Calendar myEventDate = Calendar.getInstance();
        myEventDate.setTimeInMillis(event.getEventDate());

        // Repeat codes: 1 adds a day, 2 a week, 3 a month, 4 a year; any other value writes the
        // same date back. Calendar clamps the day, so 31 January plus one month gives the last day
        // of February.
        if(event.getRepeat() == 1)
            myEventDate.add(Calendar.DATE, 1);
        else if(event.getRepeat() == 2)
            myEventDate.add(Calendar.WEEK_OF_MONTH, 1);
        else if(event.getRepeat() == 3)
            myEventDate.add(Calendar.MONTH, 1);
        else if(event.getRepeat() == 4)
            myEventDate.add(Calendar.YEAR, 1);

        values.put(COLUMN_EVENT_DATE, myEventDate.getTimeInMillis());

        int status = db.update(TABLE_NAME, values, COLUMN_ID +" =?",
                new String[]{String.valueOf(event.getIdEvent())});

        db.close();
        return status;
    }

    /**
     * An id with no matching row deletes nothing and raises no error.
     */
    public void deleteEvent(int eventId){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, COLUMN_ID + " =?",
                new String[]{ String.valueOf(eventId)});
        db.close();
    }

}
