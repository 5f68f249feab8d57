/*
 * Checks the favourites screen against favourites set on the server before it opens: one stay of
 * type 1 and one route of type 2. The page helper waits for the tab fragment whose "titles"
 * argument matches and returns its list. Each tapped row starts a detail screen carrying the item
 * id, and the fav checkbox on a stay row removes it from the server.
 */
package com.zalrelio.happymoments.wo;

import static com.zalrelio.happymoments.TestSupport.waitFor;
import static com.zalrelio.happymoments.TestSupport.call;
import static com.zalrelio.happymoments.wo.MySteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.TestSupport;
import com.zalrelio.happymoments.majormodule.hostel.activity.HostelDetailsActivity;
import com.zalrelio.happymoments.majormodule.route.activity.RouteDetailsActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.MyFavActivity;
import com.zalrelio.happymoments.majormodule.wo.fragment.MyFavFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 我的收藏: favourite stays and routes listed, opened, and one undone. */
@RunWith(RobolectricTestRunner.class)
public class MyFavTest {

    /**
     * The fragment's view is created after the activity, so this polls until a fragment with this
     * title has a view. It keeps the list in a one-element array because a lambda can only capture
     * effectively final locals. Fragments without a view are skipped on each pass.
     */
    private static ListView page(MyFavActivity a, String title) {
        ListView[] lv = new ListView[1];
        waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyFavFragment && title.equals(f.getArguments().getString("titles")) && f.getView() != null) {
                    lv[0] = (ListView) f.getView().findViewById(R.id.fragment_myfav_lv);
                }
            }
            return lv[0] != null;
        });
        return lv[0];
    }

    @Test
    public void listsOpensAndUndoesFavourites() throws Exception {
        TestSupport.startServer();
        TestSupport.login();
        // Type 1 with item 1 is expected under the 民宿 page, and type 2 with item 31 under 线路.
        call("userInfo", "setFav", "item_id", "1", "type", "1");
        call("userInfo", "setFav", "item_id", "31", "type", "2");
        MyFavActivity a = Robolectric.buildActivity(MyFavActivity.class).setup().get();

        ListView stays = page(a, "民宿");
        // Index 0 is required, so the favourite set above must be the first stay row.
        waitFor(() -> row(stays, R.id.item_txt_title, "西湖·云栖小院") == 0);
        tapRow(stays, 0);
        // Reading the next started intent takes it off the queue, so the route check below reads
        // only the route's intent.
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(HostelDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1L, open.getLongExtra("id", 0));
        // The checkbox is clicked on a freshly built row view; its listener still acts on row 0.
        stays.getAdapter().getView(0, null, stays).findViewById(R.id.item_cb_fav).performClick();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // After undoing, the server's favourite-stay list is empty.
        assertEquals(0, JSON.parseObject(call("userInfo", "favRoomList")).getJSONArray("list").size());

        ListView routes = page(a, "线路");
        waitFor(() -> row(routes, R.id.item_txt_title, "灵隐禅修三日游") == 0);
        tapRow(routes, 0);
        open = shadowOf(a).getNextStartedActivity();
        assertEquals(RouteDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(31L, open.getLongExtra("id", 0));
    }
}
