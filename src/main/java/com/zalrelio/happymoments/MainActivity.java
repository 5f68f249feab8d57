/*
 * Hosts four tab fragments in one container and switches between them as the radio group's checked
 * button changes. A tab's fragment is created the first time it is chosen and added under the tag
 * "tab" plus the button id. After that it is only hidden and shown, so it keeps its state, and
 * current holds the visible one. The home fragment's button is wired on attach to check the hostel
 * tab, and window focus changes are passed to fragments that implement IOnFocusListenable.
 */
package com.zalrelio.happymoments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.zalrelio.happymoments.interfaces.IOnFocusListenable;
import com.zalrelio.happymoments.majormodule.homepage.HomePageFragment;
import com.zalrelio.happymoments.majormodule.hostel.HostelFragment;
import com.zalrelio.happymoments.majormodule.route.RouteFragment;
import com.zalrelio.happymoments.majormodule.wo.MyFragment;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;

/**
 * 主界面：首页、民宿、线路、我的四个标签
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup main_rg_tab;
    /**
     * Null only before the first tab is checked, so the first switch has nothing to hide.
     */
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before SystemBar reads it two steps later; the other screens read the same stored
        // color.
        ThemeColor.setThemeColor(getResources().getColor(R.color.themecolor));
        setContentView(R.layout.activity_main);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        main_rg_tab = (RadioGroup) findViewById(R.id.main_rg_tab);
        main_rg_tab.setOnCheckedChangeListener(this);
        // Runs after the listener is set, so this check goes through onCheckedChanged and adds the
        // home fragment.
        main_rg_tab.check(R.id.main_rb_home);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reopening the activity goes back to the home tab.
        main_rg_tab.check(R.id.main_rb_home);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        if (current != null) {
            ft.hide(current);
        }
        // The tag ties each button id to one fragment, so a second visit finds the fragment added
        // earlier instead of making a new one.
        String tag = "tab" + checkedId;
        current = manager.findFragmentByTag(tag);
        if (current == null) {
            current = newTab(checkedId);
            ft.add(R.id.main_fl_content, current, tag);
        } else {
            ft.show(current);
            // Called by hand because show only changes visibility and does not resume the
            // fragment.
            current.onResume();
        }
        // commitNow applies the change before returning, so the fragment can be found by its tag
        // right away.
        ft.commitNow();
    }

    private Fragment newTab(int checkedId) {
        switch (checkedId) {
            case R.id.main_rb_home:
                return HomePageFragment.newInstance("", "");
            case R.id.main_rb_hostel:
                return new HostelFragment();
            case R.id.main_rb_route:
                return new RouteFragment();
            case R.id.main_rb_my:
                return new MyFragment();
            default:
                // An id outside the four buttons gets an empty fragment.
                return new Fragment();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof HomePageFragment) {
            // 首页选好日期后搜索：转到民宿
            ((HomePageFragment) fragment).setOnButtonClick(new HomePageFragment.OnButtonClick() {
                @Override
                public void onClick(View v) {
                    main_rg_tab.check(R.id.main_rb_hostel);
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hidden tabs are included, so every added fragment hears the change, not only the visible
        // one.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IOnFocusListenable) {
                ((IOnFocusListenable) fragment).onWindowFocusChanged(hasFocus);
            }
        }
    }
}
