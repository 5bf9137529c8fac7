/*
 * Draws one month as a dialog whose state lives in plain fields: shown month and year, min and max
 * dates, disabled days and a selected range. onCreate fills them from the arguments, then from
 * saved state, and picks a month if none came. onCreateView builds the title, arrows, weekday row
 * and a GridView whose DayAdapter works out each cell's date from the month on every call. Every
 * comparison goes through dayKey, so only the calendar day counts. getSavedStates writes the keys
 * readStates reads, for both onSaveInstanceState and saveStatesToKey.
 */
package com.talveno.android.am.commoncomponents.caldroid;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talveno.android.am.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A month calendar shown as a dialog: six weeks from Sunday, arrows to the previous and next
 * month. A day may be picked only within the min and max dates and when not disabled; tapping
 * such a day calls the listener's onSelectDate (the fragment marks nothing by itself: the owner
 * calls setSelectedDates and refreshView). Days that can't be picked are greyed out; selected
 * days are marked.
 * The shown month and the dates come from the setters or from the arguments (the keys below,
 * as saveStatesToKey writes them).
 */
public class CaldroidFragment extends DialogFragment {

    /**
     * Bundle keys shared by getSavedStates and readStates; dates travel as epoch milliseconds,
     * disabled days as day keys.
     */
    public static final String MONTH = "month";
    public static final String YEAR = "year";
    public static final String MIN_DATE = "minDate";
    public static final String MAX_DATE = "maxDate";
    public static final String DISABLE_DATES = "disableDates";
    public static final String SELECTED_FROM = "selectedFrom";
    public static final String SELECTED_TO = "selectedTo";

    /**
     * Six weeks always hold a month: even a 31-day month starting on Saturday ends in the sixth
     * week.
     */
    private static final int DAYS_SHOWN = 6 * 7;
    private static final int CELL_HEIGHT_DP = 40;

    /**
     * Null: clicks, long clicks and month changes reach no one.
     */
    private CaldroidListener mCaldroidListener;

    /** Shown month (1-12) and year; 0 until known. */
    private int mMonth;
    private int mYear;
    private Date mMinDate;
    private Date mMaxDate;
    /** Disabled days as yyyymmdd keys. */
    private final Set<Integer> mDisableDates = new HashSet<Integer>();
    /**
     * Set and cleared together with mSelectedTo, which isSelected and getSavedStates rely on.
     */
    private Date mSelectedFrom;
    private Date mSelectedTo;

    private TextView mMonthTitle;
    /**
     * Non-null only between onCreateView and onDestroyView; refreshView uses it to tell whether a
     * view exists.
     */
    private DayAdapter mDayAdapter;

    /**
     * The framework re-creates fragments through this no-argument constructor, so state has to
     * come from arguments or saved state.
     */
    public CaldroidFragment() {
    }

    public void setCaldroidListener(CaldroidListener caldroidListener) {
        mCaldroidListener = caldroidListener;
    }

    /** The first day that may be picked; null: no limit. */
    public void setMinDate(Date minDate) {
        mMinDate = minDate;
    }

    /** The last day that may be picked; null: no limit. */
    public void setMaxDate(Date maxDate) {
        mMaxDate = maxDate;
    }

    /** Days that can't be picked; null: none. */
    public void setDisableDates(List<Date> disableDates) {
        // Each call replaces the whole set; days become keys, so the time of each Date is ignored,
        // and null entries are skipped.
        mDisableDates.clear();
        if (disableDates != null) {
            for (Date date : disableDates) {
                if (date != null) {
                    mDisableDates.add(dayKey(date));
                }
            }
        }
    }

    /** Marks the days from fromDate to toDate; ignored if either is null or from is after to. */
    public void setSelectedDates(Date fromDate, Date toDate) {
        // Compared by day: a from at 18:00 and a to at 09:00 of the same day give equal keys and
        // are accepted.
        if (fromDate == null || toDate == null || dayKey(fromDate) > dayKey(toDate)) {
            return;
        }
        mSelectedFrom = fromDate;
        mSelectedTo = toDate;
    }

    public void clearSelectedDates() {
        mSelectedFrom = null;
        mSelectedTo = null;
    }

    /** Redraws the shown month with the current dates. */
    public void refreshView() {
        // Before onCreateView or after onDestroyView only the fields change; onCreateView calls
        // this again to draw them.
        if (mDayAdapter == null) {
            return;
        }
        // FORMAT_NO_MONTH_DAY leaves month and year only, taken from the 1st of the shown month.
        mMonthTitle.setText(DateUtils.formatDateTime(getActivity(), firstOfMonth().getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY));
        // The grid asks getView again for every cell, which recomputes dates and colours from the
        // fields.
        mDayAdapter.notifyDataSetChanged();
    }

    /** Puts the calendar's state (month, dates) into outState under key. */
    public void saveStatesToKey(Bundle outState, String key) {
        outState.putBundle(key, getSavedStates());
    }

    /**
     * Takes the state that saveStatesToKey put under key as this fragment's arguments, and
     * dismisses the dialog left under dialogTag, which this one replaces when shown.
     */
    public void restoreDialogStatesFromKey(FragmentManager manager, Bundle savedInstanceState,
                                           String key, String dialogTag) {
        // With no saved state or no bundle under key, nothing is read and only the old dialog is
        // looked for.
        Bundle states = savedInstanceState == null ? null : savedInstanceState.getBundle(key);
        if (states != null) {
            // As arguments, onCreate reads the same state again; setArguments requires that this
            // instance is not yet added.
            setArguments(states);
            readStates(states);
        }
        // A dialog re-created by the manager under dialogTag would otherwise show next to this
        // one; this instance itself is never dismissed.
        Fragment existing = manager.findFragmentByTag(dialogTag);
        if (existing instanceof DialogFragment && existing != this) {
            ((DialogFragment) existing).dismiss();
        }
    }

    private Bundle getSavedStates() {
        Bundle bundle = new Bundle();
        // Month and year are written only once known, so a 0 never overrides another month on
        // reading.
        if (mMonth > 0) {
            bundle.putInt(MONTH, mMonth);
            bundle.putInt(YEAR, mYear);
        }
        if (mMinDate != null) {
            bundle.putLong(MIN_DATE, mMinDate.getTime());
        }
        if (mMaxDate != null) {
            bundle.putLong(MAX_DATE, mMaxDate.getTime());
        }
        // Copied in the set's own order, which does not matter since readStates puts them back
        // into a set; an empty array is still written, and reading it empties the set.
        int[] disabled = new int[mDisableDates.size()];
        int i = 0;
        for (Integer key : mDisableDates) {
            disabled[i++] = key;
        }
        bundle.putIntArray(DISABLE_DATES, disabled);
        if (mSelectedFrom != null) {
            bundle.putLong(SELECTED_FROM, mSelectedFrom.getTime());
            bundle.putLong(SELECTED_TO, mSelectedTo.getTime());
        }
        return bundle;
    }

    /** Reads the keys present in bundle; absent keys leave what the setters gave. */
    private void readStates(Bundle bundle) {
        // Month needs year too, so a bundle with only one of them leaves both as they were.
        if (bundle.containsKey(MONTH) && bundle.containsKey(YEAR)) {
            mMonth = bundle.getInt(MONTH);
            mYear = bundle.getInt(YEAR);
        }
        if (bundle.containsKey(MIN_DATE)) {
            mMinDate = new Date(bundle.getLong(MIN_DATE));
        }
        if (bundle.containsKey(MAX_DATE)) {
            mMaxDate = new Date(bundle.getLong(MAX_DATE));
        }
        if (bundle.containsKey(DISABLE_DATES)) {
            mDisableDates.clear();
            for (int key : bundle.getIntArray(DISABLE_DATES)) {
                mDisableDates.add(key);
            }
        }
        if (bundle.containsKey(SELECTED_FROM) && bundle.containsKey(SELECTED_TO)) {
            mSelectedFrom = new Date(bundle.getLong(SELECTED_FROM));
            mSelectedTo = new Date(bundle.getLong(SELECTED_TO));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        if (getArguments() != null) {
            readStates(getArguments());
        }
        // Saved state wins over arguments. Clearing first matters because a state saved with no
        // selection has no selected keys, and the selection from the arguments would otherwise
        // come back.
        if (savedInstanceState != null) {
            clearSelectedDates();
            readStates(savedInstanceState);
        }
        if (mMonth == 0) {
            // The month of the selection, else of the first day that may be picked, else today's.
            Calendar calendar = Calendar.getInstance();
            if (mSelectedFrom != null) {
                calendar.setTime(mSelectedFrom);
            } else if (mMinDate != null) {
                calendar.setTime(mMinDate);
            }
            mMonth = calendar.get(Calendar.MONTH) + 1;
            mYear = calendar.get(Calendar.YEAR);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written straight into outState, not under a key, to match readStates(savedInstanceState)
        // in onCreate.
        outState.putAll(getSavedStates());
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is shown embedded instead of as a dialog; when a
        // window exists, it is made full width with wrapped height.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.caldroid_fragment, container, false);
        mMonthTitle = (TextView) view.findViewById(R.id.caldroid_month_title);
        view.findViewById(R.id.caldroid_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        view.findViewById(R.id.caldroid_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });

        LinearLayout weekdays = (LinearLayout) view.findViewById(R.id.caldroid_weekdays);
        // getShortWeekdays is indexed by the Calendar day constants 1-7, so the loop uses day
        // directly and index 0 is never read.
        String[] names = DateFormatSymbols.getInstance(Locale.getDefault()).getShortWeekdays();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            TextView name = new TextView(getActivity());
            name.setGravity(Gravity.CENTER);
            name.setText(names[day]);
            name.setTextColor(ContextCompat.getColor(getActivity(), R.color.caldroid_weekday_text));
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Width 0 with weight 1 splits the row into seven equal columns.
            weekdays.addView(name, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        GridView grid = (GridView) view.findViewById(R.id.caldroid_days);
        mDayAdapter = new DayAdapter();
        grid.setAdapter(mDayAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View cell, int position, long id) {
                Date date = mDayAdapter.getItem(position);
                // Days outside min and max, or disabled ones, are ignored without any feedback.
                if (isSelectable(date) && mCaldroidListener != null) {
                    mCaldroidListener.onSelectDate(date, cell);
                }
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View cell, int position, long id) {
                Date date = mDayAdapter.getItem(position);
                if (isSelectable(date) && mCaldroidListener != null) {
                    mCaldroidListener.onLongClickDate(date, cell);
                    // true consumes the long press; false lets the grid's default handling go on.
                    return true;
                }
                return false;
            }
        });
        // Draws the title and loads the cells now that mDayAdapter exists.
        refreshView();
        // Told after the view is ready, so the listener may call setters and refreshView at once.
        if (mCaldroidListener != null) {
            mCaldroidListener.onCaldroidViewCreated();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these makes refreshView a no-op until the next view is built.
        mDayAdapter = null;
        mMonthTitle = null;
    }

    private void changeMonth(int by) {
        // Going through Calendar handles the year wrap: month 12 of year Y plus 1 gives month 1 of
        // Y+1, and month 1 minus 1 gives 12 of Y-1.
        Calendar calendar = firstOfMonth();
        calendar.add(Calendar.MONTH, by);
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mYear = calendar.get(Calendar.YEAR);
        refreshView();
        if (mCaldroidListener != null) {
            mCaldroidListener.onChangeMonth(mMonth, mYear);
        }
    }

    private Calendar firstOfMonth() {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes the time fields, so the result is midnight on the 1st; a new Calendar each
        // call lets callers change it freely.
        calendar.clear();
        calendar.set(mYear, mMonth - 1, 1);
        return calendar;
    }

    /** Within min and max, and not disabled. */
    private boolean isSelectable(Date date) {
        // Keys ignore the time of day, so a min date in the evening still allows that whole day.
        int key = dayKey(date);
        if (mMinDate != null && key < dayKey(mMinDate)) {
            return false;
        }
        if (mMaxDate != null && key > dayKey(mMaxDate)) {
            return false;
        }
        return !mDisableDates.contains(key);
    }

    private boolean isSelected(Date date) {
        if (mSelectedFrom == null) {
            return false;
        }
        int key = dayKey(date);
        return key >= dayKey(mSelectedFrom) && key <= dayKey(mSelectedTo);
    }

    /** yyyymmdd of the date's day, in the default time zone. */
    private static int dayKey(Date date) {
        // Uses the default time zone, so one instant can map to different days in different zones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Keys sort like days: the month part is at most 1200 and the day at most 31, so neither
        // spills into the next field; day 5 of month 3 in year Y gives Y*10000 + 300 + 5.
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** The 42 days shown: the weeks (from Sunday) that hold the shown month. */
    private class DayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return DAYS_SHOWN;
        }

        @Override
        public Date getItem(int position) {
            // Steps back from the 1st to its week's Sunday: DAY_OF_WEEK minus SUNDAY is how many
            // days precede it. A 1st on Wednesday (4) gives offset 3, so position 0 is the Sunday
            // before and position 3 the 1st.
            Calendar calendar = firstOfMonth();
            calendar.add(Calendar.DAY_OF_MONTH,
                    position - (calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
            return calendar.getTime();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are always TextViews made below, so the cast holds.
            TextView cell = (TextView) convertView;
            if (cell == null) {
                cell = new TextView(getActivity());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                // 40 dp at density 2.0 gives 80 px.
                int height = Math.round(CELL_HEIGHT_DP * getResources().getDisplayMetrics().density);
                cell.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            Date date = getItem(position);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            cell.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));

            // Month alone is enough: the 42 cells reach only into the months before and after,
            // whose numbers never equal mMonth.
            boolean inMonth = calendar.get(Calendar.MONTH) + 1 == mMonth;
            boolean today = dayKey(date) == dayKey(new Date());
            cell.setTypeface(today ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            int textColor;
            int backgroundColor;
            // The order sets priority: a disabled day inside the selected range still shows as
            // selected, and the pickable or greyed colours apply only outside it.
            if (isSelected(date)) {
                textColor = R.color.caldroid_selected_text;
                backgroundColor = R.color.caldroid_selected_background;
            } else if (!isSelectable(date)) {
                textColor = R.color.caldroid_disabled_text;
                backgroundColor = R.color.caldroid_disabled_background;
            } else {
                textColor = inMonth ? R.color.caldroid_day_text : R.color.caldroid_other_month_text;
                backgroundColor = R.color.caldroid_day_background;
            }
            cell.setTextColor(ContextCompat.getColor(getActivity(), textColor));
            cell.setBackgroundColor(ContextCompat.getColor(getActivity(), backgroundColor));
            return cell;
        }
    }
}
