/*
 * Draws one month as rows of seven day cells inside a vertical LinearLayout. setTheDay must be
 * called to fill it, and each call rebuilds every row. bindDay gives each real day its number,
 * then either greys the day out or attaches a click that reports it as "yyyy-MM-dd" to the
 * listener. The range rule lives in isSelectable: whole days counted from mStartDate, inclusive at
 * both ends.
 */
package com.talveno.android.am.order.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talveno.android.am.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * One month of the install date picker: the weekday row, the month title and a cell for each
 * day, weeks starting on Sunday. Days from startDate to dateNum days after it can be tapped;
 * the others are greyed out.
 */
public class SubmitOrderCalendar extends LinearLayout {

    public interface OnDaySelectListener {
        /**
         * view is the tapped day cell, date the day as "yyyy-MM-dd".
         */
        void onDaySelectListener(View view, String date);
    }

    /**
     * The cell last picked, in any month; kept by the listener.
     */
    public static View viewIn;

    /**
     * 86,400,000 ms; isSelectable divides by it to count whole days.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final long mStartDate;
    private final int mDateNum;
    private final TextView mMonthTitle;
    private final LinearLayout mWeeks;
    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private OnDaySelectListener mOnDaySelectListener;

    /**
     * startDate is the first day that can be picked (midnight, in milliseconds).
     */
    public SubmitOrderCalendar(Context context, long startDate, int dateNum) {
        super(context);
        setOrientation(VERTICAL);
        mStartDate = startDate;
        mDateNum = dateNum;
        // Attached to this view (true), so the layout's children become this LinearLayout's
        // children and the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.calendar_submit_order, this, true);
        mMonthTitle = (TextView) findViewById(R.id.calendar_month_title);
        mWeeks = (LinearLayout) findViewById(R.id.calendar_weeks);
    }

    public void setOnDaySelectListener(OnDaySelectListener listener) {
        mOnDaySelectListener = listener;
    }

    /**
     * Shows the month that holds day (this month when day is null).
     */
    public void setTheDay(Date day) {
        Calendar calendar = Calendar.getInstance();
        if (day != null) {
            calendar.setTime(day);
        }
        // Moved to day 1 at midnight, so each day set later is also a midnight and can equal
        // mStartDate exactly.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Calendar.MONTH is zero-based, hence the +1 for the title.
        mMonthTitle.setText(getResources().getString(R.string.calendar_month_title,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));

        // Blank cells before day 1: Calendar.SUNDAY is 1, so a month starting on Sunday gives 0
        // and one starting on Saturday gives 6.
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Rounded up to whole weeks: a 31-day month starting on Friday gives (5 + 31 + 6) / 7 * 7
        // = 42 cells, or six rows, and a 28-day month starting on Sunday gives exactly 28.
        int cells = (offset + days + 6) / 7 * 7;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mWeeks.removeAllViews();
        LinearLayout week = null;
        for (int i = 0; i < cells; i++) {
            // i = 0 always starts a row, so week is set before the first addView below.
            if (i % 7 == 0) {
                week = new LinearLayout(getContext());
                week.setOrientation(HORIZONTAL);
                mWeeks.addView(week, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Leading and trailing cells are inflated too but left unbound, with no number and no
            // click, so the columns stay aligned.
            View cell = inflater.inflate(R.layout.calendar_submit_order_day, week, false);
            // With offset 5, cell i = 5 is day 1 and cell 0 gives day -4, which the range check
            // skips.
            int dayOfMonth = i - offset + 1;
            if (dayOfMonth >= 1 && dayOfMonth <= days) {
                // Reuses the same Calendar; only the day changes, so the time stays midnight.
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                bindDay(cell, dayOfMonth, calendar.getTime());
            }
            week.addView(cell);
        }
    }

    private void bindDay(View cell, int dayOfMonth, Date date) {
        TextView dayView = (TextView) cell.findViewById(R.id.tv_calendar_day);
        dayView.setText(String.valueOf(dayOfMonth));
        // Out-of-range days are greyed out and get no click listener, so tapping them does
        // nothing.
        if (!isSelectable(date.getTime())) {
            dayView.setTextColor(getResources().getColor(R.color.calendar_day_disabled));
            return;
        }
        // Formatted once here and captured, so the click reports the day this cell was bound to.
        final String text = mDateFormat.format(date);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setOnDaySelectListener is called is ignored.
                if (mOnDaySelectListener != null) {
                    mOnDaySelectListener.onDaySelectListener(v, text);
                }
            }
        });
    }

    /**
     * Within [startDate, startDate + dateNum days], counted in whole days as CalendarActivity
     * counts them.
     */
    private boolean isSelectable(long time) {
        // Integer division floors the difference: with dateNum 7, the day seven days after
        // startDate gives 7 and is selectable, and the eighth day gives 8 and is not, so dateNum +
        // 1 days can be tapped.
        return time >= mStartDate && (time - mStartDate) / DAY_MILLIS <= mDateNum;
    }
}
