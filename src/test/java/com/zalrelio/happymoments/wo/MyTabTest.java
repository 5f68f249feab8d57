/*
 * Exercises the My tab inside the main screen, logged out and logged in. tab() builds the main
 * activity and switches to the tab, and started() asserts and consumes the next started intent.
 * ENTRIES lists each tappable entry with the screen it opens and its expected string "flag" extra.
 * Logged out, every entry only toasts a login prompt. Logged in, each opens its screen, and the
 * counters follow changes made through server calls between lifecycle steps.
 */
package com.zalrelio.happymoments.wo;

import static com.zalrelio.happymoments.TestSupport.text;
import static com.zalrelio.happymoments.TestSupport.waitFor;
import static com.zalrelio.happymoments.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalrelio.happymoments.MainActivity;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.TestSupport;
import com.zalrelio.happymoments.majormodule.homepage.activity.HtmlActivity;
import com.zalrelio.happymoments.majormodule.hostel.activity.HostelDetailsActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.CommonInfoActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.CouponActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.HappyCoinActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.MyFavActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.MyOrderActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.PersonalCenterActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.PersonalityMadeActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.VipApplyActivity;
import com.zalrelio.happymoments.majormodule.wo.person.LoginActivity;
import com.zalrelio.happymoments.majormodule.wo.person.RegisterActivity;
import com.zalrelio.happymoments.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;

/** The 我的 tab: logged out and logged in, its counters and badges, its entries and the 随便逛逛 cards. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    /**
     * Each row holds a view id, the activity it starts, and the expected "flag" string extra; null
     * means the intent has no such string.
     */
    private static final Object[][] ENTRIES = {
            {R.id.my_txt_myorder, MyOrderActivity.class, "all"}, {R.id.myfragment_ll_prepay, MyOrderActivity.class, "a"},
            {R.id.myfragment_ll_prego, MyOrderActivity.class, "b"}, {R.id.myfragment_ll_prepoint, MyOrderActivity.class, "c"},
            {R.id.myfragment_ll_moneyout, MyOrderActivity.class, "d"}, {R.id.my_ll_coupon, CouponActivity.class, null},
            {R.id.myfragment_ll_score, HappyCoinActivity.class, null}, {R.id.my_rl_mywealth, HappyCoinActivity.class, null},
            {R.id.my_ll_myfav, MyFavActivity.class, null}, {R.id.my_rl_personaldata, PersonalCenterActivity.class, null},
            {R.id.my_rl_commoninfo, CommonInfoActivity.class, null}, {R.id.my_rl_personalitymade, PersonalityMadeActivity.class, null},
            {R.id.my_rl_aboutus, HtmlActivity.class, null}, {R.id.myfragment_txt_applyvip, VipApplyActivity.class, null}};
    /**
     * Set by tab(), which started() and the lifecycle cycling rely on; tab() must run before
     * either.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    private View tab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_rb_my).performClick();
        // The tab fragment is looked up by the tag "tab" plus the radio button id.
        return main.get().getSupportFragmentManager().findFragmentByTag("tab" + R.id.main_rb_my).getView();
    }

    private Intent started(Class<? extends Activity> type) {
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void loggedOutOffersLoginAndRegisterOnly() {
        View my = tab();
        assertEquals(View.VISIBLE, my.findViewById(R.id.myfragment_ll_login_reg).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.myfragment_ll_nick).getVisibility());
        my.findViewById(R.id.myfragmet_txt_login).performClick();
        started(LoginActivity.class);
        my.findViewById(R.id.myfragmet_txt_reg).performClick();
        started(RegisterActivity.class);
        for (Object[] e : ENTRIES) {
            // Cleared for each entry, so each login prompt is checked on its own.
            ShadowToast.reset();
            my.findViewById((Integer) e[0]).performClick();
            assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
            // No screen may be started for a refused entry.
            assertNull(shadowOf(main.get()).getNextStartedActivity());
        }
    }

    @Test
    public void loggedInShowsTheUsersDataAndFollowsIt() throws Exception {
        TestSupport.login();
        call("userInfo", "setFav", "item_id", "1", "type", "1");
        // A line order dated thirty days ahead gives one unpaid order, so the prepay counter reads
        // 1.
        String sn = JSON.parseObject(call("order", "newLine", "line_id", "31", "sdate",
                LocalDate.now().plusDays(30).toString(), "num", "1")).getString("order_sn");
        View my = tab();
        waitFor(() -> text(my, R.id.myfragmet_txt_nick).equals("幸福旅人") && text(my, R.id.myfragment_txt_prepay).equals("1"));
        assertEquals(View.VISIBLE, my.findViewById(R.id.myfragment_ll_nick).getVisibility());
        ImageView avatar = my.findViewById(R.id.myfragmet_iv_headicon);
        // The avatar must change from the default image once the user's data loads.
        waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.mipmap.touxiang_default);
        assertEquals("1", text(my, R.id.myfragment_txt_fav_count));
        assertEquals("2", text(my, R.id.myfragment_txt_coupon_count));
        assertEquals("5000", text(my, R.id.myfragment_txt_score_count));
        assertEquals(View.GONE, my.findViewById(R.id.myfragment_txt_prego).getVisibility());

        // After paying that order by balance, the counters move: prepay hides, prego shows 1, and
        // the score drops from 5000 to 3720, 1280 less.
        call("order", "balance_pay", "order_sn", sn);
        main.pause().resume();
        waitFor(() -> my.findViewById(R.id.myfragment_txt_prepay).getVisibility() == View.GONE
                && text(my, R.id.myfragment_txt_prego).equals("1"));
        assertEquals("3720", text(my, R.id.myfragment_txt_score_count));

        // Leaving the tab and returning after a new favourite must refresh the count from 1 to 2.
        main.get().findViewById(R.id.main_rb_hostel).performClick();
        call("userInfo", "setFav", "item_id", "2", "type", "1");
        main.get().findViewById(R.id.main_rb_my).performClick();
        waitFor(() -> text(my, R.id.myfragment_txt_fav_count).equals("2"));
    }

    @Test
    public void couponsRefusedOrUsedCannotBePicked() throws Exception {
        TestSupport.login();
        // Opened with the integer extra flag 1; tapping a used coupon is then expected to leave
        // the screen open.
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, new Intent().putExtra("flag", 1)).setup().get();
        ListView[] used = new ListView[1];
        waitFor(() -> {
            for (Fragment f : coupons.getSupportFragmentManager().getFragments()) {
                if ("已使用".equals(f.getArguments().getString("titles"))) used[0] = f.getView().findViewById(R.id.fragment_coupon_lv);
            }
            // Also waits for the adapter, because row() returns -1 while it is missing.
            return used[0] != null && used[0].getAdapter() != null;
        });
        MySteps.tapRow(used[0], MySteps.row(used[0], R.id.item_txt_title, "线路优惠券"));
        assertFalse(coupons.isFinishing());

        // A stale auth code makes a new coupon screen report that the login has expired.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "auth_code", "stale");
        Robolectric.buildActivity(CouponActivity.class).setup();
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        TestSupport.login();
        View my = tab();
        for (Object[] e : ENTRIES) {
            my.findViewById((Integer) e[0]).performClick();
            // The stored class is cast back to an activity class; ENTRIES holds only activity
            // classes.
            Intent intent = started((Class<? extends Activity>) e[1]);
            assertEquals(e[2], intent.getStringExtra("flag"));
            // Each started intent is used to build its target screen, which must set up without
            // throwing.
            Robolectric.buildActivity((Class<? extends Activity>) e[1], intent).setup();
        }
    }

    @Test
    public void cardsOpenTheTappedStay() throws Exception {
        TestSupport.login();
        RecyclerView cards = tab().findViewById(R.id.cusom_swipe_view);
        // Waits until the adapter exists and position 0 has a holder, since the cards load after
        // the tab shows.
        waitFor(() -> cards.getAdapter() != null && cards.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.Adapter adapter = cards.getAdapter();
        adapter.bindViewHolder(adapter.createViewHolder(cards, 0), 2);
        View card = cards.findViewHolderForAdapterPosition(0).itemView;
        card.performClick();
        // Ids are 1-based against the seed file's minsu array: id 1 matches index 0, and the
        // card's name must equal that entry's title.
        long id = started(HostelDetailsActivity.class).getLongExtra("id", 0);
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8");
        assertEquals(text(card, R.id.item_mylist_name), JSON.parseObject(seed).getJSONArray("minsu").getJSONObject((int) id - 1).getString("title"));
    }
}
