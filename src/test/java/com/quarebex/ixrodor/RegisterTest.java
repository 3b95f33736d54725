/*
 * Tests registration through both pages. secondPage fills page one and checks that the phone
 * reaches page two. It then fills in the shop details and picks a region through the city picker,
 * whose result is handed back to page two by hand. The tests then submit with a SAP number, which
 * allows an immediate login; without one, which leaves the account waiting for approval; or with a
 * phone already registered.
 */
package com.quarebex.ixrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.app.activity.ActivityLogin;
import com.quarebex.ixrodor.app.activity.ActivityRegister1;
import com.quarebex.ixrodor.app.activity.ActivityRegister2;
import com.quarebex.ixrodor.city.CitySelect1Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class RegisterTest extends AppTest {

    private ActivityRegister2 secondPage(String phone) {
        ActivityLogin login = open(ActivityLogin.class);
        click(login, R.id.id_lay_register);
        ActivityRegister1 first = follow(login, ActivityRegister1.class);
        type(first, R.id.id_edit_user, phone);
        type(first, R.id.id_edit_pwd, "abcdef");
        click(first, R.id.id_lay_next);
        ActivityRegister2 second = follow(first, ActivityRegister2.class);
        assertEquals(phone, text(second, R.id.id_text_tel));
        type(second, R.id.id_edit_name, "华南文具店");
        type(second, R.id.id_edit_callno, "075512345678");

        click(second, R.id.id_lay_province);
        CitySelect1Activity picker = follow(second, CitySelect1Activity.class);
        // Three taps on the same list pick province, city and district in turn. After the third
        // the picker finishes with result code 8.
        tapRow(picker, R.id.lv_city, 0);
        tapRow(picker, R.id.lv_city, 1);
        tapRow(picker, R.id.lv_city, 2);
        assertTrue(picker.isFinishing());
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(8, shadow.getResultCode());
        // The picker's result is delivered to page two by hand, matched to the intent page two
        // started for a result.
        Intent started = shadowOf(second).getNextStartedActivityForResult().intent;
        shadowOf(second).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals("广东省", text(second, R.id.id_text_province));
        assertEquals("广州市", text(second, R.id.id_text_city1));
        assertEquals("海珠区", text(second, R.id.id_text_xianqu));
        return second;
    }

    @Test
    public void registerWithSapThroughBothPagesThenLogIn() {
        ActivityRegister2 second = secondPage("13912340001");
        type(second, R.id.id_edit_sap, "1000000003");
        click(second, R.id.id_text_submit);
        assertEquals("注册成功，请登录！", toast());

        login("13912340001", "abcdef");
        assertEquals("登录成功", toast());
        // Registering with a SAP number gives role 1 at login.
        assertEquals(1, app().getLoginResultBean().getRole());
    }

    @Test
    public void registerWithoutSapWaitsForReview() {
        ActivityRegister2 second = secondPage("13912340002");
        click(second, R.id.id_text_submit);
        assertEquals("已提交后台审核，请耐心等待！", toast());
    }

    @Test
    public void aTakenPhoneIsRefusedWithTheServersMessage() {
        ActivityRegister2 second = secondPage("13800000001");
        click(second, R.id.id_text_submit);
        assertEquals("该手机号已注册", toast());
    }
}
