/*
 * Robolectric job tests that drive the address screens through their views: the address book list,
 * the NewAddTheAddress form, and the address picker dialog on order confirm. Each test logs in
 * through LoggedIn, launches activities on the shared host from JobTest, clicks views, and polls
 * host.runUntil with a timeout until the backend's answer shows on screen. The helpers row and
 * text find list rows by flattening their visible text, and isDefault reads which drawable the
 * select mark was made from. CursorOf wraps a MatrixCursor so the shadowed content resolver can
 * answer the contact pick.
 */
package com.dalrerio.app.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.testing.AppHost;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.LoggedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The address book ("收货地址"): add, edit, set the default, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobTest extends JobTest {

    @Test
    public void addEditDefaultAndDeleteAnAddress() {
        LoggedIn.as(host, "13800000002", LoggedIn.PASSWORD);
        Activity book = host.launch(new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class));
        ListView list = book.findViewById(R.id.ptrlistview_address);

        add(host, "王五", "13911112222", "民族大道1号");
        // The view tree dump is the assertion message, so a timed-out wait prints what was on
        // screen.
        assertTrue(host.viewTree(), host.runUntil(() -> row(list, "王五") != null, 10_000));
        add(host, "赵六", "13933334444", "友爱路2号");
        assertTrue(host.runUntil(() -> row(list, "赵六") != null, 10_000));
        // the first address is the default
        assertTrue(isDefault(row(list, "王五")));
        assertTrue(!isDefault(row(list, "赵六")));

        // edit: the form comes filled in; the list shows the change
        row(list, "赵六").findViewById(R.id.tv_ed).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof NewAddTheAddress, 5_000));
        Activity form = host.top();
        assertEquals("13933334444", ((EditText) form.findViewById(R.id.ed_phone)).getText().toString());
        assertEquals("友爱路2号", ((EditText) form.findViewById(R.id.et_detail)).getText().toString());
        ((EditText) form.findViewById(R.id.et_name)).setText("赵七");
        // The title bar's right-hand button is the form's save in every test here.
        form.findViewById(R.id.view_simple_title_lin_right).performClick();
        // The wait needs both conditions: the book back on top shows the form finished, and the
        // new name shows the list reloaded. The detail is then checked to confirm that the fields
        // left untouched kept their values.
        assertTrue(host.runUntil(() -> host.top() == book && row(list, "赵七") != null, 10_000));
        // text joins the row's texts with '|', so the check uses contains rather than equals.
        assertTrue(text(row(list, "赵七")).contains("友爱路2号"));

        // set the default
        row(list, "赵七").findViewById(R.id.img_select_address).performClick();
        // Both marks are checked in one wait, so a list that updated only the new default's row
        // does not pass.
        assertTrue(host.runUntil(() -> row(list, "赵七") != null && isDefault(row(list, "赵七"))
                && !isDefault(row(list, "王五")), 10_000));

        // delete the default, after confirming: the book makes the first one left the default
        row(list, "赵七").findViewById(R.id.tv_delete).performClick();
        // Delete asks first through a dialog, and tvBtnRight is its confirming button. The latest
        // dialog is the one this click just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBtnRight).performClick();
        // Exactly one row must remain, and it must now carry the default mark.
        assertTrue(host.runUntil(() -> row(list, "赵七") == null && list.getChildCount() == 1
                && isDefault(row(list, "王五")), 10_000));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFormRefusesMissingFieldsTakesNameAndPhoneFromAContactAndTipsTheDetail() {
        LoggedIn.as(host, "13800000002", LoggedIn.PASSWORD);
        // The extras open the form directly in add mode, without going through the book.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewAddTheAddress.class)
                .putExtra("from", "app").putExtra("opra", "add");
        Activity form = host.launch(intent);
        View save = form.findViewById(R.id.view_simple_title_lin_right);
        // On an empty form the name is checked before the phone, so each save reports only the
        // first missing field.
        save.performClick();
        assertEquals("请填姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("王五");
        save.performClick();
        assertEquals("请填电话", ShadowToast.getTextOfLatestToast());

        // the contacts app answers the pick with a contact whose number has spaces
        Uri contact = Uri.parse("content://com.android.contacts/data/phones/7");
        // The cursor holds just the two columns the form fills from: display name and number.
        MatrixCursor row = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
        row.addRow(new Object[]{"钱十", "139 1111 3333"});
        // The cursor is bound to this exact uri, which the pick result carries back as its data.
        shadowOf(form.getContentResolver()).setCursor(contact, new CursorOf(row));
        form.findViewById(R.id.ll_contact).performClick();
        // The pick's request code is fed back with RESULT_OK and the contact uri, as the contacts
        // app would answer.
        IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(form).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals("钱十", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        // "139 1111 3333" arrives as "13911113333": the spaces are dropped before the number is
        // put in the field.
        assertEquals("13911113333", ((EditText) form.findViewById(R.id.ed_phone)).getText().toString());
        save.performClick();
        // With name and phone filled, the detail is the only field left missing.
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        host.run(500);
        // Half a second later the form is still on top and not finishing, so a refused save does
        // not close it.
        assertTrue(host.top() == form && !form.isFinishing());

        // typing the detail lists the map service's places in the city; picking one fills it in
        EditText detail = form.findViewById(R.id.et_detail);
        detail.requestFocus();
        detail.setText("民族");
        // The popup is taken from the application shadow's latest popup, and it must be showing,
        // not just created.
        assertTrue(host.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 10_000));
        PopupWindow tips = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = tips.getContentView().findViewById(R.id.lv);
        // The tip rows arrive asynchronously; the test waits for exactly two.
        assertTrue(host.runUntil(() -> rows.getChildCount() == 2, 5_000));
        // Each tip row has two text children, each followed by '|': the place name, then its
        // district.
        assertEquals("民族广场|广西壮族自治区南宁市青秀区|", text(rows.getChildAt(0)));
        assertEquals("南宁国际会展中心|广西壮族自治区南宁市青秀区|", text(rows.getChildAt(1)));
        // Clicking position 0 fills the detail with only the place name and closes the popup.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        host.run(500);
        assertEquals("民族广场", detail.getText().toString());
        assertTrue(!tips.isShowing());
    }

    /** Order confirm without a saved address: its picker asks for one, adds one, and applies it. */
    @Test
    public void theOrderPickerAddsAnAddressAndAppliesIt() {
        LoggedIn.asFirstUser(host);
        // is_activity equal to the goods id opens the detail the way the goods lists do.
        Activity goods = host.launch(new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("goods_id", "101").putExtra("is_activity", "101"));
        // Buy now is clicked only after the goods name has loaded.
        host.runUntil(() -> ((TextView) goods.findViewById(R.id.tv_goods_name)).length() > 0, 10_000);
        goods.findViewById(R.id.tv_buyNow).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof OrderConfirmActivity, 10_000));
        Activity order = host.top();
        // The dialog counts as ready only when its address list exists and its window is attached,
        // so later clicks land on a shown dialog.
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_address_item) != null
                && ShadowDialog.getLatestDialog().getWindow().getDecorView().isAttachedToWindow(), 10_000));
        Dialog picker = ShadowDialog.getLatestDialog();

        // Confirming with no address chosen is refused with a toast, and the picker stays open.
        picker.findViewById(R.id.tv_select_sure).performClick();
        assertEquals("需要先选择或添加收货地址", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isShowing());
        host.run(100); // ButterKnife takes one click per idle

        // Adding an address from the picker opens the same form that the book uses.
        picker.findViewById(R.id.rl_add_address).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof NewAddTheAddress, 5_000));
        Activity form = host.top();
        ((EditText) form.findViewById(R.id.et_name)).setText("孙八");
        ((EditText) form.findViewById(R.id.ed_phone)).setText("13955556666");
        ((EditText) form.findViewById(R.id.et_detail)).setText("东葛路3号");
        form.findViewById(R.id.view_simple_title_lin_right).performClick();
        ListView addresses = picker.findViewById(R.id.lv_address_item);
        // Back on order confirm, the picker's own list must show the new address before it is
        // confirmed.
        assertTrue(host.runUntil(() -> host.top() == order && row(addresses, "孙八") != null, 10_000));

        picker.findViewById(R.id.tv_select_sure).performClick();
        assertTrue(host.runUntil(() -> !picker.isShowing(), 5_000));
        // The order shows name and phone on one line. The address line is 南宁市 followed by the
        // detail typed in the form.
        assertEquals("姓名: 孙八  电话: 13955556666", ((TextView) order.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("南宁市东葛路3号", ((TextView) order.findViewById(R.id.tv_user_address)).getText().toString());
    }

    /**
     * Starts from the book on top, fills the three fields, saves, and returns once the book is on
     * top again. Callers still wait for the row, because the list can reload after that.
     */
    private static void add(AppHost host, String name, String phone, String detail) {
        Activity book = host.top();
        book.findViewById(R.id.ll_add_address).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof NewAddTheAddress, 5_000));
        Activity form = host.top();
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.ed_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_detail)).setText(detail);
        form.findViewById(R.id.view_simple_title_lin_right).performClick();
        assertTrue(host.runUntil(() -> host.top() == book, 10_000));
    }

    /** A contacts provider's answer: Robolectric's resolver hands out only its own fake cursors. */
    static final class CursorOf extends BaseCursor {
        /**
         * Only moveToFirst, getString and close are forwarded to the rows; every other cursor call
         * keeps BaseCursor's behaviour.
         */
        private final MatrixCursor rows;

        CursorOf(MatrixCursor rows) {
            this.rows = rows;
        }

        @Override
        public boolean moveToFirst() {
            return rows.moveToFirst();
        }

        @Override
        public String getString(int column) {
            return rows.getString(column);
        }

        @Override
        public void close() {
            rows.close();
        }
    }

    private static boolean isDefault(View row) {
        ImageView mark = row.findViewById(R.id.img_select_address);
        // A row is the default when its mark's drawable was created from cart_select, whatever
        // else the row shows.
        return shadowOf(mark.getDrawable()).getCreatedFromResId() == R.mipmap.cart_select;
    }

    /** The row of the list that shows that text, or null. */
    static View row(ListView list, String text) {
        // Only rows currently laid out are searched, so a row scrolled out of the ListView gives
        // null. Matching uses contains, so the first row whose text includes the given text wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static String text(View view) {
        // A TextView gives its text; a ViewGroup gives each child's text followed by '|',
        // recursively; any other view gives "". For example, TextViews "王五" and "民族大道1号" give
        // "王五|民族大道1号|".
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i))).append('|');
            }
        }
        return out.toString();
    }
}
