/*
 * Tests the department picker in each intent_type mode, the hospital and doctor lists it opens,
 * and their paging, against data on the server. keshi() starts the picker and waits for both the
 * parent and child lists to fill. guide() reads which help image a mode shows, and tapChild taps a
 * child department and returns the screen it asks to open. Opened intents are then started
 * themselves, following the chain to a doctor's page.
 */
package com.elretor.dajkapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.elretor.dajkapp.ui.activity.SelectDoctorActivity;
import com.elretor.dajkapp.ui.activity.SelectHospitalActivity;
import com.elretor.dajkapp.ui.activity.SelectKeshiActivity;
import com.elretor.dajkapp.ui.activity.WebActivity1;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The department → hospital → doctor picker. */
public class PickerTest extends PageTestBase {

    /**
     * Both lists fill from server replies, so the helper waits until each has at least one row.
     */
    private static SelectKeshiActivity keshi(int type, String id) throws Exception {
        final SelectKeshiActivity a = start(SelectKeshiActivity.class, new Intent()
                .putExtra("intent_type", type).putExtra("data_homefragment_id", id));
        await(() -> rows(a.rcy_keshi) > 0 && rows(a.rcy_keshi_child) > 0);
        return a;
    }

    private static int guide(SelectKeshiActivity a) {
        // The right-hand button opens a help dialog. The resource its background was created from
        // tells which guide image the mode chose.
        click(a, R.id.tv_right_select_keshi);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        return shadowOf(help.findViewById(R.id.fl_dialog_service).getBackground()).getCreatedFromResId();
    }

    private static Intent tapChild(SelectKeshiActivity a, String name) {
        // tap walks up to the view that takes clicks, so the child's row handles the tap.
        tap(a.rcy_keshi_child, name);
        return nextStarted(a);
    }

    @Test
    public void departmentsWithTheirChildrenAndAChildOpensTheHospitals() throws Exception {
        // Mode 101 with no id lists all departments. Tapping 外科 swaps the child list to its three
        // children, and a child opens the hospital list with its own id, 202 for 骨科.
        SelectKeshiActivity a = keshi(101, null);
        assertTrue(screenText(a.rcy_keshi).startsWith("内科\n外科\n妇产科\n"));
        assertTrue(screenText(a.rcy_keshi_child).startsWith("心内科\n消化内科\n"));
        tap(a.rcy_keshi, "外科");
        assertEquals("普外科\n骨科\n神经外科\n", screenText(a.rcy_keshi_child));
        assertEquals(R.mipmap.service_float_img_guide01, guide(a));
        Intent opened = tapChild(a, "骨科");
        assertEquals(SelectHospitalActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("202", opened.getStringExtra("data_keshi_id"));
    }

    @Test
    public void eachModeOpensItsPicker() throws Exception {
        // Mode 102 opens the doctor list straight from a child, with no hospital id.
        SelectKeshiActivity a = keshi(102, null);
        assertEquals(R.mipmap.service_float_img_guide02, guide(a));
        Intent opened = tapChild(a, "心内科");
        assertEquals(SelectDoctorActivity.class.getName(), opened.getComponent().getClassName());
        assertNull(opened.getStringExtra("data_hospital_id"));

        a = keshi(103, "2");  // the departments of hospital 2 only
        assertEquals("内科\n", screenText(a.rcy_keshi));
        opened = tapChild(a, "呼吸内科");
        assertEquals(SelectDoctorActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("103", opened.getStringExtra("data_keshi_id"));
        assertEquals("2", opened.getStringExtra("data_hospital_id"));

        // Mode 105 with id 3 shows only that department's children, which open the hospital list.
        a = keshi(105, "3");  // department 3 chosen
        assertEquals("妇科\n产科\n", screenText(a.rcy_keshi_child));
        assertEquals(SelectHospitalActivity.class.getName(), tapChild(a, "产科").getComponent().getClassName());
    }

    @Test
    public void anUnknownHospitalShowsTheServersMessage() throws Exception {
        // Mode 104 with an id the server does not know toasts the server's message.
        start(SelectKeshiActivity.class, new Intent().putExtra("intent_type", 104).putExtra("data_homefragment_id", "99"));
        awaitToast("医院不存在");
    }

    @Test
    public void hospitalsPageThenAHospitalsDoctorsPageThenADoctorOpensItsPage() throws Exception {
        // Only the department id is passed. The 12 hospitals arrive as a page of 10, then 2 more
        // on pull-up.
        final SelectHospitalActivity hospitals = start(SelectHospitalActivity.class, new Intent().putExtra("data_keshi_id", "101"));
        final View list = hospitals.getWindow().getDecorView();
        await(() -> rows(list) == 10);
        pullUp(list);
        await(() -> rows(list) == 12);
        // Row 0 opens the doctor list for hospital 1 and keeps department id 101.
        clickRow(list, 0);
        Intent opened = nextStarted(hospitals);
        assertEquals("101", opened.getStringExtra("data_keshi_id"));
        assertEquals("1", opened.getStringExtra("data_hospital_id"));

        // start(Intent) starts the class named in the intent, so the doctor screen gets exactly
        // the extras the hospital screen sent.
        final SelectDoctorActivity doctors = start(opened);
        final View list2 = doctors.getWindow().getDecorView();
        await(() -> rows(list2) == 10);
        pullUp(list2);
        // There are eleven doctors. The 11th, at position 10, only appears after the pull-up, and
        // it opens doctor 11's web page on the local server.
        await(() -> rows(list2) == 11);
        clickRow(list2, 10);
        opened = nextStarted(doctors);
        assertEquals(WebActivity1.class.getName(), opened.getComponent().getClassName());
        assertEquals("11", opened.getStringExtra("data_doctor_id"));
        assertEquals(base() + "page/doctor/11", opened.getStringExtra("data_web_url"));
    }

    /** After a pull-down reloads page 1, the next load-more asks for page 2 again. */
    @Test
    public void aPullDownStartsPagingAgain() throws Exception {
        // Both screens are started before any paging, and each is driven only through its own
        // decor view.
        Activity[] screens = {
                start(SelectHospitalActivity.class, new Intent().putExtra("data_keshi_id", "101")),
                start(SelectDoctorActivity.class, new Intent().putExtra("data_keshi_id", "101").putExtra("data_hospital_id", "1"))};
        int[] totals = {12, 11};
        for (int i = 0; i < 2; i++) {
            final View list = screens[i].getWindow().getDecorView();
            pageByGestures(list, totals[i]);
        }
    }

    @Test
    public void aHospitalWithoutADepartmentOpensNothing() throws Exception {
        // as the service tab and the home page open it
        final SelectHospitalActivity hospitals = start(SelectHospitalActivity.class, new Intent());
        // Without a department id the list still loads, but a row has nothing to open: it toasts
        // and no screen is started.
        final View list = hospitals.getWindow().getDecorView();
        await(() -> rows(list) == 10);
        clickRow(list, 0);
        assertEquals("未获取到详细信息", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(hospitals));
    }
}
