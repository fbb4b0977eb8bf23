/*
 * Shows every stored event in a vertical list, lets a tap pick one row, and offers edit and delete
 * for that row through the options menu. The picked row is kept in the adapter as an index, -1 for
 * none, and the selected flag mirrors it. The menu is shown only while a row is picked. Creating
 * the view also starts TimerService and a timer that reloads the list from the database on the UI
 * thread. onResume and unSelectElement both clear the pick, so a return to this screen starts with
 * no row picked.
 */
package com.zenrovan.easyremember.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zenrovan.easyremember.R;
import com.zenrovan.easyremember.activity.EditEvent;
import com.zenrovan.easyremember.database.DatabaseController;
import com.zenrovan.easyremember.database.Event;
import com.zenrovan.easyremember.util.MyAdapter;
import com.zenrovan.easyremember.util.SimpleDividerItemDecoration;
import com.zenrovan.easyremember.util.TimerService;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ListEventFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private MyAdapter mAdapter;
    private List<Event> mListEvents;
    private DatabaseController controller;
    private AppCompatActivity mActivity;
    /**
     * True while a row is picked; kept in step with the adapter's index, which is the value edit
     * and delete actually read.
     */
    private boolean selected=false;

    private Timer myTimer;
    Intent mServiceIntent;

    public ListEventFragment() {}

    @Override
    public void onResume() {
        super.onResume();
        // Coming back, for example from EditEvent, drops any pick and hides the menu, then reloads
        // because the stored events may have changed.
        mAdapter.setIsLongSelected(-1);
        selected=false;
        setHasOptionsMenu(false);
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_list_event, container, false);
        controller= new DatabaseController(rootView.getContext());
        mRecyclerView = rootView.findViewById(R.id.recycler_view_events);
        mLayoutManager = new LinearLayoutManager(rootView.getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mListEvents = controller.getAllEvents();
        mAdapter = new MyAdapter(mListEvents,getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(rootView.getContext()));
        mRecyclerView.addOnItemTouchListener(new MyAdapter.RecyclerTouchListener(getActivity(), mRecyclerView,
                new MyAdapter.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Tapping the picked row again clears the pick, and tapping any other row moves it
                // there. Example: with row 2 picked, tapping 2 gives -1 and hides the menu, while
                // tapping 5 gives 5 and shows it.
                if(mAdapter.getIsLongSelected()==position) {
                    mAdapter.setIsLongSelected(-1);
                    selected = false;
                }
                else {
                    mAdapter.setIsLongSelected(position);
                    selected = true;
                }
                mAdapter.refresh();
                if(selected)
                    setHasOptionsMenu(true);
                else setHasOptionsMenu(false);
            }
            @Override
            public void onLongClick(View view, final int position) {}
        }));

        // Starting the service from here keeps the background checks running while the list is
        // open; a start request to a service that is already running reaches that same instance.
        mServiceIntent = new Intent(getActivity(), TimerService.class);
        getActivity().startService(mServiceIntent);

        // The interval is in milliseconds, read from a string preference with a default of 10000,
        // which is ten seconds. A non-numeric value throws NumberFormatException, and a value of
        // zero or less makes Timer.schedule throw. The first run happens immediately.
        int time_sync= Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(rootView.getContext()).getString("notification_time_sync", "10000"));
        myTimer = new Timer();
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkTimers();
            }
        }, 0, time_sync);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The timer belongs to this view, so a recreated view starts its own and this one stops.
        myTimer.cancel();
        super.onDestroyView();
    }

    /**
     * Reloads all events and hands the new list to the adapter, so mListEvents and the adapter
     * share the list that later index lookups read.
     */
    public void refresh()
    {
        mListEvents=controller.getAllEvents();
        mAdapter.setmListEvents(mListEvents);
        mAdapter.refresh();
    }

    /**
     * Exceptions from a reload are caught and dropped, so a failed refresh does not propagate on
     * the UI thread.
     */
    private Runnable refreshUi = new Runnable() {
        @Override
        public void run() {
            try
            {
                refresh();
            }
            catch (Exception e){
            }
        }
    };

    /**
     * Runs on the timer's background thread, so it only posts the refresh to the UI thread, where
     * views may be touched; mActivity must already have been set by onAttach.
     */
    private void checkTimers()
    {
        mActivity.runOnUiThread(refreshUi);

    }

    public void unSelectElement()
    {
        mAdapter.setIsLongSelected(-1);
        selected=false;
        mAdapter.refresh();
        setHasOptionsMenu(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean return_value = false;
        int id = item.getItemId();
        if (id == R.id.edit_icon)
        {
            Intent editActivity = new Intent(mActivity,EditEvent.class);
            // Sends the picked event's fields as extras. The index comes from the adapter and
            // refers to a real row, because this menu is shown only while a row is picked.
            editActivity.putExtra("idEvent",mListEvents.get(mAdapter.getIsLongSelected()).getIdEvent());
            editActivity.putExtra("nameEvent",mListEvents.get(mAdapter.getIsLongSelected()).getEventName());
            editActivity.putExtra("dateEvent",mListEvents.get(mAdapter.getIsLongSelected()).getEventDate());
            editActivity.putExtra("notificationEvent",mListEvents.get(mAdapter.getIsLongSelected()).getNotification());
            editActivity.putExtra("repetableEvent",mListEvents.get(mAdapter.getIsLongSelected()).getRepeat());
            startActivity(editActivity);
            return_value = true;
        }
        else if(id == R.id.delete_icon)
        {
            // Order matters: the database row, the list entry and the removal animation all use
            // the picked index, so the index is cleared only after all three.
            controller.deleteEvent(mListEvents.get(mAdapter.getIsLongSelected()).getIdEvent());
            mListEvents.remove(mAdapter.getIsLongSelected());
            mAdapter.notifyItemRemoved(mAdapter.getIsLongSelected());
            setHasOptionsMenu(false);
            mAdapter.setIsLongSelected(-1);
            selected=false;
            return_value = true;
        }
        else{
            return_value = super.onOptionsItemSelected(item);
        }
        return return_value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity=(AppCompatActivity) activity;
    }
}
