/*
 * Shows a month-by-month calendar and lets the user pick one installation day for the order whose
 * code arrives in the intent extra orderCode. onCreate sets up both response listeners and then
 * asks the server for the allowed date range. The success callback truncates that range to local
 * midnights, and only then builds one SubmitOrderCalendar per month. A tap on a day goes through
 * onDaySelectListener, which rejects days outside the range, moves the highlight kept in the
 * static SubmitOrderCalendar.viewIn and records chooseDate. The right menu button sends chooseDate
 * to the server and closes the screen on success.
 */
package com.talveno.android.am.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.location.LocationManager;
import com.talveno.android.am.order.bean.InstallDateBean;
import com.talveno.android.am.order.request.InstallDateRequest;
import com.talveno.android.am.order.request.SubmitInstallDateRequest;
import com.talveno.android.am.order.view.SubmitOrderCalendar;
import com.talveno.android.am.order.view.SubmitOrderCalendar.OnDaySelectListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description：单日选择
 *
 */
@SuppressLint("SimpleDateFormat")
public class CalendarActivity extends Activity implements OnDaySelectListener, OnClickListener {

    public static final String TAG = "CalendarActivity";

    private BaseResponseBean<InstallDateBean> getDateBeanResponse;
    private BaseResponseBean<InstallDateBean> submitDateBeanResponse;

    private InstallDateRequest installDateRequest;
    private SubmitInstallDateRequest submitInstallDateRequest;
    /**
     * inday holds the last selected day as a yyyy-MM-dd string and is written in
     * onDaySelectListener.
     */
    private String inday, outday;
    private String sp_inday, sp_outday;

    SimpleDateFormat simpleDateFormat;
    SimpleDateFormat yearFormat;
    SimpleDateFormat dayFormat;
    LinearLayout container;
    String nowday;
    Date date;

    private ImageView menu_btn_left;
    private TextView menu_btn_right;

    /**
     * Sent unchanged as the date-type argument of every InstallDateRequest.
     */
    public static final String selDateType = "3";

    /**
     * Local-midnight millisecond values of the range start and end, set by the date-range response
     * before any month view exists. init and onDaySelectListener read startDate, and getDateList
     * reads eDate.
     */
    private long startDate;
    private long eDate;
    private String orderCode;
    /**
     * One day in milliseconds, 86,400,000. Day offsets divide by it and truncate, so 1.9 days
     * counts as 1.
     */
    long dayMillis = 24 * 60 * 60 * 1000;
    /**
     * Whole days from startDate to eDate. A day is selectable when its offset from startDate is 0
     * through dateNum inclusive.
     */
    private int dateNum;
    private ResponseListener<BaseResponseBean<InstallDateBean>> date_responselistener;
    private ResponseListener<BaseResponseBean<InstallDateBean>> submit_date_responselistener;
    /**
     * Midnight timestamp of the picked day. 0 means nothing is picked yet, and then the submit
     * button shows a prompt instead of sending.
     */
    private long chooseDate = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submitorder_calendar);

        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        nowday = simpleDateFormat.format(new Date());
        yearFormat = new SimpleDateFormat("yyyy");
        dayFormat = new SimpleDateFormat("dd");
        container = (LinearLayout) findViewById(R.id.ll);
        menu_btn_left = (ImageView) findViewById(R.id.menu_btn_left);
        menu_btn_right = (TextView) findViewById(R.id.menu_btn_right);
        menu_btn_left.setOnClickListener(this);
        menu_btn_right.setOnClickListener(this);
        orderCode = getIntent().getStringExtra("orderCode");
        // Both listeners must exist before the request below is built, because the request
        // receives the listener field's current value; building the request first would pass null.
        initGetDateRequestListener();
        initSubmitDateRequestListener();
        // 获取日期开始结束时间
        requestGetDateCancel();
    }

    /**
     * Adds one SubmitOrderCalendar to the container for each month string from getDateList, in
     * list order. Every month view gets the same startDate and dateNum so it can tell which of its
     * days are in range, and setTheDay tells it which month to draw. Must run after startDate,
     * eDate and dateNum are set, which is why only the date-range success callback calls it.
     */
    private void init() {
        List<String> listDate = getDateList();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < listDate.size(); i++) {
            calendarView = new SubmitOrderCalendar(this, startDate, dateNum);
            calendarView.setLayoutParams(params);
            Date date = null;
            try {
                date = simpleDateFormat.parse(listDate.get(i));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            calendarView.setTheDay(date);
            calendarView.setOnDaySelectListener(this);
            // Only the first month keeps its weekday header row and divider line, so a multi-month
            // list shows a single header at the top.
            if (i != 0) {
                calendarView.findViewById(R.id.v_line_week).setVisibility(View.GONE);
                calendarView.findViewById(R.id.ll_week).setVisibility(View.GONE);
            }
            container.addView(calendarView);
        }
    }

    /**
     * Holds the most recently created month view; each pass of the init loop overwrites it.
     */
    SubmitOrderCalendar calendarView;

    @Override
    public void onDaySelectListener(View view, String date) {
        try {

            if (simpleDateFormat.parse(date).getTime() < startDate) {
                // 过去时间
                return;
            }
            // Offset in whole days from the range start. With dateNum 7, the seventh day after
            // startDate gives 7 and is accepted, while the eighth gives 8 and returns.
            long dayxc = (simpleDateFormat.parse(date).getTime() - startDate) / dayMillis;
            if (dayxc > dateNum) {
                // 未来时间
                return;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Day part without its leading zero: 05 parses to 5, is below 10, and has its zeros
        // removed to become 5. Days 10 to 31 skip the replace, which keeps 10, 20 and 30 from
        // losing their zero.
        String dateDay = date.split("-")[2];
        if (Integer.parseInt(dateDay) < 10) {
            dateDay = date.split("-")[2].replace("0", "");
        }


        // viewIn is a static field on SubmitOrderCalendar, so it holds the one highlighted cell
        // across all month views. Resetting it first keeps at most one day highlighted.
        if (SubmitOrderCalendar.viewIn != null) {
            SubmitOrderCalendar.viewIn.setBackgroundColor(Color.WHITE);
            ((TextView) SubmitOrderCalendar.viewIn.findViewById(R.id.tv_calendar_day))
                    .setTextColor(Color.BLACK);
            ((TextView) SubmitOrderCalendar.viewIn.findViewById(R.id.tv_calendar))
                    .setText("");
        }

        TextView textDayView = (TextView) view
                .findViewById(R.id.tv_calendar_day);
        TextView view1 = (TextView) view.findViewById(R.id.tv_calendar);
        // Marks the new cell in the app's red, with white day text.
        view.setBackgroundColor(getResources().getColor(R.color.app_red_color));
        textDayView.setTextColor(Color.WHITE);
        textDayView.setText(dateDay);

        inday = date;
        // Stored as the cell to reset on the next selection.
        SubmitOrderCalendar.viewIn = view;
        try {
            // Parsed with the same pattern, so chooseDate is the picked day's local midnight, on
            // the same basis as startDate.
            chooseDate = simpleDateFormat.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SimpleDateFormat")
    public List<String> getDateList() {
        Date endD = new Date(eDate);
        int endMon = endD.getMonth() + 1;
        String endYear = yearFormat.format(endD);
        List<String> list = new ArrayList<String>();
        Date date = new Date();
        int nowMon = date.getMonth() + 1;
        String yyyy = yearFormat.format(date);
        String dd = "01";
        if (yyyy.equals(endYear)) {
            for (int i = nowMon; i <= endMon; i++) {
                // Every entry uses the first day of the month; it only has to name the month, and
                // day 01 exists in every month, so lenient parsing never rolls it over.
                list.add(yyyy + "-" + getMon(i) + "-" + dd);
            }
        } else {
            for (int i = nowMon; i <= 12; i++) {
                list.add(yyyy + "-" + getMon(i) + "-" + dd);
            }
            for (int i = 1; i <= endMon; i++) {
                list.add(endYear + "-" + getMon(i) + "-" + dd);
            }
        }

        return list;
    }

    /**
     * Pads a month number to two digits: 3 becomes 03, and 11 stays 11.
     */
    public String getMon(int mon) {
        String sss = "";
        if (mon < 10) {
            sss = "0" + mon;
        } else {
            sss = mon + "";
        }
        return sss;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // The left menu button closes the screen; the right one submits the chosen day.
        switch (v.getId()) {
            case R.id.menu_btn_left:
                finish();
                break;
            case R.id.menu_btn_right:
                requestSubmitDateCancel();
                break;
        }
    }

    /**
     * 使用InstallDateRequest请求网络
     */
    private void requestGetDateCancel() {

        // Passes the current city code, selDateType and orderCode; the response arrives in
        // date_responselistener.
        installDateRequest = new InstallDateRequest("2.2.0", LocationManager.getInstance(this).getCurrentCityCode(),
                selDateType, orderCode, date_responselistener);
        installDateRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(installDateRequest);
    }

    /**
     * On success, stores the response and, when it is not null, derives the range from the bean's
     * bDate and eDate and builds the month views. Errors are logged and then handed to the base
     * class.
     */
    private void initGetDateRequestListener() {
        date_responselistener = new ResponseListener<BaseResponseBean<InstallDateBean>>(this) {
            @Override
            public void onSuccess(BaseResponseBean<InstallDateBean> response) {
                Log.v(TAG, "response:" + response);
                getDateBeanResponse = response;
                if (getDateBeanResponse != null) {
                    InstallDateBean bean = getDateBeanResponse.getData();
                    try {
                        // dateNum is first computed from the raw timestamps, then recomputed below
                        // from startDate and eDate once they are truncated to midnight, so it counts
                        // calendar days between them.
                        dateNum = daysBetween(bean.getbDate(), bean.geteDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Formatting and re-parsing with yyyy-MM-dd drops the time of day, so a
                        // start at 15:30 becomes that day's local midnight.
                        startDate = simpleDateFormat.parse(simpleDateFormat.format(new Date(bean.getbDate()))).getTime();
                        eDate = simpleDateFormat.parse(simpleDateFormat.format(new Date(bean.geteDate()))).getTime();
                        dateNum = daysBetween(startDate, eDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The month views are built only here, after the range is known.
                    init();
                }
            }

            @Override
            public void onError(NetroidError error) {
                Log.v(TAG, "error:" + error);
                super.onError(error);

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        };
    }


    /**
     * 使用SubmitInstallDateRequest请求网络
     */
    private void requestSubmitDateCancel() {
        // 0 is the unset value of chooseDate, so no request goes out until a day is picked. Until
        // then a toast asks the user to choose an installation time.
        if(chooseDate != 0L) {
            submitInstallDateRequest = new SubmitInstallDateRequest("2.2.0", LocationManager.getInstance(this).getCurrentCityCode(),
                    orderCode, chooseDate, submit_date_responselistener);
            submitInstallDateRequest.setForceUpdate(true);
            NetroidManager.getInstance().addToRequestQueue(submitInstallDateRequest);
        } else {
            Toast.makeText(this, "请选择安装时间", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On success, shows a toast saying the setting worked and closes the activity without reading
     * the response body. On failure, shows a toast saying it failed and then lets the base class
     * handle the error.
     */
    private void initSubmitDateRequestListener() {
        submit_date_responselistener = new ResponseListener<BaseResponseBean<InstallDateBean>>(this) {
            @Override
            public void onSuccess(BaseResponseBean<InstallDateBean> response) {
                Log.v(TAG, "response:" + response);
                submitDateBeanResponse = response;
                Toast.makeText(CalendarActivity.this, "设置成功", Toast.LENGTH_LONG).show();
                CalendarActivity.this.finish();
            }

            @Override
            public void onError(NetroidError error) {
                Log.v(TAG, "error:" + error);
                Toast.makeText(CalendarActivity.this, "设置失败", Toast.LENGTH_LONG).show();
                super.onError(error);

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        };
    }

    /**
     * Whole days from bdate to ddate, truncated toward zero: 3 days and 5 hours gives 3. The long
     * is converted to int through its string form, so a span beyond the int range throws
     * NumberFormatException.
     */
    public int daysBetween(long bdate, long ddate) throws ParseException {
        long between_days = (ddate - bdate) / (1000 * 3600 * 24);

        return Integer.parseInt(String.valueOf(between_days));
    }

}
