/*
 * Binds a list of events to RecyclerView rows, formatting each date in the locale's date format
 * followed by a 24-hour time. One position can be marked as selected, and that row is painted in
 * the row_selected color. Callers change the list or the selection through the setters and then
 * call refresh so the visible rows are rebound. RecyclerTouchListener sits on the same
 * RecyclerView, turns gestures into ClickListener calls carrying the adapter position, and leaves
 * normal scrolling in place.
 */
package com.zenrovan.easyremember.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrovan.easyremember.R;
import com.zenrovan.easyremember.database.Event;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows of the event list: name, then date and time. The selected row stands out.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    /**
     * This reference is read by position on each bind, and setmListEvents swaps it without
     * copying, so refresh must follow any change for the rows to match the list.
     */
    private List<Event> mListEvents;
    private final Activity mActivity;
    /**
     * The selected position, -1 for none.
     */
    private int isLongSelected = -1;

    public MyAdapter(List<Event> listEvents, Activity activity) {
        mListEvents = listEvents;
        mActivity = activity;
    }

    /**
     * Looks up the two text views once per inflated row, so binding does not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView date;

        ViewHolder(View row) {
            super(row);
            name = row.findViewById(R.id.text_event_name);
            date = row.findViewById(R.id.text_event_date);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only for its layout parameters.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_event, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Date date = new Date(mListEvents.get(position).getEventDate());
        holder.name.setText(mListEvents.get(position).getEventName());
        // The date part follows the user's locale, for example "3/14/27", and the time is fixed at
        // HH:mm, so 14:05 shows as "14:05"; the tests check only the " HH:mm" suffix.
        holder.date.setText(android.text.format.DateFormat.getDateFormat(mActivity).format(date)
                + " " + new SimpleDateFormat("HH:mm").format(date));
        // Unselected rows are reset to color 0, which is transparent, because a recycled holder
        // may still carry the highlight from another position.
        holder.itemView.setBackgroundColor(position == isLongSelected
                ? ContextCompat.getColor(mActivity, R.color.row_selected) : 0);
    }

    @Override
    public int getItemCount() {
        return mListEvents.size();
    }

    public int getIsLongSelected() {
        return isLongSelected;
    }

    /**
     * Does not redraw anything; the new highlight shows only after refresh.
     */
    public void setIsLongSelected(int isLongSelected) {
        this.isLongSelected = isLongSelected;
    }

    public void setmListEvents(List<Event> listEvents) {
        mListEvents = listEvents;
    }

    public void refresh() {
        // Rebinds every visible row, which also repaints the selection highlight.
        notifyDataSetChanged();
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns a tap on a row into onClick and a long press into onLongClick, with the row's position.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private final GestureDetector gestureDetector;
        private final ClickListener clickListener;

        /**
         * The RecyclerView is captured because onLongPress receives only the MotionEvent and must
         * find the row under it.
         */
        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector's onTouchEvent report the finger-up of a
                    // single tap, which onInterceptTouchEvent turns into onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The press can land between rows or below the last one, where no child is
                    // found and no callback runs.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null)
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // The detector is fed only events over a row, because the && short-circuits, so a
            // touch that starts outside every row is never seen by it.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && gestureDetector.onTouchEvent(e))
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            // Returning false never claims the gesture, so the RecyclerView still scrolls and the
            // rows still receive their own touches.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
