/*
 * Lets the user change a stored event: onCreate fills the form from the launching intent's id,
 * name, date in milliseconds, notification flag and repeat code. The user then either builds a
 * relative delay with the increment buttons or, with the mode switch on, picks an absolute date
 * and time with the dialogs. Two pieces of state drive everything: the nbrHours/nbrMinutes offset
 * from now and the dateTask calendar, and each input path keeps them in step. On save, editEvent
 * writes a new Event with the same id through DatabaseController and closes the activity.
 */
package com.zenrovan.easyremember.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zenrovan.easyremember.R;
import com.zenrovan.easyremember.database.DatabaseController;
import com.zenrovan.easyremember.database.Event;
import com.kyleduo.switchbutton.SwitchButton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Edit an Event
 */
public class EditEvent extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    private CoordinatorLayout coordinatorLayout;

    /**
     * switchMode decides on save whether dateTask (checked) or now plus the offset (unchecked)
     * becomes the event time. notificationMode is stored as 1 when checked, else 0.
     */
    private SwitchButton switchMode, notificationMode;

    /**
     * Only one of these two panels is visible at a time; the switch animations swap them and move
     * the save button below whichever is shown.
     */
    private RelativeLayout layoutNotPersonnalised,layoutPersonnalised;

    /**
     * Holds the absolute event time shown in the date and hour fields. calculTime and reset
     * replace it with a new Calendar, while the picker callbacks modify it in place.
     */
    private Calendar dateTask = Calendar.getInstance();

    private EditText editTextDate,editTextHour,editTextName,editTextTime;

    private Button buttonCreateTask;

    private AppCompatActivity mActivity;

    private CheckBox checkBoxDay, checkBoxWeek, checkBoxMonth, checkBoxYear;

    /**
     * Minutes part of the offset from now; calculTime folds any value of 60 or more into nbrHours.
     */
    private int nbrMinutes = 0;

    /**
     * Hours part of the offset from now, unbounded, so it can exceed 24 for events days ahead.
     */
    private int nbrHours = 0;

    private Button buttonMin1, buttonMin2, buttonMin5, buttonMin10, buttonMin30, buttonHour1, buttonHour2,
            buttonHour5, buttonHour12,buttonReset;

    /**
     * Gap in pixels between the visible panel and the save button, converted from 15 dp in
     * onCreate.
     */
    private float createTaskDistance;

    /**
     * Identifies the row to overwrite; it is 0 when the intent carries no "idEvent" extra.
     */
    private int idEvent;

    /**
     * Written by diffDates; onCreate reads only minutes and hours from them.
     */
    private long minutes, hours, days, seconds;

    /**
     * All views must be looked up before the intent values are applied and before calculTime and
     * the listener setup run, since those calls write to or attach to these fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_event);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Keeps the soft keyboard closed on entry even though the name field can take focus.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Converts 15 dp to pixels for this screen's density, e.g. 30 px at a density of 2.0.
        createTaskDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());

        mActivity = this;

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        editTextDate = findViewById(R.id.editTextDate);

        editTextHour = findViewById(R.id.editTextHour);

        editTextName = findViewById(R.id.editText_name);

        switchMode = findViewById(R.id.switch_mode);

        notificationMode = findViewById(R.id.notification_mode);

        layoutPersonnalised = findViewById(R.id.layout_personnalised);

        layoutNotPersonnalised = findViewById(R.id.layout_not_personnalised);

        buttonCreateTask = findViewById(R.id.button_create_task);

        buttonMin1 = findViewById(R.id.button_1min);
        buttonMin2 = findViewById(R.id.button_2min);
        buttonMin5 = findViewById(R.id.button_5min);
        buttonMin10 = findViewById(R.id.button_10min);
        buttonMin30 = findViewById(R.id.button_30min);
        buttonHour1 = findViewById(R.id.button_1h);
        buttonHour2 = findViewById(R.id.button_2h);
        buttonHour5 = findViewById(R.id.button_5h);
        buttonHour12 = findViewById(R.id.button_12h);
        buttonReset = findViewById(R.id.button_reset);

        editTextTime = findViewById(R.id.text_temps);

        checkBoxDay = findViewById(R.id.checkBoxDay);
        checkBoxWeek = findViewById(R.id.checkBoxWeek);
        checkBoxMonth = findViewById(R.id.checkBoxMonth);
        checkBoxYear = findViewById(R.id.checkBoxYear);

        //intent
        Intent intent = getIntent();

        idEvent= intent.getIntExtra("idEvent", 0);

        editTextName.setText(intent.getStringExtra("nameEvent"));

        // A missing extra yields 0, the epoch, so the offset computed below comes out negative.
        long dateEvent = intent.getLongExtra("dateEvent", 0);

        int notification = intent.getIntExtra("notificationEvent",0);

        int repeat = intent.getIntExtra("repetableEvent", 0);

        // Repeat codes are 1 day, 2 week, 3 month, 4 year; any other value leaves all boxes
        // unchecked, matching code 0 written by editEvent.
        if(repeat ==1){
            checkBoxDay.setChecked(true);
        }else if(repeat ==2){
            checkBoxWeek.setChecked(true);
        }else if(repeat ==3){
            checkBoxMonth.setChecked(true);
        }else if(repeat ==4){
            checkBoxYear.setChecked(true);
        }

        if(notification==1){
            notificationMode.setChecked(true);
        }

        Calendar fromNow = Calendar.getInstance();

        dateTask.setTimeInMillis(dateEvent);

        // Turns the stored time into a whole hours and minutes offset from now; leftover seconds
        // are dropped.
        diffDates(fromNow, dateTask);
        nbrMinutes=(int)minutes;
        nbrHours=(int)hours;
        // calculTime rebuilds dateTask as now plus the offset, so the fields show the stored time
        // rounded down to the minute.
        calculTime();

        listenerWidgets();
        listenerCheckBox();
        addTime();

        //dateTask type date
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(mActivity.getApplicationContext());
        // Uses the device's locale date format, while the hour field below always uses 24-hour
        // HH:mm.
        editTextDate.setText(dateFormat.format(dateTask.getTime()));

        //dateTask type hour
        SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm");
        editTextHour.setText(dateFormatter.format(dateTask.getTime()));

    }

    /**
     *  Listener check box repetable
     */
    private void listenerCheckBox(){
        checkBoxDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBoxWeek.setChecked(false);
                checkBoxMonth.setChecked(false);
                checkBoxYear.setChecked(false);
            }
        });

        checkBoxWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBoxDay.setChecked(false);
                checkBoxMonth.setChecked(false);
                checkBoxYear.setChecked(false);
            }
        });

        checkBoxMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBoxDay.setChecked(false);
                checkBoxWeek.setChecked(false);
                checkBoxYear.setChecked(false);
            }
        });

        checkBoxYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBoxDay.setChecked(false);
                checkBoxWeek.setChecked(false);
                checkBoxMonth.setChecked(false);
            }
        });
    }

    /**
     * Difference between 2 dates
     * @param today Today's date
     * @param thatDay Event date
     * @see Calendar
     */
    private void diffDates(Calendar today,Calendar thatDay){
        // Splits the millisecond gap into components; long division truncates toward zero, so a
        // past date gives negative parts.
        long diff = thatDay.getTimeInMillis() - today.getTimeInMillis();

        // Example: a diff of 90061000 ms gives seconds 1, minutes 1, hours 1 and days 1, after
        // which hours becomes 25.
        seconds = (diff / 1000) % 60;
        minutes = (diff / (1000 * 60)) % 60;
        hours = (diff / (1000 * 60 * 60)) % 24;
        days = (diff / (1000 * 60 * 60 *24));
        // Hours are made cumulative so the caller needs only hours and minutes; days keeps its
        // separate value.
        hours = hours+(days*24);
    }


    /**
     * Send task to database
     */
    private void editEvent(){
        // The save is refused unless the offset is positive. This check applies in both modes, so
        // in personalised mode it depends on diffDatesSync having refreshed the offset after each
        // pick.
        if(nbrHours*60+nbrMinutes>0) {
            Calendar dateFromNow = Calendar.getInstance();
            DatabaseController db = new DatabaseController(mActivity.getApplicationContext());

            int notification = 0;

            int repeat = 0;

            // If several boxes were somehow checked, the first in day, week, month, year order
            // wins.
            if(checkBoxDay.isChecked()){
                repeat = 1;
            }else if(checkBoxWeek.isChecked()){
                repeat = 2;
            } else if (checkBoxMonth.isChecked()) {
                repeat = 3;
            } else if (checkBoxYear.isChecked()) {
                repeat = 4;
            }

            if(notificationMode.isChecked()){
                notification = 1;
            }

            // Unchecked mode adds the offset to the current time at the moment of saving, not the
            // time the form was opened.
            if(!switchMode.isChecked()){
                dateFromNow.add(Calendar.MINUTE, nbrMinutes);
                dateFromNow.add(Calendar.HOUR, nbrHours);
            }else{
                dateFromNow.setTimeInMillis(dateTask.getTimeInMillis());
            }

            Event event;
            // An empty name is replaced by the localized unnamed string; a name of only spaces is
            // kept as typed.
            if (editTextName.getText().toString().equals("")) {
                event = new Event(idEvent,getResources().getString(R.string.unnamed), dateFromNow.getTimeInMillis(), notification, repeat);
            } else {
                event = new Event(idEvent,editTextName.getText().toString(), dateFromNow.getTimeInMillis(), notification,repeat);
            }
            // The update reuses idEvent, so the existing row is overwritten; finish returns to the
            // caller only after the write call.
            db.updateEvent(event);
            finish();
        }
        else{
            // Shown when the offset is zero or negative, for example right after reset or for an
            // event whose time has passed.
            Snackbar snackbar = Snackbar.make(coordinatorLayout, getResources().getString(R.string.message_error_time), Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }


    /**
     * Computation of time and translation of number of minutes and hour with the layout event in time
     */
    private void calculTime() {
        // Normalizes overflow, e.g. 2 h 75 min becomes 3 h 15 min; negative minutes are left
        // unchanged.
        if (nbrMinutes >= 60) {
            nbrHours = nbrHours + (nbrMinutes / 60);
            nbrMinutes %= 60;
        }

        String drawMinutes= String.valueOf(nbrMinutes);
        // Zero-pads single digits so 5 displays as 05; negative values are not padded.
        if(nbrMinutes<10 && nbrMinutes>=0){
            drawMinutes = "0"+drawMinutes;
        }

        editTextTime.setText(getResources().getString(R.string.event_in_time) + "  " + nbrHours + " : " + drawMinutes);

        // Rebuilds the absolute time from now plus the offset, so any date or hour picked earlier
        // is replaced by the relative result.
        dateTask = Calendar.getInstance();
        dateTask.add(Calendar.HOUR, nbrHours);
        dateTask.add(Calendar.MINUTE, nbrMinutes);

        //dateTask type date
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(mActivity.getApplicationContext());
        editTextDate.setText(dateFormat.format(dateTask.getTime()));

        //dateTask type hour
        SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm");
        editTextHour.setText(dateFormatter.format(dateTask.getTime()));

    }

    /**
     * Add time
     */
    private void addTime() {
        buttonCreateTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editEvent();
            }
        });
        buttonReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });
        // Minute steps may push nbrMinutes past 59; calculTime carries the excess into hours, e.g.
        // 45 plus 30 gives 1 h 15 min added.
        buttonMin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nbrMinutes++;
                calculTime();
            }
        });
        buttonMin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nbrMinutes = nbrMinutes + 2;
                calculTime();
            }
        });
        buttonMin5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nbrMinutes = nbrMinutes + 5;
                calculTime();
            }
        });
        buttonMin10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nbrMinutes = nbrMinutes + 10;
                calculTime();
            }
        });
        buttonMin30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nbrMinutes = nbrMinutes + 30;
                calculTime();
            }
        });
        // Hour steps add directly to nbrHours with no upper limit.
        buttonHour1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nbrHours = nbrHours + 1;
                calculTime();
            }
        });
        buttonHour2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nbrHours = nbrHours + 2;
                calculTime();
            }
        });
        buttonHour5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nbrHours = nbrHours + 5;
                calculTime();
            }
        });
        buttonHour12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nbrHours = nbrHours + 12;
                calculTime();
            }
        });

    }

    /**
     * Reset the personalised form
     */
    private void reset(){
        nbrHours=0;
        nbrMinutes=0;

        String drawMinutes= String.valueOf(nbrMinutes);
        if(nbrMinutes<10 && nbrMinutes>=0){
            drawMinutes = "0"+drawMinutes;
        }

        editTextTime.setText(getResources().getString(R.string.event_in_time) + "  " + nbrHours + " : " + drawMinutes);

        // dateTask becomes exactly now, with no offset added.
        dateTask = Calendar.getInstance();

        //dateTask type date
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(mActivity.getApplicationContext());
        editTextDate.setText(dateFormat.format(dateTask.getTime()));

        //dateTask type hour
        SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm");
        editTextHour.setText(dateFormatter.format(dateTask.getTime()));

    }

    /**
     * Open Layout Personalised
     */
    private void animatePersonalised() {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(layoutNotPersonnalised, "alpha", 1f, 0f);
        fadeIn.setDuration(300);
        final AnimatorSet mAnimationSet = new AnimatorSet();

        mAnimationSet.play(fadeIn);
        // The swap waits for the fade-out to end so the outgoing panel is not hidden while still
        // visible.
        mAnimationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                layoutPersonnalised.setVisibility(View.VISIBLE);
                layoutNotPersonnalised.setVisibility(View.INVISIBLE);

                // Target y is the bottom edge of the now visible panel plus createTaskDistance,
                // read after the visibility change.
                ObjectAnimator translateY = ObjectAnimator.ofFloat(buttonCreateTask, "y", buttonCreateTask.getY(), layoutPersonnalised.getY() + layoutPersonnalised.getHeight() + createTaskDistance);
                translateY.setDuration(300);

                final AnimatorSet mAnimationTranslate = new AnimatorSet();
                mAnimationTranslate.play(translateY);
                mAnimationTranslate.start();

                // The panel becomes VISIBLE at its current alpha before this fade starts from 0.
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(layoutPersonnalised, "alpha", 0f, 1f);
                fadeOut.setDuration(300);
                final AnimatorSet mAnimationSet = new AnimatorSet();

                mAnimationSet.play(fadeOut);
                mAnimationSet.start();

            }
        });

        mAnimationSet.start();
    }

    /**
     * Close personalised issue
     */
    private void animateNotPersonalised() {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(layoutPersonnalised, "alpha", 1f, 0f);
        fadeIn.setDuration(300);
        final AnimatorSet mAnimationSet = new AnimatorSet();

        mAnimationSet.play(fadeIn);
        mAnimationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                layoutPersonnalised.setVisibility(View.INVISIBLE);
                layoutNotPersonnalised.setVisibility(View.VISIBLE);

                ObjectAnimator translateY = ObjectAnimator.ofFloat(buttonCreateTask, "y", buttonCreateTask.getY(), layoutNotPersonnalised.getY() + layoutNotPersonnalised.getHeight() + createTaskDistance);
                translateY.setDuration(300);

                final AnimatorSet mAnimationTranslate = new AnimatorSet();
                mAnimationTranslate.play(translateY);
                mAnimationTranslate.start();

                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(layoutNotPersonnalised, "alpha", 0f, 1f);
                fadeOut.setDuration(300);
                final AnimatorSet mAnimationSet = new AnimatorSet();

                mAnimationSet.play(fadeOut);
                mAnimationSet.start();

            }
        });

        mAnimationSet.start();
    }

    /**
     * Opens the date and time pickers from the two read-only fields and links the mode switch to
     * the panel animations.
     */
    private void listenerWidgets() {
        editTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The dialog starts on dateTask's current day; mActivity can be cast because this
                // activity implements both picker callback interfaces.
                DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance((DatePickerDialog.OnDateSetListener) mActivity, dateTask.get(Calendar.YEAR), dateTask.get(Calendar.MONTH), dateTask.get(Calendar.DAY_OF_MONTH));
                dpd.vibrate(true);

                dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        Log.d("DatePicker", "Dialog was cancelled");
                    }
                });

                // The picker is shown through the framework fragment manager; its result arrives
                // in onDateSet.
                dpd.show(mActivity.getFragmentManager(), "Datepickerdialog");

            }
        });

        editTextHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts at dateTask's hour and minute; the chosen value arrives in onTimeSet.
                TimePickerDialog tpd = com.wdullaer.materialdatetimepicker.time.TimePickerDialog.newInstance((TimePickerDialog.OnTimeSetListener) mActivity, dateTask.get(Calendar.HOUR_OF_DAY), dateTask.get(Calendar.MINUTE), false);
                tpd.vibrate(true);

                tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        Log.d("TimePicker", "Dialog was cancelled");
                    }
                });

                tpd.show(mActivity.getFragmentManager(), "Timepickerdialog");
            }
        });

        // Each change of the switch runs the matching animation; the flag itself is read only when
        // saving.
        switchMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    animatePersonalised();
                } else {
                    animateNotPersonalised();
                }
            }
        });

    }

    @Override
    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Changes only the calendar date; the hour and minute already in dateTask are kept.
        dateTask.set(Calendar.YEAR, year);
        dateTask.set(Calendar.MONTH, monthOfYear);
        dateTask.set(Calendar.DATE, dayOfMonth);

        //dateTask type date
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(mActivity.getApplicationContext());
        editTextDate.setText(dateFormat.format(dateTask.getTime()));

        Calendar today = Calendar.getInstance();

        // Refreshes the offset and label from the new absolute time without calling calculTime,
        // which would overwrite the picked date.
        diffDatesSync(today, dateTask);
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        // Sets hour and minute only; the seconds and date already in dateTask stay as they were.
        dateTask.set(Calendar.HOUR_OF_DAY, hourOfDay);
        dateTask.set(Calendar.MINUTE, minute);

        //dateTask type hour
        SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm");
        editTextHour.setText(dateFormatter.format(dateTask.getTime()));

        Calendar today = Calendar.getInstance();

        diffDatesSync(today, dateTask);

    }

    /**
     * Recompute the hours and minutes left from the picked date and show them
     */
    private void diffDatesSync(Calendar today,Calendar thatDay){
        long diff = thatDay.getTimeInMillis() - today.getTimeInMillis();

        long seconds = (diff / 1000) % 60;
        long minutes = (diff / (1000 * 60)) % 60;
        long hours = (diff / (1000 * 60 * 60)) % 24;
        long days = (diff / (1000 * 60 * 60 * 24));
        hours = hours + (days * 24);

        // Keeping the offset in sync lets editEvent's positive-offset check reflect the picked
        // time, e.g. a time 90 minutes ahead gives 1 h 30 min.
        nbrHours = (int) hours;
        nbrMinutes = (int) minutes;

        String drawMinutes = String.valueOf(minutes);
        if (minutes < 10 && minutes >= 0) {
            drawMinutes = "0" + drawMinutes;
        }

        // Shows cumulative hours, so an event two days and three hours away reads 51 : 00.
        editTextTime.setText(getResources().getString(R.string.event_in_time) + "  " + hours + " : " + drawMinutes);

    }


    /**
     * Reuses the main screen's menu resource for the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        int id = item.getItemId();

        // Up navigation closes this screen without saving; settings opens on top of it and leaves
        // the form as it is.
        if (id == android.R.id.home) {
            finish();
        }else if (id == R.id.action_settings) {
            Intent i = new Intent(this, SettingsActivity.class);
            startActivity(i);
        } else {
            flag = super.onOptionsItemSelected(item);
        }

        return flag;
    }
}
