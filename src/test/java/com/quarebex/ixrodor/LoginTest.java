/*
 * Tests login, password recovery and the company profile against the test server's accounts. A
 * remembered password is stored in the QuarebexSaved preferences as something other than the typed
 * text, yet it comes back as the typed text when the screen reopens. Clearing the checkbox drops
 * it. Further tests cover the phone check made before any request, the server's wrong-password
 * message and the two-step reset.
 */
package com.quarebex.ixrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.app.activity.ActivityCompanyPresentInfo;
import com.quarebex.ixrodor.app.activity.ActivityFindPwd1;
import com.quarebex.ixrodor.app.activity.ActivityFindPwd2;
import com.quarebex.ixrodor.app.activity.ActivityLogin;

import org.junit.Test;

public class LoginTest extends AppTest {
    @Test
    public void savedPasswordIsKeptEncryptedAndShownOnTheNextOpening() {
        ActivityLogin login = open(ActivityLogin.class);
        type(login, R.id.id_edit_user, "13800000001");
        type(login, R.id.id_edit_pwd, "123456");
        ((CheckBox) login.findViewById(R.id.id_checkbox)).setChecked(true);
        click(login, R.id.id_lay_login);
        assertEquals("登录成功", toast());
        assertTrue(login.isFinishing());

        SharedPreferences saved = app().getSharedPreferences("QuarebexSaved", Context.MODE_PRIVATE);
        // The stored value differs from the typed one, yet the next screen fills in the original,
        // so the screen reverses whatever form it stored.
        assertNotEquals("123456", saved.getString("pwd", ""));
        ActivityLogin again = open(ActivityLogin.class);
        assertEquals("13800000001", text(again, R.id.id_edit_user));
        assertEquals("123456", text(again, R.id.id_edit_pwd));

        // unchecked, the password is no longer kept
        ((CheckBox) again.findViewById(R.id.id_checkbox)).setChecked(false);
        click(again, R.id.id_lay_login);
        assertEquals("登录成功", toast());
        // With the box unchecked the pwd key is removed outright, and a fresh screen shows an
        // empty password field.
        assertFalse(saved.contains("pwd"));
        assertEquals("", text(open(ActivityLogin.class), R.id.id_edit_pwd));
    }

    @Test
    public void invalidPhoneIsRefusedBeforeAnyRequest() {
        ActivityLogin login = open(ActivityLogin.class);
        // Each number fails a different way: a 12 prefix, ten digits, twelve digits, and a letter
        // in the last place.
        for (String phone : new String[] {"12800000001", "1380000000", "138000000012", "1380000000a"}) {
            type(login, R.id.id_edit_user, phone);
            type(login, R.id.id_edit_pwd, "123456");
            click(login, R.id.id_lay_login);
            assertEquals("您输入的不是手机号", toast());
        }
        // No login result is stored after the four attempts, so no request went out.
        assertEquals(null, app().getLoginResultBean());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        ActivityLogin login = login("13800000001", "wrong-password");
        assertEquals("用户名或密码错误", toast());
        // The server's reply is kept even on failure, with code 1, and the login screen stays
        // open.
        assertEquals(1, app().getLoginResultBean().getCode());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void findPasswordChecksTheSapNumberThenSetsANewPassword() {
        // Step one first refuses an unknown SAP number, then one belonging to another dealer, each
        // with its own toast. Only the matching number leads to step two.
        ActivityFindPwd1 step1 = open(ActivityFindPwd1.class);
        type(step1, R.id.id_edit_user, "13800000004");
        type(step1, R.id.id_edit_sap, "9999999999");
        click(step1, R.id.id_lay_next);
        assertEquals("SAP编号不存在", toast());
        // another dealer's SAP number
        type(step1, R.id.id_edit_sap, "1000000001");
        click(step1, R.id.id_lay_next);
        assertEquals("手机号与SAP编号不符", toast());

        type(step1, R.id.id_edit_sap, "1000000002");
        click(step1, R.id.id_lay_next);
        ActivityFindPwd2 step2 = follow(step1, ActivityFindPwd2.class);
        type(step2, R.id.id_edit_pwd1, "654321");
        type(step2, R.id.id_edit_pwd2, "654321");
        click(step2, R.id.id_lay_ok);
        assertEquals("修改密码成功！", toast());

        // Logging in with the new password shows that the reset reached the server.
        login("13800000004", "654321");
        assertEquals("登录成功", toast());
    }

    @Test
    public void companyProfileShowsTheServersText() {
        ActivityCompanyPresentInfo screen = open(ActivityCompanyPresentInfo.class);
        assertTrue(app().getListCompanyPresentInfoBean().get(0).getStoreCent().contains("文具与办公用品"));
        // The HTML last loaded into the WebView as data must contain the same text as the server's
        // profile bean.
        String html = org.robolectric.Shadows.shadowOf((android.webkit.WebView) screen.findViewById(R.id.id_webwiew)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("文具与办公用品"));
    }
}
