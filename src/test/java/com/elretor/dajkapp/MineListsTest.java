/*
 * Tests for the follows, health package and message lists under Mine. Each test registers its own
 * user, sets up data through ApiManager where needed, and starts the screen, which also serves as
 * the RefreshListener passed to checkPaging. Rows are laid out with row to read their text and to
 * click them open. The group-id test swaps the stored group id around each pull to check that the
 * indicators end both when the load is skipped and when it runs.
 */
package com.elretor.dajkapp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.ui.activity.MineAttentionActivity;
import com.elretor.dajkapp.ui.activity.MineHealthyMealsActivity;
import com.elretor.dajkapp.ui.activity.MineMessageActivity;
import com.elretor.dajkapp.ui.activity.WebActivity;
import com.elretor.dajkapp.ui.activity.WebActivity1;
import com.elretor.dajkapp.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My follows, health packages and messages: each pages, and a pull-down starts again from page 1. */
public class MineListsTest extends MineListsBase {

    @Test
    public void followsPageAndOpenTheDoctor() throws Exception {
        newUser();
        // Twelve follows give a first page of 10 and a second of 2.
        for (int did = 1; did <= 12; did++) {
            ApiManager.getInstance(app).followDoctor(String.valueOf(did), false).execute();
        }
        MineAttentionActivity a = start(MineAttentionActivity.class, new Intent(app, MineAttentionActivity.class));
        checkPaging(a, a.recyclerView, 2);
        assertTrue(screenText(row(a.recyclerView, 0)).contains("孙悦"));
        row(a.recyclerView, 0).performClick();
        Intent page = nextStarted(a);
        assertEquals(WebActivity1.class.getName(), page.getComponent().getClassName());
        // The top row opens doctor 12, the last one followed.
        assertEquals("12", page.getStringExtra("data_doctor_id"));
        assertTrue(page.getStringExtra("data_web_url").endsWith("/page/doctor/12"));
    }

    @Test
    public void healthPackagesPageAndOpenTheirPage() throws Exception {
        newUser();
        MineHealthyMealsActivity a = start(MineHealthyMealsActivity.class, new Intent(app, MineHealthyMealsActivity.class));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.rcy_refresh_adapter);
        checkPaging(a, list, 2);
        assertTrue(screenText(row(list, 0)).contains("基础体检套餐"));
        row(list, 0).performClick();
        Intent page = nextStarted(a);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("data_web_url").endsWith("/page/meal/1"));
    }

    @Test
    public void messagesPage() throws Exception {
        newUser();
        MineMessageActivity a = start(MineMessageActivity.class, new Intent(app, MineMessageActivity.class));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.rcy_refresh_adapter);
        checkPaging(a, list, 2);
        assertTrue(screenText(row(list, 0)).contains("预约成功提醒"));
    }

    /** With no group id stored, the loading view, the pull-down and the pull-up all end. */
    @Test
    public void messagesWithNoGroupIdLeaveNoIndicatorBehind() throws Exception {
        newUser();
        // Keeps the real group id so it can be put back between pulls.
        String group = PrefsHelper.getString("user_groupid", "");
        PrefsHelper.putString("user_groupid", "");
        View root = start(MineMessageActivity.class, new Intent(app, MineMessageActivity.class)).findViewById(R.id.easylayout);
        // The loading dialog must be closed even though no load ran.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        pullDown(root);
        settle();
        PrefsHelper.putString("user_groupid", group);
        pullDown(root);
        // With the id restored, the pull-down loads the first 10 rows.
        await(() -> rows(root) == 10);
        PrefsHelper.putString("user_groupid", "");
        pullUp(root);
        settle();
        PrefsHelper.putString("user_groupid", group);
        pullUp(root);
        // With the id restored, the pull-up adds the 2 rows of page 2.
        await(() -> rows(root) == 12);
    }

    @Test
    public void anEndedSessionLeadsToLogin() throws Exception {
        newUser();
        // The user's key is made unknown after registering, so the screen's first call answers
        // 1099.
        endSession();
        start(MineMessageActivity.class, new Intent(app, MineMessageActivity.class));
        awaitLoginScreen();
    }
}
