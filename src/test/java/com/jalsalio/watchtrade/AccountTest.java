/*
 * Robolectric tests of the account flows, driven through the real screens: login, auto-login from
 * saved preferences, register and forgotten password with a server-issued code, logout, the
 * re-login prompt and the two web pages. Each test starts with launchToMain, opens pages by
 * clicking views, and then waits with waitForToast or waitUntil because requests run on worker
 * threads. Assertions read the shown texts, the "watchtrade" preferences, the requests the server
 * recorded and GlobalData.userInfo. openFromLogin always passes through the login page first.
 */
package com.jalsalio.watchtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.fragment.home.HomeFragment;
import com.jalsalio.watchtrade.fragment.set.LoginFragment;
import com.jalsalio.watchtrade.fragment.set.httpHandler.SettingHttpHandler;
import com.jalsalio.watchtrade.util.GlobalData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AccountTest extends AppTestBase {

	/**
	 * The same preference file launchToMain writes to, so a test can seed a saved mobile and
	 * password before launch and read back what login stored.
	 */
	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("watchtrade", 0);
	}

	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	private View openLoginFromMenu(MainActivity main) {
		main.findViewById(R.id.login_layout).performClick();
		// shown() idles the main looper first, so the fragment transaction from the click has
		// committed before the instanceof check.
		Fragment login = shown();
		assertTrue(login instanceof LoginFragment);
		return login.getView();
	}

	/**
	 * button is an id on the login page, and the result is the view of whatever page replaced it.
	 */
	private View openFromLogin(MainActivity main, int button) {
		openLoginFromMenu(main).findViewById(button).performClick();
		return shown().getView();
	}

	@Test
	public void loginChecksPasswordThenShowsNickAndSavesIt() throws Exception {
		MainActivity main = launchToMain();
		View login = openLoginFromMenu(main);
		type(login, R.id.login_mobile_input, "13800000001");
		type(login, R.id.login_pass_input, "12345");
		login.findViewById(R.id.login_login_btn).performClick();
		// The too-short password toast is read without waiting, so this length check runs locally
		// before any request is made.
		assertEquals("请输入6-18位密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_pass_input, "wrongpass");
		login.findViewById(R.id.login_login_btn).performClick();
		waitForToast("密码错误");
		assertNull(GlobalData.userInfo);

		type(login, R.id.login_pass_input, "secret123");
		login.findViewById(R.id.login_login_btn).performClick();
		waitForToast("登录成功");
		assertEquals("表友老王", text(main.findViewById(R.id.left_content_id), R.id.login_info_user));
		assertEquals("退出", text(main.findViewById(R.id.left_content_id), R.id.login_layout_btn_info));
		// With the default settings the password is saved twice, under "password" and under a key
		// equal to the mobile number.
		assertEquals("13800000001", prefs().getString("mobile", ""));
		assertEquals("secret123", prefs().getString("password", ""));
		assertEquals("secret123", prefs().getString("13800000001", "unset"));
		assertTrue(shown() instanceof HomeFragment);
	}

	@Test
	public void loginWithoutRememberKeepsNoPassword() throws Exception {
		MainActivity main = launchToMain();
		View login = openLoginFromMenu(main);
		// Clicking login_remember_pass turns saving off; the "unset" defaults below show that both
		// keys are written as empty strings rather than left absent.
		login.findViewById(R.id.login_remember_pass).performClick();
		type(login, R.id.login_mobile_input, "13800000001");
		type(login, R.id.login_pass_input, "secret123");
		login.findViewById(R.id.login_login_btn).performClick();
		waitForToast("登录成功");
		assertEquals("13800000001", prefs().getString("mobile", ""));
		assertEquals("", prefs().getString("password", "unset"));
		assertEquals("", prefs().getString("13800000001", "unset"));
	}

	@Test
	public void nextStartLogsInFromSavedMobileAndPassword() throws Exception {
		// commit() writes synchronously, so the values exist before IndexActivity and MainActivity
		// start.
		prefs().edit().putString("mobile", "13800000001").putString("password", "secret123").commit();
		MainActivity main = launchToMain();
		waitForToast("自动登录成功");
		assertEquals("表友老王", text(main.findViewById(R.id.left_content_id), R.id.login_info_user));
		// get(0) requires the auto-login call to be the very first request the app sends.
		assertTrue(server.getRequests().get(0).startsWith("/api/login!login.do?mobile=13800000001&psw=secret123"));
	}

	@Test
	public void loginRegisterAndForgotPagesFillTheContentArea() {
		MainActivity main = launchToMain();
		View area = main.findViewById(R.id.main_non_bottom);
		// 0 is not a resource id and stands for the login page itself; the other two pages are
		// opened from it.
		for (int button : new int[] { 0, R.id.login_register_btn, R.id.login_forgetpass }) {
			View page = button == 0 ? openLoginFromMenu(main) : openFromLogin(main, button);
			// screen() lays the window out at 720x1280, so each page must span the full width and
			// exactly the content area's height.
			screen(main);
			assertEquals(720, page.getWidth());
			assertEquals(area.getHeight(), page.getHeight());
		}
	}

	@Test
	public void registerChecksEachFieldThenRegisters() throws Exception {
		MainActivity main = launchToMain();
		View register = openFromLogin(main, R.id.login_register_btn);
		type(register, R.id.login_username_input, "13900000009");
		type(register, R.id.login_nick_input, "表友小李呀");
		type(register, R.id.login_pass_input, "secret9");
		type(register, R.id.login_pass_input_sure, "secret9");
		register.findViewById(R.id.register_btn).performClick();
		// No code has been requested yet, so even with valid other fields the code check fails.
		assertEquals("验证码不正确哦", ShadowToast.getTextOfLatestToast());
		type(register, R.id.login_username_input, "1234");
		register.findViewById(R.id.registe_get_code).performClick();
		assertEquals("手机无效", ShadowToast.getTextOfLatestToast());
		type(register, R.id.login_username_input, "13900000009");
		register.findViewById(R.id.registe_get_code).performClick();
		// The label turns into a countdown only after the code request succeeds on a worker
		// thread, hence the wait.
		waitUntil("countdown", () -> text(register, R.id.registe_get_code).equals("59s 后重新获取"));

		// Each row is nickname, password, confirmation, code, and each row has exactly one fault,
		// so the toasts show the check order: nickname length (under three characters), password
		// length (5 is too short), mismatch, then the code "000000".
		String[][] cases = { { "abc", "secret9", "secret9", "" }, { "表友小李呀", "12345", "12345", "" },
				{ "表友小李呀", "secret9", "secret8", "" }, { "表友小李呀", "secret9", "secret9", "000000" } };
		String[] toasts = { "请输入三字以上昵称哦", "请输入6-18位密码", "两次密码不一致哦", "验证码不正确哦" };
		for (int i = 0; i < cases.length; i++) {
			type(register, R.id.login_nick_input, cases[i][0]);
			type(register, R.id.login_pass_input, cases[i][1]);
			type(register, R.id.login_pass_input_sure, cases[i][2]);
			type(register, R.id.login_code_input, cases[i][3]);
			register.findViewById(R.id.register_btn).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		String codeRequest = server.getRequests().stream().filter(r -> r.contains("get_code")).findFirst().get();
		assertTrue(codeRequest.endsWith("mobile=13900000009&type=0"));
		// sentCode gives the code the server issued for that mobile, which is the one value that
		// passes the code check.
		type(register, R.id.login_code_input, server.sentCode("13900000009"));
		register.findViewById(R.id.register_btn).performClick();
		waitForToast("注册成功");
		assertTrue(server.getRequests().stream().anyMatch(r -> r.contains("register.do?mobile=13900000009") && r.endsWith("&code=" + server.sentCode("13900000009"))));
		// A direct login through the handler proves the new account exists, after which
		// GlobalData.userInfo holds the registered nickname.
		assertTrue(new SettingHttpHandler().login("13900000009", "secret9").flag);
		assertEquals("表友小李呀", GlobalData.userInfo.getNick());
	}

	@Test
	public void forgotPasswordResetsWithCodeAndClosesDialog() throws Exception {
		MainActivity main = launchToMain();
		View forget = openFromLogin(main, R.id.login_forgetpass);
		type(forget, R.id.login_username_input, "13800000002");
		forget.findViewById(R.id.registe_get_code).performClick();
		waitUntil("countdown", () -> text(forget, R.id.registe_get_code).equals("59s 后重新获取"));
		// Here the code is checked before the password length: row one has valid passwords and
		// only a wrong code.
		String[][] cases = { { "000000", "newpass1", "newpass1" }, { server.sentCode("13800000002"), "12345", "12345" },
				{ server.sentCode("13800000002"), "newpass1", "newpass2" } };
		String[] toasts = { "验证码不正确哦", "请输入6-18位密码", "两次密码不一致哦" };
		for (int i = 0; i < cases.length; i++) {
			type(forget, R.id.login_code_input, cases[i][0]);
			type(forget, R.id.login_pass_input, cases[i][1]);
			type(forget, R.id.login_pass_input_sure, cases[i][2]);
			forget.findViewById(R.id.forget_pass).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		type(forget, R.id.login_code_input, server.sentCode("13800000002"));
		// login_pass_input still holds "newpass1" from the last row, so only the confirmation
		// needs correcting.
		type(forget, R.id.login_pass_input_sure, "newpass1");
		forget.findViewById(R.id.forget_pass).performClick();
		// A dialog stays open while the reset request runs and must be closed once the success
		// toast appears.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitForToast("密码修改成功");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(server.getRequests().stream().anyMatch(r -> r.contains("reset_pwd.do?mobile=13800000002") && r.endsWith("&code=" + server.sentCode("13800000002"))));
		assertTrue(new SettingHttpHandler().login("13800000002", "newpass1").flag);
	}

	@Test
	public void logoutFromMenuTellsServerAndBlanksPassword() throws Exception {
		prefs().edit().putString("mobile", "13800000001").putString("password", "secret123").commit();
		MainActivity main = launchToMain();
		waitForToast("自动登录成功");
		// While logged in, the same menu entry that opened the login page now logs out.
		main.findViewById(R.id.login_layout).performClick();
		waitForToast("退出成功");
		assertNull(GlobalData.userInfo);
		assertEquals("未登录", text(main.findViewById(R.id.left_content_id), R.id.login_info_user));
		assertEquals("", prefs().getString("password", "unset"));
		assertTrue(server.getRequests().contains("/api/login!loginOut.do?user_no=U1001"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void reLoginPromptOpensLoginPage() {
		launchToMain();
		MainActivity.reLogin("登录已过期，请重新登录");
		// reLogin is static and shows the passed message in info_detail; sure_btn closes the
		// prompt and switches to the login page.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登录已过期，请重新登录", text(prompt.getWindow().getDecorView(), R.id.info_detail));
		prompt.findViewById(R.id.sure_btn).performClick();
		assertFalse(prompt.isShowing());
		assertTrue(shown() instanceof LoginFragment);
	}

	@Test
	public void aboutAndUserAgreementPagesLoadTheirAddresses() {
		MainActivity main = launchToMain();
		ListView menu = (ListView) main.findViewById(R.id.listview_left_category);
		menu.performItemClick(menu.getChildAt(5), 5, 5);
		View about = shown().getView();
		assertEquals("关于云表", text(about, R.id.top_title));
		assertEquals("http://api.shop.example/html/about.html", shadowOf((WebView) about.findViewById(R.id.share_webview)).getLastLoadedUrl());

		openFromLogin(main, R.id.login_register_btn).findViewById(R.id.register_user_law).performClick();
		View law = shown().getView();
		assertEquals("用户协议", text(law, R.id.top_title));
		assertEquals("http://api.shop.example/html/user_deals.html", shadowOf((WebView) law.findViewById(R.id.share_webview)).getLastLoadedUrl());
	}

	@Test
	public void serverRefusalsReachTheUser() throws Exception {
		// The server rejects the saved password, so auto-login fails and userInfo stays null.
		prefs().edit().putString("mobile", "13800000001").putString("password", "oldpass1").commit();
		MainActivity main = launchToMain();
		waitForToast("自动登录失败");
		assertNull(GlobalData.userInfo);
		View register = openFromLogin(main, R.id.login_register_btn);
		type(register, R.id.login_username_input, "13800000001");
		register.findViewById(R.id.registe_get_code).performClick();
		waitForToast("该手机号已注册");
		// After the refusal the button keeps its initial label instead of starting a countdown.
		assertEquals("获取验证码", text(register, R.id.registe_get_code));
	}
}
