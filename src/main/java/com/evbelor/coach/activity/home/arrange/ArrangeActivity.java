/*
 * Shows a week-strip calendar of exam arrangements with the exams of one day listed under it. Two
 * requests drive the screen. getMonth (code 100) fetches per-day exam counts that become calendar
 * marks, and getDayArrange (code 200) fills arrangeAdapter with one day's exams. onCreate sends
 * both for the current time. Tapping a day reloads its list, paging reloads the counts for the new
 * page's seed date, and event 1012 reloads both. The add item opens AddArrangeActivity, and
 * tapping an exam opens EditArrangeActivity with that exam.
 */
package com.evbelor.coach.activity.home.arrange;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.ArrangeAdapter;
import com.evbelor.coach.model.ExamListData;
import com.evbelor.coach.model.MonthArrangeData;
import com.evbelor.coach.ui.CustomDayView;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.LogUtils;
import com.evbelor.coach.utils.TimeUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Describe:考试安排
 */
public class ArrangeActivity extends BaseActivity implements View.OnClickListener, Toolbar.OnMenuItemClickListener, MonthPager.OnPageChangeListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Holds the tapped day as year-month-day text. The same text is parsed back into the timestamp
     * for the day request and for the 1012 reload.
     */
    TextView tv_day;
    CoordinatorLayout content;
    TextView tvYear;
    TextView tvMonth;
    MonthPager monthPager;
    RecyclerView rvToDoList;

    private OnSelectDateListener onSelectDateListener;
    private CalendarViewAdapter calendarAdapter;

    /**
     * Replaced with the adapter's page list on every page selection.
     */
    private ArrayList<Calendar> currentCalendars = new ArrayList<>();
    /**
     * Updated by a tap and by each page change; the 1012 reload takes the month from it.
     */
    private CalendarDate currentDate;
    /**
     * Only written, on each page selection.
     */
    private int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;

    /**
     * Holds the exams of the day last requested; its items open EditArrangeActivity.
     */
    ArrangeAdapter arrangeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrange);
        initView();
        // Both requests use the current time until the user taps a day or changes page.
        getMonth(System.currentTimeMillis());
        getDayArrange(System.currentTimeMillis());
    }

    public void initView() {
        setTitle("考试安排");
        content = findViewById(R.id.content);
        monthPager = findViewById(R.id.calendar_view);
        // The pager height is 270dp, converted to pixels for this device.
        monthPager.setViewHeight(Utils.dpi2px(mContext, 270));
        tvYear = findViewById(R.id.show_year_view);
        tvMonth = findViewById(R.id.show_month_view);
        rvToDoList = findViewById(R.id.list);
        tv_day = findViewById(R.id.tv_day);
        /*标题栏菜单点击事件*/
        mToolbar.setOnMenuItemClickListener(this);
        /*列表布局*/
        rvToDoList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvToDoList.setLayoutManager(llm);
        // The divider thickness is 0 here, while the add screen uses 1.
        rvToDoList.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 0, getResources().getColor(R.color.dirver)));
        arrangeAdapter = new ArrangeAdapter(new ArrayList<ExamListData>());
        // The list starts empty and is filled by the code-200 reply.
        rvToDoList.setAdapter(arrangeAdapter);
        /*添加点击事件*/
        arrangeAdapter.setOnItemClickListener(this);
        /*初始化当前日期*/
        initCurrentDate();
        /*初始化日历*/
        initCalendarView();
    }

    @Override
    public void onClick(View view) {

    }

    private void initCurrentDate() {
        /*日历部分*/
        currentDate = new CalendarDate();
        tvYear.setText(currentDate.getYear() + "年");
        tvMonth.setText(currentDate.getMonth() + "");
    }

    private void initCalendarView() {
        // The listener must exist before the adapter is built, because it is passed into the
        // CalendarViewAdapter constructor.
        initListener();
        CustomDayView customDayView = new CustomDayView(mContext, R.layout.custom_day);
        // Starts in week mode with Monday as the first day, and each day cell is drawn by
        // customDayView.
        calendarAdapter = new CalendarViewAdapter(mContext, onSelectDateListener, CalendarAttr.CalendarType.WEEK, CalendarAttr.WeekArrayType.Monday, customDayView);
        calendarAdapter.setOnCalendarTypeChangedListener(new CalendarViewAdapter.OnCalendarTypeChanged() {
            @Override
            public void onCalendarTypeChanged(CalendarAttr.CalendarType type) {
                // When the calendar switches between week and month mode, the exam list scrolls
                // back to its top.
                rvToDoList.scrollToPosition(0);
            }
        });
        // The pager needs calendarAdapter, so this runs last.
        initMonthPager();
    }

    private void initListener() {
        this.onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                refreshClickDate(date);
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                //偏移量 -1表示刷新成上一个月数据 ， 1表示刷新成下一个月数据
                monthPager.selectOtherMonth(offset);
            }

        };
    }

    /**
     * 刷新界面
     *
     * @param date
     */
    private void refreshClickDate(CalendarDate date) {
        currentDate = date;
        tv_day.setText(currentDate.getYear() + "-" + currentDate.month + "-" + currentDate.day);
        tvYear.setText(String.format("%s年", date.getYear()));
        tvMonth.setText(String.valueOf(date.getMonth()));
        getDayArrange(Long.parseLong(TimeUtils.date2TimeStamp(tv_day.getText().toString().trim(), TimeUtils.DATEFORMAT_YMD2)));
    }

    private void initMonthPager() {
        monthPager.setAdapter(calendarAdapter);
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The fade goes from full at the centre to zero one page away; at an offset of 0.5
                // the alpha is sqrt(0.5), about 0.71.
                float alpha = 1 - Math.abs(position);
                page.setAlpha((float) Math.sqrt(alpha));
            }
        });
        monthPager.addOnPageChangeListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_add:
                // The new exam reports back through event 1012, which onReceiveEvent handles.
                $startActivity(AddArrangeActivity.class);
                break;
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        currentCalendars = calendarAdapter.getPagers();
        // The pager position is reduced modulo the number of reused Calendar pages. With three
        // pages, for example, position 1000 maps to index 1.
        if (currentCalendars.get(position % currentCalendars.size()) != null) {
            CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
            currentDate = date;
            tvYear.setText(date.getYear() + "年");
            tvMonth.setText(date.getMonth() + "");
            // The page's seed date is kept as a timestamp in month.
            month = Long.parseLong(TimeUtils.date2TimeStamp(date.toString(), TimeUtils.DATEFORMAT_YMD));
            LogUtils.LOGE("info", String.valueOf(TimeUtils.timeStamp2Date(month, TimeUtils.DATEFORMAT_YMD)));
            // Only the counts are reloaded on a page change; the day list keeps showing the last
            // day requested.
            getMonth(month);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Timestamp of the seed date of the page selected last.
     */
    long month;

    /**
     * 获取本月考试数量
     *
     * @param examDate
     */
    public void getMonth(long examDate) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("examDate", examDate);
        // The empty message text is passed for the count request, and code 100 routes the reply to
        // the marking branch.
        postJson("/app/exam/findByMonth", jsonObject, "", 100);
    }

    /**
     * 获取日安排
     *
     * @param day
     */
    public void getDayArrange(long day) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("examDate", day);
        // Code 200 routes the reply to the list branch of handlerRespSuccess.
        postJson("/app/exam/findByDay", jsonObject, "正在查询", 200);
    }

    @Override
    protected void handlerRespSuccess(int requestCode, String response, String msg) {
        super.handlerRespSuccess(requestCode, response, msg);
        if (requestCode == 100) {
            // Maps date text in the DATEFORMAT_YMD2 pattern to the exam count for that day. A
            // later entry for the same date overwrites an earlier one.
            HashMap<String, String> markData = new HashMap<>();
            List<MonthArrangeData> list = JSON.parseArray(response, MonthArrangeData.class);
            for (int i = 0; i < list.size(); i++) {
                markData.put(TimeUtils.timeStamp2Date(list.get(i).getExamDate(), TimeUtils.DATEFORMAT_YMD2), list.get(i).getAmount());
            }
            // The map replaces the calendar's marks, so days absent from this reply lose their
            // count.
            calendarAdapter.setMarkData(markData);
        } else if (requestCode == 200) {
            // The list is cleared before adding, so it shows only the day from the latest reply.
            arrangeAdapter.clear();
            List<ExamListData> list = JSON.parseArray(response, ExamListData.class);
            arrangeAdapter.addAll(list);
        }
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        if (event.getCode() == 1012) {/*新增*/
            // After an add, edit or delete, the counts of the month shown and the list of the day
            // shown (today until a day is tapped) reload.
            getMonth(Long.parseLong(TimeUtils.date2TimeStamp(currentDate.toString(), TimeUtils.DATEFORMAT_YMD)));
            String day = tv_day.getText().toString().trim();
            // tv_day is empty until the first tap, which is the case for the current-time
            // fallback.
            getDayArrange(TextUtils.isEmpty(day) ? System.currentTimeMillis() : Long.parseLong(TimeUtils.date2TimeStamp(day, TimeUtils.DATEFORMAT_YMD2)));
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Opts this screen into the event bus so the 1012 reload reaches onReceiveEvent.
        return true;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The exam is passed under the key "item" through putSerializable, so ExamListData must be
        // Serializable.
        bundle.putSerializable("item", arrangeAdapter.getItem(position));
        $startActivity(EditArrangeActivity.class, bundle);
    }
}
