/*
 * A DialogFragment that offers two half days for one day read from its arguments. It preselects
 * the half day from that time's AM/PM. Taps on a choice only record the index in mCheckedIndex.
 * The 确定 button then builds a new Date on the same day at 9:00 or 14:00 and passes it to the
 * listener. Leaving by 取消, the back key or an outside touch all call onCancelClick.
 */
package com.talveno.android.am.ordersubmit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Picks the half day (上午 / 下午) of the delivery day chosen in the calendar. Argument
 * "selectedDate" (long): the day, and its current half day if it has one; confirming hands back
 * that day at 9:00 or 14:00.
 */
public class DeliveryTimeDialog extends DialogFragment {

    public static String TAG = "DeliveryTimeDialog";

    /**
     * Order matters: index 0 maps to MORNING_HOUR and 1 to AFTERNOON_HOUR in the confirm handler.
     */
    private static final String[] TIMES = new String[]{"上午", "下午"};
    private static final int MORNING_HOUR = 9;
    private static final int AFTERNOON_HOUR = 14;

    private DeliveryTimeDialogClickListener mDeliveryTimeDialogClickListener;

    /** 0 = 上午, 1 = 下午 */
    private int mCheckedIndex;

    public DeliveryTimeDialog() {
    }

    /**
     * Held only in a field, not in the arguments, so after the fragment is recreated it is null
     * and the buttons just close the dialog.
     */
    public void setDeliveryTimeDialogClickListener(DeliveryTimeDialogClickListener listener) {
        mDeliveryTimeDialogClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no "selectedDate" argument, the day is today at the current time.
        final Calendar day = Calendar.getInstance();
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("selectedDate")) {
            day.setTimeInMillis(bundle.getLong("selectedDate"));
        }
        // A day at 00:00 falls in AM and preselects 上午; a time of 14:00 or later preselects 下午.
        mCheckedIndex = day.get(Calendar.AM_PM) == Calendar.AM ? 0 : 1;

        // Formatted in the device's default time zone, the same one the Calendar uses.
        String title = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 送货时间";
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setSingleChoiceItems(TIMES, mCheckedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCheckedIndex = which;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cloned so the captured day is not changed; only the time of day is
                        // replaced. For example, a day at 00:00 with 下午 chosen becomes the same
                        // day at 14:00:00.000.
                        Calendar time = (Calendar) day.clone();
                        time.set(Calendar.HOUR_OF_DAY, mCheckedIndex == 0 ? MORNING_HOUR : AFTERNOON_HOUR);
                        time.set(Calendar.MINUTE, 0);
                        time.set(Calendar.SECOND, 0);
                        time.set(Calendar.MILLISECOND, 0);
                        if (mDeliveryTimeDialogClickListener != null) {
                            mDeliveryTimeDialogClickListener.onConfirmClick(time.getTime());
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mDeliveryTimeDialogClickListener != null) {
                            mDeliveryTimeDialogClickListener.onCancelClick();
                        }
                    }
                })
                .create();
    }

    /**
     * AlertDialog buttons dismiss the dialog rather than cancel it, so 取消 and this path each
     * report onCancelClick once.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // back key or a touch outside
        super.onCancel(dialog);
        if (mDeliveryTimeDialogClickListener != null) {
            mDeliveryTimeDialogClickListener.onCancelClick();
        }
    }

    public interface DeliveryTimeDialogClickListener {
        void onConfirmClick(Date date);

        void onCancelClick();
    }
}
