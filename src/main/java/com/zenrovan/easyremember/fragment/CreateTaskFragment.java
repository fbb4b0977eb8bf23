/*
 * Lets the user define a reminder event, either as an offset from now built with increment buttons
 * or as a fixed date and time picked in dialogs, and saves it through DatabaseController. Three
 * pieces of state are kept in step: the button handlers change nbrHours and nbrMinutes and then
 * rebuild dateTask from them, while the picker callbacks change dateTask and rebuild the counters
 * through diffDates. The create button reads the repeat checkboxes, the notification switch and
 * the mode switch, stores the Event, starts loading an interstitial ad and asks the host to change
 * page. onAttach must run before onCreateView, because the view setup already reads mActivity, and
 * the host activity must be an AppCompatActivity that implements IPagerAdapter.
 */
package com.zenrovan.easyremember.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;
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
 * Frament which allow to create an event
 *
 */
public class CreateTaskFragment extends Fragment implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    /**
     * Absolute target moment shown in the date and hour fields; it becomes the event time only
     * when switchMode is checked.
     */
    private Calendar               dateTask        = Calendar.getInstance();
    private EditText                editTextDate;
    private EditText                editTextHour;
    private EditText                editTextName;
    private Button                  buttonCreateTask;
    private Button                  buttonMin1;
    private Button                  buttonMin2;
    private Button                  buttonMin5;
    private Button                  buttonMin10;
    private Button                  buttonMin30;
    private Button                  buttonHour1;
    private Button                  buttonHour2;
    private Button                  buttonHour5;
    private Button                  buttonHour12;
    private Button                  buttonReset;
    /**
     * Minutes part of the relative offset; calculTime carries any value of 60 or more into
     * nbrHours.
     */
    private int                     nbrMinutes      = 0;
    private int                     nbrHours        = 0;
    private CheckBox                checkBoxDay;
    private CheckBox                checkBoxWeek;
    private CheckBox                checkBoxMonth;
    private CheckBox                checkBoxYear;
    private SwitchButton            switchMode;
    private SwitchButton            notificationMode;
    private EditText                editTextTime;
    private Context                 mContext;
    private RelativeLayout          layoutPersonnalised;
    private RelativeLayout          layoutNotPersonnalised;
    private AppCompatActivity       mActivity;
    /**
     * Held so the anonymous listeners can pass this fragment as the picker callback, since this
     * inside them is the listener.
     */
    private CreateTaskFragment      mFragment;
    /**
     * Found in the host activity's layout and used as the anchor for the error Snackbar.
     */
    private CoordinatorLayout       coordinatorLayout;
    private IPagerAdapter           mCallback;
    /**
     * Gap in pixels kept between the bottom of the visible layout and the create button when it
     * slides.
     */
    private float                   createTaskDistance;
    private InterstitialAd          interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, binds every widget, installs the listeners and fills the fields with
     * the current moment and a zero offset.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_task, container, false);

        mFragment   = this;
        mContext    = rootView.getContext();

        // Converts 15 dp to pixels for the current screen; at a density of 2.0 this gives 30 px.
        createTaskDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics());

        // Widgets non visible
        editTextDate            = rootView.findViewById(R.id.editTextDate);
        editTextHour            = rootView.findViewById(R.id.editTextHour);
        // Widgets visible
        editTextName            = rootView.findViewById(R.id.editText_name);
        switchMode              = rootView.findViewById(R.id.switch_mode);
        notificationMode        = rootView.findViewById(R.id.notification_mode);

        layoutPersonnalised     = rootView.findViewById(R.id.layout_personnalised);
        layoutNotPersonnalised  = rootView.findViewById(R.id.layout_not_personnalised);

        buttonCreateTask        = rootView.findViewById(R.id.button_create_task);
        buttonMin1              = rootView.findViewById(R.id.button_1min);
        buttonMin2              = rootView.findViewById(R.id.button_2min);
        buttonMin5              = rootView.findViewById(R.id.button_5min);
        buttonMin10             = rootView.findViewById(R.id.button_10min);
        buttonMin30             = rootView.findViewById(R.id.button_30min);
        buttonHour1             = rootView.findViewById(R.id.button_1h);
        buttonHour2             = rootView.findViewById(R.id.button_2h);
        buttonHour5             = rootView.findViewById(R.id.button_5h);
        buttonHour12            = rootView.findViewById(R.id.button_12h);
        buttonReset             = rootView.findViewById(R.id.button_reset);
        editTextTime            = rootView.findViewById(R.id.text_temps);

        checkBoxDay             = rootView.findViewById(R.id.checkBoxDay);
        checkBoxWeek            = rootView.findViewById(R.id.checkBoxWeek);
        checkBoxMonth           = rootView.findViewById(R.id.checkBoxMonth);
        checkBoxYear            = rootView.findViewById(R.id.checkBoxYear);

        // listenerWidgets fills the date and hour fields, reset then zeroes the counters and
        // writes the offset label, and addTime wires the buttons; all three read mActivity, which
        // onAttach has already set.
        listenerWidgets();
        listenerCheckBox();
        reset();
        addTime();

        // One interstitial per created view; it is only loaded in createEvent, and
        // MyCustomAdListener shows it once loading ends.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setListener(new MyCustomAdListener());

        return rootView;
    }

    /**
     * Listener which allow to accept only one checkbox at a time
     */
    private void listenerCheckBox() {
        // Each box clears the other three on click, and the clicked box keeps its own toggled
        // state, so at most one repeat choice is checked and clicking the checked box leaves none.
        // Click listeners are used so the setChecked(false) calls here do not fire further
        // handlers.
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
     * Allow to create an event
     */
    private void createEvent() {
        // The offset in minutes must be positive; 0 h 0 min, or a picked moment in the past
        // (diffDates then gives a total of zero or less), shows the error Snackbar instead of
        // saving.
        if(nbrHours*60+nbrMinutes > 0) {
            Event               event;
            int                 repeat          = 0;
            int                 notification    = 0;
            Calendar            dateFromNow;
            DatabaseController  controller;

            // Starts at the current moment; in relative mode the offset is added to it.
            dateFromNow = Calendar.getInstance();
            controller  = new DatabaseController(mActivity.getApplicationContext());

            // Repeat: 1 daily, 2 weekly, 3 monthly, 4 yearly
            if(checkBoxDay.isChecked())
                repeat = 1;
            else if (checkBoxWeek.isChecked())
                repeat = 2;
            else if (checkBoxMonth.isChecked())
                repeat = 3;
            else if (checkBoxYear.isChecked())
                repeat = 4;

            // Stored as 1 when the notification switch is on and 0 otherwise.
            if (notificationMode.isChecked())
                notification = 1;

            // Relative mode adds the counters to now, so 1 h 30 min pressed at 14:00 gives 15:30;
            // custom mode copies the picked dateTask instead.
            if (!switchMode.isChecked()) {
                dateFromNow.add(Calendar.MINUTE, nbrMinutes);
                dateFromNow.add(Calendar.HOUR, nbrHours);
            } else {
                dateFromNow.setTimeInMillis(dateTask.getTimeInMillis());
            }

            // Only an exactly empty name falls back to the localized "unnamed" string; a name of
            // spaces is stored as typed.
            if (editTextName.getText().toString().equals(""))
                event = new Event(getResources().getString(R.string.unnamed), dateFromNow.getTimeInMillis(), notification, repeat);
            else
                event = new Event(editTextName.getText().toString(), dateFromNow.getTimeInMillis(), notification, repeat);

            // The event is stored with its time as epoch milliseconds.
            controller.addEvent(event);

            // Loading is asynchronous; the ad appears later from onAdLoaded. changePage(1) then
            // asks the host to switch to page index 1.
            interstitialAd.loadAd();
            mCallback.changePage(1);
        } else {
            // Reached when the offset is zero or negative; no event is stored.
            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, getResources().getString(R.string.message_error_time), Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

    /**
     * Compute time from buttons
     */
    private void calculTime() {
        String drawMinutes;

        // Carries whole hours out of the minutes, so 50 plus 30 gives 80 minutes, which becomes 1
        // more hour and 20 minutes.
        if(nbrMinutes >= 60) {
            nbrHours    += nbrMinutes / 60;
            nbrMinutes  = nbrMinutes % 60;
        }

        drawMinutes = String.valueOf(nbrMinutes);

        // Pads a single digit so 5 minutes reads "05" and the label shows "1 : 05".
        if(nbrMinutes < 10 && nbrMinutes >= 0) {
            drawMinutes = "0" + drawMinutes;
        }

        editTextTime.setText(getResources().getString(R.string.event_in_time) + "  " + nbrHours + " : " + drawMinutes);
        
        // Rebuilds dateTask from now plus the counters, so a date or time picked earlier is
        // replaced by the button offset.
        dateTask = Calendar.getInstance();
        dateTask.add(Calendar.HOUR, nbrHours);
        dateTask.add(Calendar.MINUTE, nbrMinutes);

        // Date
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(mActivity.getApplicationContext());
        // The date uses the device's short locale format, while the time below is always 24-hour
        // "HH:mm".
        editTextDate.setText(dateFormat.format(dateTask.getTime()));

        // Time
        SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm");
        editTextHour.setText(dateFormatter.format(dateTask.getTime()));
    }

    /**
     * Reset the time from the buttons
     */
    private void reset() {
        // Returns the offset to 0 h 0 min, shown as "0 : 00", and moves dateTask and both fields
        // back to the current moment.
        nbrHours    = 0;
        nbrMinutes  = 0;

        String          drawMinutes;
        drawMinutes =   String.valueOf(nbrMinutes);
        if(nbrMinutes < 10 && nbrMinutes >= 0) {
            drawMinutes = "0" + drawMinutes;
        }
        editTextTime.setText(getResources().getString(R.string.event_in_time) + "  " + nbrHours + " : " + drawMinutes);

        dateTask = Calendar.getInstance();

        // Date
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(mActivity.getApplicationContext());
        editTextDate.setText(dateFormat.format(dateTask.getTime()));

        // Time
        SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm");
        editTextHour.setText(dateFormatter.format(dateTask.getTime()));
    }

    /**
     * Add listener to click on buttons to build the time
     */
    private void addTime() {
        // The form is cleared after createEvent whether or not the event was saved. Unchecking
        // switchMode fires its change listener, so a form left in custom mode animates back to the
        // relative layout.
        buttonCreateTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createEvent();
                reset();
                editTextName.setText("");
                checkBoxDay.setChecked(false);
                checkBoxWeek.setChecked(false);
                checkBoxMonth.setChecked(false);
                checkBoxYear.setChecked(false);
                switchMode.setChecked(false);
                notificationMode.setChecked(false);
            }
        });

        buttonReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

        // Each minute button adds its amount and lets calculTime carry past 60 and refresh the
        // label and fields.
        buttonMin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nbrMinutes++;
                calculTime();
            }
        });

        buttonMin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nbrMinutes = nbrMinutes + 2;
                calculTime();
            }
        });

        buttonMin5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nbrMinutes = nbrMinutes + 5;
                calculTime();
            }
        });

        buttonMin10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nbrMinutes = nbrMinutes + 10;
                calculTime();
            }
        });

        buttonMin30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nbrMinutes = nbrMinutes + 30;
                calculTime();
            }
        });

        // Hours

        buttonHour1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hour buttons add straight to nbrHours; no carry is needed, but calculTime still
                // refreshes dateTask and the display.
                nbrHours = nbrHours + 1;
                calculTime();
            }
        });

        buttonHour2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nbrHours = nbrHours + 2;
                calculTime();
            }
        });

        buttonHour5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nbrHours = nbrHours + 5;
                calculTime();
            }
        });

        buttonHour12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nbrHours = nbrHours + 12;
                calculTime();
            }
        });
    }

    /**
     * Animation to switch between layout
     */
    private void animatePersonalised() {
        ObjectAnimator  objAni;
        AnimatorSet     mAnimationSet;

        // Fades the relative layout out over 300 ms; the swap and the next animations wait for its
        // end.
        objAni          = ObjectAnimator.ofFloat(layoutNotPersonnalised, "alpha", 1, 0);
        objAni.setDuration(300);
        mAnimationSet   = new AnimatorSet();
        mAnimationSet.play(objAni);

        mAnimationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // INVISIBLE keeps the hidden layout's space, so the positions read below stay
                // valid.
                layoutPersonnalised.setVisibility(View.VISIBLE);
                layoutNotPersonnalised.setVisibility(View.INVISIBLE);

                ObjectAnimator  objAniTranslateY;
                AnimatorSet     mAnimationTranslate;

                // Slides the create button from where it is now to 15 dp below the bottom of the
                // custom layout, at the same time as the 300 ms fade-in below.
                objAniTranslateY   = ObjectAnimator.ofFloat(buttonCreateTask, "y", buttonCreateTask.getY(),
                        layoutPersonnalised.getY() + layoutPersonnalised.getHeight() + createTaskDistance);
                objAniTranslateY.setDuration(300);
                mAnimationTranslate = new AnimatorSet();
                mAnimationTranslate.play(objAniTranslateY);
                mAnimationTranslate.start();


                ObjectAnimator objAni2          = ObjectAnimator.ofFloat(layoutPersonnalised, "alpha", 0, 1);
                objAni2.setDuration(300);
                AnimatorSet mAnimationSet2      = new AnimatorSet();
                mAnimationSet2.play(objAni2);
                mAnimationSet2.start();
            }
        });

        mAnimationSet.start();
    }

    /**
     * Animation to switch between layout
     */
    private void animateNotPersonalised() {
        ObjectAnimator  objAni;
        AnimatorSet     mAnimationSet;

        // Mirror of animatePersonalised: fades the custom layout out, then shows the relative
        // layout and moves the button below it.
        objAni          = ObjectAnimator.ofFloat(layoutPersonnalised, "alpha", 1, 0);
        objAni.setDuration(300);
        mAnimationSet   = new AnimatorSet();
        mAnimationSet.play(objAni);

        mAnimationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                layoutPersonnalised.setVisibility(View.INVISIBLE);
                layoutNotPersonnalised.setVisibility(View.VISIBLE);

                ObjectAnimator objAniTranslateY;
                AnimatorSet mAnimationTranslate;

                // The target is the bottom of the relative layout plus createTaskDistance.
                objAniTranslateY    = ObjectAnimator.ofFloat(buttonCreateTask, "y", buttonCreateTask.getY(),
                        layoutNotPersonnalised.getY() + layoutNotPersonnalised.getHeight() + createTaskDistance);
                objAniTranslateY.setDuration(300);
                mAnimationTranslate = new AnimatorSet();
                mAnimationTranslate.play(objAniTranslateY);
                mAnimationTranslate.start();

                ObjectAnimator objAni2      = ObjectAnimator.ofFloat(layoutNotPersonnalised, "alpha", 0, 1);
                objAni2.setDuration(300);
                AnimatorSet mAnimationSet2  = new AnimatorSet();
                mAnimationSet2.play(objAni2);
                mAnimationSet2.start();
            }
        });
        mAnimationSet.start();
    }

    /**
     * Add both listener to both Datepicker and Timepicker
     */
    private void listenerWidgets() {
        // Seeds dateTask with the current moment and shows it before any picker is opened.
        dateTask = Calendar.getInstance();
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(mActivity.getApplicationContext());
        editTextDate.setText(dateFormat.format(dateTask.getTime()));
        // Time
        SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm");
        editTextHour.setText(dateFormatter.format(dateTask.getTime()));

        editTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on dateTask's current date; Calendar.MONTH is zero-based, and
                // onDateSet writes the picker's month straight back with the same base.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        mFragment,
                        dateTask.get(Calendar.YEAR),
                        dateTask.get(Calendar.MONTH),
                        dateTask.get(Calendar.DAY_OF_MONTH)
                );
                dpd.vibrate(true);
                dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        Log.d("DatePicker", "Dialog was cancelled");
                    }
                });
                // Shown through the activity's framework fragment manager, not the support one.
                dpd.show(mActivity.getFragmentManager(), "Datepickerdialog");
            }
        });

        editTextHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on dateTask's hour and minute; the false argument asks for
                // 12-hour display in the dialog, while the field keeps "HH:mm".
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        mFragment,
                        dateTask.get(Calendar.HOUR_OF_DAY),
                        dateTask.get(Calendar.MINUTE),
                        false
                );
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

        // Checked selects the picked-date layout and unchecked the offset-button layout; the
        // listener fires only on a real change of state.
        switchMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Personalised
                    animatePersonalised();

                } else {
                    // Not personalised
                    animateNotPersonalised();
                }
            }
        });
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Only the date fields change, so the hour and minute already in dateTask are kept.
        dateTask.set(Calendar.YEAR, year);
        dateTask.set(Calendar.MONTH, monthOfYear);
        dateTask.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Date
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(mActivity.getApplicationContext());
        editTextDate.setText(dateFormat.format(dateTask.getTime()));

        Calendar today  = Calendar.getInstance();
        // Recomputes the counters and the label from now up to the new target, so the offset label
        // follows the picked date.
        diffDates(today, dateTask);
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        // Only the hour and minute change, so the date already in dateTask is kept.
        dateTask.set(Calendar.HOUR_OF_DAY, hourOfDay);
        dateTask.set(Calendar.MINUTE, minute);
        // Time
        SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm");
        editTextHour.setText(dateFormatter.format(dateTask.getTime()));

        Calendar today  = Calendar.getInstance();
        diffDates(today, dateTask);
    }

    /**
     * Compute the difference between two dates
     * @param today reference date
     * @param thatDay target date
     */
    private void diffDates(Calendar today, Calendar thatDay) {
        // Get msec from each, and subtract.
        long diff           = thatDay.getTimeInMillis() - today.getTimeInMillis();
        // Splits the difference into parts with integer division, which truncates toward zero. For
        // 1 day 2 h 5 min 30 s (93,930,000 ms): minutes 1565 % 60 = 5, hours 26 % 24 = 2, days 1;
        // hours then become 2 + 24 = 26 and the label reads "26 : 05". Seconds are dropped, and a
        // past target gives zero or negative parts.
        long diffSeconds    = diff / 1000 % 60;
        long diffMinutes    = diff / (60 * 1000)        % 60;
        long diffHours      = diff / (60 * 60 * 1000)   % 24;
        long diffDays       = diff / (24 * 60 * 60 * 1000);

        diffHours = diffHours + (diffDays * 24);

        // Overwrites the button counters, so a later button press adds to the picked offset.
        nbrHours    = (int) diffHours;
        nbrMinutes  = (int) diffMinutes;
        String drawMinutes = String.valueOf(diffMinutes);
        if(diffMinutes < 10 && diffMinutes >= 0) {
            drawMinutes = "0" + drawMinutes;
        }
        editTextTime.setText(getResources().getString(R.string.event_in_time)+"  "+diffHours+" : "+drawMinutes);
    }

    @Override
    public void onAttach(Activity activity) {
        // The casts throw ClassCastException when the host is not an AppCompatActivity or does not
        // implement IPagerAdapter.
        super.onAttach(activity);

        mActivity           = (AppCompatActivity) activity;
        coordinatorLayout   = activity.findViewById(R.id.coordinatorLayout);
        mCallback           = (IPagerAdapter) activity;
    }

    /**
     * Implemented by the host activity; createEvent calls changePage after saving an event.
     */
    public interface IPagerAdapter {
        void changePage(int pos);
    }

    /**
     * Shows the interstitial as soon as loading ends; the identity check means only this
     * fragment's own ad is shown.
     */
    class MyCustomAdListener extends DefaultAdListener {

        @Override
        public void onAdLoaded(Ad ad, AdProperties adProperties) {
            if (ad == interstitialAd) {
                interstitialAd.showAd();
            }
        }

        /**
         * Dismissal and load failure are not handled.
         */
        @Override
        public void onAdDismissed(Ad ad) {

        }

        @Override
        public void onAdFailedToLoad(Ad ad, AdError error) {

        }
    }
}
