package com.evbelor.coach.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evbelor.coach.R;
import com.evbelor.coach.fragment.CircleFragment;
import com.evbelor.coach.fragment.HomeFragment;
import com.evbelor.coach.fragment.MineFragment;
import com.evbelor.coach.fragment.MoneyFragment;
import com.evbelor.coach.fragment.StudentFragment;
import com.evbelor.coach.utils.TabLayoutBindViewPager;
import com.evbelor.coach.utils.event.EventMessage;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in home: a bottom tab bar over a pager of the tab fragments.
 */
public class MainActivity extends BaseActivity {

    private final List<Fragment> fragments = new ArrayList<>();
    private final ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private String homeDataJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tabs read MyApplication.user directly, so it is loaded before they start.
        application.getUserData();
        // The order of these calls sets the pager index. onReceiveEvent casts index 0 to
        // HomeFragment, so the home tab must stay first.
        addTab("首页", R.mipmap.tab_home_selected, R.mipmap.tab_home_normal, new HomeFragment());
        addTab("学员", R.mipmap.tab_student_selected, R.mipmap.tab_student_normal, new StudentFragment());
        addTab("圈子", R.mipmap.tab_circle_selected, R.mipmap.tab_circle_normal, new CircleFragment());
        addTab("赚钱", R.mipmap.tab_money_selected, R.mipmap.tab_money_normal, new MoneyFragment());
        addTab("我的", R.mipmap.tab_mine_selected, R.mipmap.tab_mine_normal, new MineFragment());
        setContentView(R.layout.activity_main);

        ViewPager viewPager = findViewById(R.id.view_pager);
        CommonTabLayout tabLayout = findViewById(R.id.tab_layout);
        // The limit equals the tab count (5 tabs gives 5), so every tab fragment stays alive.
        // Math.max keeps it at least 1 for an empty list.
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        // Only the visible tab is resumed; the others stay started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The same fragment instances from the list are handed out, never new ones.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        if (!tabs.isEmpty()) {
            tabLayout.setTabData(tabs);
        }
        new TabLayoutBindViewPager(tabLayout, viewPager);
    }

    private void addTab(String title, int selectedIcon, int unselectedIcon, Fragment fragment) {
        tabs.add(new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return title;
            }

            @Override
            public int getTabSelectedIcon() {
                return selectedIcon;
            }

            @Override
            public int getTabUnselectedIcon() {
                return unselectedIcon;
            }
        });
        fragments.add(fragment);
    }

    /**
     * HomeFragment hands over the data of /app/config/home.
     */
    public void setHomeDataJson(String json) {
        homeDataJson = json;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage msg) {
        super.onReceiveEvent(msg);
        // 1002 closes the main screen.
        if (msg.getCode() == 1002) {
            finish();
        } else if (msg.getCode() == 1029) {
            // A pushed message: the home tab asks again for its unread dot.
            ((HomeFragment) fragments.get(0)).getUnRead();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every attached tab gets the result; a tab that is not added is skipped.
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
