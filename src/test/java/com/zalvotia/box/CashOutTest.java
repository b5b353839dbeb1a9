/*
 * Runs cash-out flows against the backend as a fresh user. Helpers credit 1.00 yuan through a task
 * and a coin exchange, bind the payment account, and call cashOut and getCashOutList directly
 * through RequestModel via NetworkTest.await. CashActivity and CashRecordActivity are driven
 * through taps. The server's refusals come back as toasts that the assertions read, and the tests
 * treat a null reply as a refusal. backend() runs once per class, before any user or activity is
 * created.
 */
package com.zalvotia.box;

import static com.zalvotia.box.AppTestSupport.backend;
import static com.zalvotia.box.AppTestSupport.click;
import static com.zalvotia.box.AppTestSupport.latestDialog;
import static com.zalvotia.box.AppTestSupport.waitFor;
import static com.zalvotia.box.NetworkTest.await;
import static com.zalvotia.box.TaskCentreTest.row;
import static com.zalvotia.box.TaskCentreTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.common.UserManager;
import com.zalvotia.box.dialog.CommonDialog;
import com.zalvotia.box.model.bean.DataCashOutRecord;
import com.zalvotia.box.model.response.ResponseCashOutRecordList;
import com.zalvotia.box.model.response.ResponseCoinExChange;
import com.zalvotia.box.model.response.ResponseNoData;
import com.zalvotia.box.model.response.ResponseTask;
import com.zalvotia.box.model.response.ResponseUserData;
import com.zalvotia.box.view.activity.CashActivity;
import com.zalvotia.box.view.activity.CashRecordActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Cash-out and its records, logged in, with the server's balance rules. */
@RunWith(RobolectricTestRunner.class)
public class CashOutTest {

    @BeforeClass
    public static void server() {
        // Must come before any activity is built, because it sets the address the app reads.
        backend();
    }

    @Test
    public void cashOutShowsIncomesAndGoodsAndPaysFromTheBalance() {
        TaskCentreTest.newUser("h4-cash");
        earnOneYuan();
        bindAlipay();
        CashActivity cash = Robolectric.buildActivity(CashActivity.class).setup().get();
        RecyclerView goods = cash.findViewById(R.id.rc_goods);
        // Waits for the six goods to arrive from the server before reading the balance labels.
        waitFor("goods", () -> goods.getAdapter().getItemCount() == 6);
        // earnOneYuan is the only credit, so task income shows 1.0 and coin income shows zero
        // coins worth 0.00.
        assertEquals("1.00", text(cash, R.id.tv_balance));
        assertEquals(cash.getString(R.string.cash_task_income, 1.0), text(cash, R.id.tv_task_income));
        assertEquals("0≈0.00", text(cash, R.id.tv_coin_income));
        assertTrue(text(cash, R.id.tv_cash_info).contains("支付宝"));

        // With no goods picked, the tap is refused on the device with a toast, before any request
        // is sent.
        tapCash(cash);
        assertEquals(cash.getString(R.string.cash_choose_goods_tips), ShadowToast.getTextOfLatestToast());
        // The goods at position 1 cost more than the 1.00 balance, so the server refuses; position
        // 0 then succeeds and empties the balance.
        pick(goods, 1);
        tapCash(cash);
        waitFor("refusal", () -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        pick(goods, 0);
        tapCash(cash);
        // Success is seen only when both the dialog and the 0.00 label are present, which keeps
        // the test from reading the screen before the reply has updated it.
        waitFor("success", () -> latestDialog() instanceof CommonDialog && "0.00".equals(text(cash, R.id.tv_balance)));
        // The cached user in UserManager is debited as well.
        assertEquals(0.0, UserManager.getInstance().getUser().getBalance(), 0);
        assertEquals(cash.getString(R.string.title_cashout_dialog),
                ((TextView) latestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
    }

    @Test
    public void recordsEmptyThenPageByPageAndReapplyARefusedOne() {
        TaskCentreTest.newUser("h4-records");
        CashRecordActivity empty = Robolectric.buildActivity(CashRecordActivity.class).setup().get();
        // The empty view appears once the first page comes back with no records.
        waitFor("empty state", () -> empty.findViewById(R.id.tv_empty_msg_one) != null);
        assertEquals(empty.getString(R.string.title_cashout_empty), text(empty, R.id.tv_empty_msg_one));

        earnOneYuan();
        bindAlipay();
        // 21 records are one more than the first page's 20 rows, so a second page has to load.
        for (int i = 0; i < 21; i++) { // each refused record gives the money back for the next one
            assertCompleted(cashOut(1));
            // Status 3 with a reason is the refused state; the list shows it with its reason and
            // an apply-again button.
            backend().reviewCashout(newestRecord().getId(), 3, "账号有误");
        }
        CashRecordActivity records = Robolectric.buildActivity(CashRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.recyclerView);
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 20);
        // Scrolling far past the end triggers loading the next page.
        list.scrollBy(0, 100_000);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 21);

        // Row 0 is the newest record, which is the last one refused.
        View row = row(list, 0);
        assertEquals("账号有误", text(row, R.id.tv_record_reason));
        // Re-applying takes the refunded 1.00 again, so the server then reports status 1 and a
        // zero balance.
        row.findViewById(R.id.btn_apply_again).performClick();
        waitFor("re-applied", () -> latestDialog() instanceof CommonDialog);
        // the screen's row state races with the list reload that showLoading (autoRefresh) starts: check the server
        assertEquals(1, newestRecord().getStatus());
        assertEquals(0.0, NetworkTest.<ResponseUserData>await(cb -> RequestModel.getDefault().getUserInfo(cb))
                .getData().getBalance(), 0);
    }

    @Test
    public void serverRefusesCashOutWithoutAccountOrBalanceAndReapplyOfUnrefused() {
        TaskCentreTest.newUser("h4-cash-rules");
        earnOneYuan();
        // Without a bound account the server refuses, even though the balance is enough.
        assertNull(cashOut(1));
        assertEquals("请先绑定支付宝账号和真实姓名", ShadowToast.getTextOfLatestToast());
        bindAlipay();
        // Goods 2 cost more than the 1.00 balance.
        assertNull(cashOut(2));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertCompleted(cashOut(1));
        long id = newestRecord().getId();
        // The newest record is still pending, not refused, so the server rejects re-applying it:
        // the reply is null and the server's text appears as a toast.
        assertNull(NetworkTest.<ResponseNoData>await(cb -> RequestModel.getDefault().cashOutAgain("id=" + id, cb)));
        assertEquals("该记录不能重新申请", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    /** 100 coins from the newbie task, exchanged into 1.00 yuan of balance. */
    private static void earnOneYuan() {
        assertCompleted(NetworkTest.<ResponseTask>await(cb -> RequestModel.getDefault().doTask("task_id=3&timestamp=1", cb)));
        assertCompleted(NetworkTest.<ResponseCoinExChange>await(cb -> RequestModel.getDefault().coinExchange("timestamp=1", cb)));
    }

    private static void bindAlipay() {
        assertCompleted(NetworkTest.<ResponseNoData>await(cb -> RequestModel.getDefault().updateMemberInfo("alipay_account=a%40example.com&real_name=Li", cb)));
    }

    private static ResponseNoData cashOut(long goodsId) {
        return await(cb -> RequestModel.getDefault().cashOut("pay_type=1&goods_id=" + goodsId + "&timestamp=1", cb));
    }

    private static DataCashOutRecord newestRecord() {
        ResponseCashOutRecordList list = await(cb -> RequestModel.getDefault().getCashOutList(1, 1, cb));
        // Page 1 with size 1 returns only the newest record; get(0) throws when there are none, so
        // call this only after a cash-out.
        return list.getData().getRecords().get(0);
    }

    private static void assertCompleted(Object reply) {
        // The latest toast becomes the failure message, so a refused request reports the server's
        // own text.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), reply != null);
    }

    /** A second tap within half a second is dropped (OnViewClickListener); users are slower. */
    private static void tapCash(Activity cash) {
        // Advancing the looper clock by one second clears the half-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(cash, R.id.btn_cash);
    }

    private static void pick(RecyclerView goods, int position) {
        row(goods, position).performClick();
    }
}
