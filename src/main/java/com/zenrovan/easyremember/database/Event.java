/*
 * Holds one reminder as a plain mutable value, moved between the database layer, the list adapter
 * and the tests. An event built without an id keeps id 0 until it is set, and a new event starts
 * unfinished.
 */
package com.zenrovan.easyremember.database;

/**
 * A reminder: a name, a date in ms, a notification mode (0 default, 1 ringtone), a repeat code
 * (0 none, 1 daily, 2 weekly, 3 monthly, 4 yearly) and a finished flag (0 or 1).
 */
public class Event {

    private int idEvent;
    private String eventName;
    private long eventDate;
    /**
     * Starts at 0 for every new instance; only setFinished changes it.
     */
    private int finished = 0;
    private int notification;
    private int repeat;

    public Event() {
    }

    /**
     * Used for events not yet stored, such as the create form's and the tests'; idEvent stays 0
     * here.
     */
    public Event(String eventName, long eventDate, int notification, int repeat) {
        this.eventName = eventName;
        this.eventDate = eventDate;
        this.notification = notification;
        this.repeat = repeat;
    }

    /**
     * Used for events read back with their stored id.
     */
    public Event(int idEvent, String eventName, long eventDate, int notification, int repeat) {
        this(eventName, eventDate, notification, repeat);
        this.idEvent = idEvent;
    }

    public int getIdEvent() {
        return idEvent;
    }

    public void setIdEvent(int idEvent) {
        this.idEvent = idEvent;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public long getEventDate() {
        return eventDate;
    }

    public void setEventDate(long eventDate) {
        this.eventDate = eventDate;
    }

    /**
     * Returns the stored 0 or 1 flag as an int, not a boolean.
     */
    public int isFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public int getNotification() {
        return notification;
    }

    public void setNotification(int notification) {
        this.notification = notification;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }
}
