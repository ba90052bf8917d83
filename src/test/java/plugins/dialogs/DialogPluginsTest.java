/*
 * Drives the dialog plugins that a page opens through the Cordova bridge, and fills the dialogs in
 * as a user would. The field wv holds the current page's WebView, set by tabPage or signUpPage,
 * and every helper goes through it: exec makes the plugin call and returns the newest dialog,
 * fill, click and choose act on dialog views, and answer and tip wait for the callback script or
 * the toast. Some tests depend on state that lasts between calls, such as a repeat sign-up or vote
 * being refused and points running out after two exchanges.
 */
package plugins.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.eldemex.app.AppTestSupport;
import com.eldemex.app.R;
import com.eldemex.app.ui.common.dialog.LoadingDialog;
import com.eldemex.app.ui.common.dialog.NoticeDialog;
import com.eldemex.app.ui.main.MainActivity;
import com.eldemex.app.ui.main.fragment.TabPagesTest;
import com.eldemex.app.ui.tennisweb.TennisActivity;

import java.util.Arrays;
import java.util.Locale;

import org.apache.cordova.AndroidWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 页面经插件打开的原生对话框：报名、投票、兑换、约球留言、约达人、须知/选项/加载 */
@RunWith(RobolectricTestRunner.class)
public class DialogPluginsTest {

	/**
	 * An identity number the form checks accept, reused for forms 4 and 5 and for the repeat
	 * sign-up.
	 */
	static final String ID = "11010519491231002X";
	/**
	 * Must be set by tabPage or signUpPage before exec or answer is used.
	 */
	AndroidWebView wv;

	@Before
	public void setUp() {
		AppTestSupport.login();
	}

	/** 调用对话框的页面：标签 tag 里的 alias 页面（click 不为 0 时先点它翻到那页） */
	void tabPage(String tag, int click, String alias) {
		MainActivity m = TabPagesTest.tab(tag);
		// click 0 means the page is reached without pressing anything on the tab.
		if (click != 0) {
			m.findViewById(click).performClick();
		}
		wv = TabPagesTest.webView(m, alias);
	}

	/** 参赛标签的报名列表点第一项打开的报名页 */
	void signUpPage() {
		wv = Robolectric.buildActivity(TennisActivity.class, TabPagesTest.signUpIntent(TabPagesTest.tab("join"), 0))
				.setup().get().getWebView();
	}

	/** 像页面一样调用插件，返回它打开的对话框 */
	Dialog exec(String service, String action, String cb, String args) {
		wv.getPluginManager().exec(service, action, cb, args);
		// getLatestDialog returns the most recently shown dialog, so an action that shows no
		// dialog returns an earlier one.
		return ShadowDialog.getLatestDialog();
	}

	static void fill(Dialog d, int id, String text) {
		((EditText) d.findViewById(id)).setText(text);
	}

	/**
	 * Returns the newest dialog after the click, so click(click(d, R.id.sexy), ...) acts on the
	 * picker the inner click opened, or on d again if nothing opened.
	 */
	static Dialog click(Dialog d, int id) {
		d.findViewById(id).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Both position and id are given as pos.
	 */
	static void choose(Dialog d, int listId, int pos) {
		((ListView) d.findViewById(listId)).performItemClick(null, pos, pos);
	}

	/** 等页面收到回调 cb 的回答 */
	String answer(String cb) {
		// String.valueOf turns a missing script into "null" so the wait keeps polling; matching
		// the id in single quotes picks out this callback's answer.
		AppTestSupport.waitFor(() -> String.valueOf(shadowOf(wv).getLastEvaluatedJavascript()).contains("'" + cb + "'"));
		return shadowOf(wv).getLastEvaluatedJavascript();
	}

	static void tip(String expected) {
		AppTestSupport.waitFor(() -> expected.equals(AppTestSupport.lastTip()));
	}

	@Test
	public void signUpFormsOneToFive() {
		signUpPage();
		// Form type 1 needs height, weight and school before it submits.
		Dialog d = exec("DialogSignUpPlugin", "showDialog", "s1", "[\"signUpType1\"]");
		fill(d, R.id.height, "180");
		fill(d, R.id.weight, "70");
		fill(d, R.id.school, "北京大学");
		click(d, R.id.btn_vote);
		// A successful sign-up answers status 1 with "success" as data and also shows a tip.
		assertTrue(answer("s1").contains("'s1',true,1,[\"success\"]"));
		tip("恭喜您报名成功！");

		d = exec("DialogSignUpPlugin", "showDialog", "s2", "[\"signUpType2\"]");
		fill(d, R.id.name, "小明");
		// The sex field opens a list picker; choosing row 1 must fill in 女.
		choose(click(d, R.id.sexy), R.id.listView, 1);
		// The birth field opens a date picker; confirming its default fills in a yyyy-MM-dd date.
		click(click(d, R.id.birth), R.id.btn_commit);
		assertEquals("女", ((TextView) d.findViewById(R.id.sexy)).getText().toString());
		assertTrue(((TextView) d.findViewById(R.id.birth)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));
		fill(d, R.id.pname, "张三");
		fill(d, R.id.pmobile, "13800138000");
		fill(d, R.id.pemail, "a@b.cn");
		click(d, R.id.btn_vote);
		assertTrue(answer("s2").contains("[\"success\"]"));
		tip("恭喜您报名成功！");

		d = exec("DialogSignUpPlugin", "showDialog", "s3", "[\"signUpType3\"]");
		choose(click(d, R.id.year), R.id.listView, 2);
		click(d, R.id.btn_vote);
		assertTrue(answer("s3").contains("[\"success\"]"));
		tip("恭喜您报名成功！");

		d = exec("DialogSignUpPlugin", "showDialog", "s4", "[\"signUpType4\"]");
		fill(d, R.id.school, "北京大学");
		fill(d, R.id.id, ID);
		click(d, R.id.btn_vote);
		assertTrue(answer("s4").contains("[\"success\"]"));
		tip("恭喜您报名成功！");

		d = exec("DialogSignUpPlugin", "showDialog", "s5", "[\"signUpType5\"]");
		fill(d, R.id.id, ID);
		click(d, R.id.btn_vote);
		assertTrue(answer("s5").contains("[\"success\"]"));
		tip("恭喜您报名成功！");

		// 同一项目再报名：服务器拒绝，提示其原因
		d = exec("DialogSignUpPlugin", "showDialog", "s6", "[\"signUpType5\"]");
		// A second type 5 sign-up still answers with status 1, but with "failed" as data, and the
		// server's reason as the tip.
		fill(d, R.id.id, ID);
		click(d, R.id.btn_vote);
		assertTrue(answer("s6").contains("'s6',true,1,[\"failed\"]"));
		tip("您已报名，请勿重复报名");
	}

	@Test
	public void signUpChecksRefuseBadInput() {
		signUpPage();
		Dialog d = exec("DialogSignUpPlugin", "showDialog", "c1", "[\"signUpType1\"]");
		// An empty submit must stop at the first missing field and report it as a tip.
		click(d, R.id.btn_vote);
		tip("身高不能为空！");
		d = exec("DialogSignUpPlugin", "showDialog", "c2", "[\"signUpType2\"]");
		click(d, R.id.btn_vote);
		tip("姓名不能为空！");
		fill(d, R.id.name, "小明");
		// sex and birth are set as text directly, skipping their pickers, so the guardian mobile
		// is the first field still missing.
		fill(d, R.id.sexy, "男");
		fill(d, R.id.birth, "2010-01-01");
		fill(d, R.id.pname, "张三");
		click(d, R.id.btn_vote);
		tip("监护人手机号不能为空！");
		d = exec("DialogSignUpPlugin", "showDialog", "c3", "[\"signUpType3\"]");
		click(d, R.id.btn_vote);
		tip("球龄不能为空！");
		d = exec("DialogSignUpPlugin", "showDialog", "c4", "[\"signUpType4\"]");
		fill(d, R.id.school, "北京大学");
		// The same digits as ID except the final character, which must be rejected by the
		// check-code test.
		fill(d, R.id.id, "110105194912310021");
		click(d, R.id.btn_vote);
		tip("身份证校验码无效，不是合法的身份证号码");
		d = exec("DialogSignUpPlugin", "showDialog", "c5", "[\"signUpType5\"]");
		click(d, R.id.btn_vote);
		// An empty ID fails the length rule of 15 or 18 digits.
		tip("身份证号码长度应该为15位或18位");
		assertTrue(d.isShowing());
		// Refused input never answers the page, so no JavaScript has been evaluated on this
		// WebView during the whole test.
		assertEquals(null, shadowOf(wv).getLastEvaluatedJavascript());
	}

	@Test
	public void votesOnce() {
		tabPage("join", R.id.tv_vote, "i_want_to_voto");
		// hasVoted is false in the arguments, so the dialog allows a vote; the refusal of the
		// second vote comes from the server.
		String args = "[{\"title\":\"你最喜欢的网球明星\",\"voteId\":\"1\",\"hasVoted\":false,"
				+ "\"list\":[{\"option\":\"1\",\"voteNum\":0},{\"option\":\"2\",\"voteNum\":3}]}]";
		Dialog d = exec("DialogVotePlugin", "showDialog", "v1", args);
		click(d, R.id.btn_vote);
		// Submitting before a row is chosen only shows a tip.
		tip("您还未选择哦~");
		choose(d, R.id.lv_vote, 1);
		click(d, R.id.btn_vote);
		assertTrue(answer("v1").contains("'v1',true,1,[]"));
		tip("投票成功");

		d = exec("DialogVotePlugin", "showDialog", "v2", args);
		choose(d, R.id.lv_vote, 0);
		click(d, R.id.btn_vote);
		// Unlike a repeat sign-up, a refused vote answers with failure and status 9.
		assertTrue(answer("v2").contains("'v2',false,9,[\"failed\"]"));
		tip("您已投过票了");
	}

	@Test
	public void exchangeSpendsPoints() {
		tabPage("integral", 0, "pointsshop");
		String args = "[{\"id\":\"1\",\"resourceId\":\"1\",\"content\":\"网球一筒\"}]";
		// 100 分，每次 50 分：两次成功，第三次积分不足
		for (String cb : new String[] { "e1", "e2" }) {
			Dialog d = exec("DialogExchangePlugin", "showDialog", cb, args);
			assertEquals("网球一筒", ((TextView) d.findViewById(R.id.content)).getText().toString());
			click(d, R.id.btn_commit);
			assertTrue(answer(cb).contains("'" + cb + "',true,1,[]"));
			tip("兑换成功！");
		}
		// The third exchange must fail with status 9 and the 积分不足 tip.
		click(exec("DialogExchangePlugin", "showDialog", "e3", args), R.id.btn_commit);
		assertTrue(answer("e3").contains("'e3',false,9,[\"failed\"]"));
		tip("积分不足");
	}

	@Test
	public void sendsInviteMessage() {
		tabPage("reservation", 0, "appointment");
		Dialog d = exec("DialogMsgPlugin", "showDialog", "m1", "[\"1\"]");
		// With nothing chosen no new dialog opens, so the outer click presses the same commit
		// button again; the tip must still appear.
		click(click(d, R.id.btn_commit), R.id.btn_commit);
		tip("您还未选择");
		choose(d, R.id.lv_msg, 2);
		// With a row chosen, commit opens the 约球须知 notice, and the message is sent only after that
		// notice is confirmed.
		Dialog notice = click(d, R.id.btn_commit);
		assertEquals("约球须知", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
		click(notice, R.id.btn_commit);
		assertTrue(answer("m1").contains("'m1',true,1,[]"));
		tip("您的约球已通过手机短信成功发送");
	}

	@Test
	public void booksMaster() {
		Address address = new Address(Locale.CHINA);
		address.setLocality("杭州市");
		address.setSubLocality("西湖区");
		// The geocoder is set up before the page opens so the LBS button can turn the simulated
		// fix into this address.
		shadowOf(LocationManagerProxy.getGeocoder(RuntimeEnvironment.getApplication())).setFromLocation(Arrays.asList(address));
		LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		// The network provider is enabled and given a fix so that a location request can be
		// answered.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.26);
		fix.setLongitude(120.13);
		shadowOf(lm).simulateLocation(fix);
		// tv_talent switches the reservation tab to the page that opens this dialog.
		tabPage("reservation", R.id.tv_talent, "Master_appointment");

		Dialog d = exec("DialogOrderPlugin", "showDialog", "o1", "[\"1\",\"网球达人\"]");
		// The second argument is inserted into the dialog title.
		assertEquals("您向达人“网球达人”约球", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
		// Each submit stops at the next empty field in order: time, length, place, then message.
		click(d, R.id.btn_commit);
		tip("请选择约球时间");
		// The date field opens a picker; confirming its default fills in date and time as
		// yyyy-MM-dd HH:mm.
		click(click(d, R.id.et_date), R.id.btn_commit);
		assertTrue(((TextView) d.findViewById(R.id.et_date)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		click(d, R.id.btn_commit);
		tip("请填写约球时长");
		fill(d, R.id.timeLength, "2");
		click(d, R.id.btn_commit);
		tip("请填写约球地点");
		click(d, R.id.btn_lbs);
		// The address is filled asynchronously from the location lookup, using the sub-locality
		// 西湖区.
		AppTestSupport.waitFor(() -> "西湖区".equals(((TextView) d.findViewById(R.id.et_address)).getText().toString()));
		click(d, R.id.btn_commit);
		tip("请填写对他说的话");
		fill(d, R.id.talk, "周末打一场");
		click(d, R.id.btn_commit);
		assertTrue(answer("o1").contains("'o1',true,1,[]"));
		tip("约球已提交，请等待客服联系您");
	}

	@Test
	public void noticeOptionsAndLoading() {
		// 没有页面调用这三个，用应用打开的任一页面
		tabPage("reservation", 0, "appointment");
		Dialog d = exec("DialogNoticePlugin", "showRegisterDialog", "n1", "[]");
		assertTrue(d instanceof NoticeDialog && d.isShowing());
		// The register notice answers the page right away with an empty success, while the dialog
		// stays open.
		assertTrue(answer("n1").contains("'n1',true,1,[]"));

		// The arguments are a title and the list of options to show.
		d = exec("DialogOptionPlugin", "showOption", "p1", "[\"性别\",[\"男\",\"女\"]]");
		assertEquals("性别", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
		choose(d, R.id.listView, 1);
		// Choosing row 1 answers with the chosen text and closes the dialog.
		assertTrue(answer("p1").contains("'p1',true,1,[\"女\"]"));
		assertFalse(d.isShowing());

		Dialog loading = exec("DialogPlugin", "showLoading", "l1", "[]");
		assertTrue(loading instanceof LoadingDialog && loading.isShowing());
		// 两个请求重叠：再显示一次，隐藏一次后不留加载框
		exec("DialogPlugin", "showLoading", "l2", "[]");
		wv.getPluginManager().exec("DialogPlugin", "hideLoading", "l3", "[]");
		// The wait checks both the first loading dialog and the newest one, since the second show
		// may have opened a separate dialog.
		AppTestSupport.waitFor(() -> !loading.isShowing() && !ShadowDialog.getLatestDialog().isShowing());
	}
}
