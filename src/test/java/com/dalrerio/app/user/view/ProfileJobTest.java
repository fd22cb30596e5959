/*
 * Walks the profile screens: reading and changing nickname and sex, the QR code, real-name checks
 * and the avatar upload. Changes made on NicknameActivity and SexActivity must show on the profile
 * at once and again in a newly opened profile, which shows they reached the backend. The avatar
 * tests play the gallery, camera and crop apps themselves: they read the intents the profile
 * started, write the image files those intents name and deliver results with callOnActivityResult.
 * The crop step and the final check are shared by both avatar tests through cropsAndUploads.
 */
package com.dalrerio.app.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.main.MainActivity;
import com.dalrerio.app.user.testing.AppHost;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.LoggedIn;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile ("个人信息"): nickname, sex, QR code, real name and avatar upload. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest extends JobTest {

    @Test
    public void changesNicknameAndSexAndTheBackendKeepsThem() {
        LoggedIn.as(host, "13800000002", LoggedIn.PASSWORD);
        Activity main = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(200);
        main.findViewById(R.id.main_me_layout).performClick();
        // The tab shows the user's name once their data has arrived, which the avatar click relies
        // on.
        assertTrue(host.runUntil(() -> "李四".equals(text(main, R.id.tv_my_name)), 10_000));
        main.findViewById(R.id.ciw_personal).performClick(); // the avatar opens the profile
        assertTrue(host.runUntil(() -> host.top() instanceof MyinformationActivity, 5_000));
        Activity info = host.top();
        // Name and sex are read from the backend, so both are awaited together.
        assertTrue(host.runUntil(() -> "李四".equals(text(info, R.id.tv_discount)) && "女".equals(text(info, R.id.tv_sex)), 10_000));
        assertEquals("13800000002", text(info, R.id.tv_phone));

        info.findViewById(R.id.rl_name).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof NicknameActivity, 5_000));
        Activity nickname = host.top();
        assertEquals("李四", ((EditText) nickname.findViewById(R.id.et_name)).getText().toString());
        ((EditText) nickname.findViewById(R.id.et_name)).setText("  快乐的李四 ");
        // The surrounding spaces must be dropped: "  快乐的李四 " comes back on the profile as "快乐的李四".
        nickname.findViewById(R.id.view_simple_title_lin_right).performClick();
        assertTrue(host.runUntil(() -> host.top() == info && "快乐的李四".equals(text(info, R.id.tv_discount)), 10_000));

        info.findViewById(R.id.rl_sex).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof SexActivity, 5_000));
        Activity sex = host.top();
        sex.findViewById(R.id.manLayout).performClick();
        sex.findViewById(R.id.view_simple_title_lin_right).performClick();
        // The sex screen saves on the title's right button, and the profile updates as it returns.
        assertTrue(host.runUntil(() -> host.top() == info && "男".equals(text(info, R.id.tv_sex)), 10_000));

        // my QR code, whose address the profile got from the backend
        info.findViewById(R.id.rl_my_binary_code).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof QRCodeActivity, 5_000));
        ImageView qr = host.top().findViewById(R.id.create_qr_iv);
        // The QR image is generated after its address arrives, so it is awaited rather than
        // checked at once.
        assertTrue(host.runUntil(() -> qr.getDrawable() != null, 10_000));
        host.top().finish();

        // back on "我的", and in a fresh profile, both come back from the backend
        assertTrue(host.runUntil(() -> host.top() == info, 5_000));
        // The title's left button leaves the profile and returns to the main screen, which must
        // show the new nickname.
        info.findViewById(R.id.view_simple_title_lin_left).performClick();
        assertTrue(host.runUntil(() -> host.top() == main && "快乐的李四".equals(text(main, R.id.tv_my_name)), 10_000));
        host.run(100);
        main.findViewById(R.id.ciw_personal).performClick(); // the avatar opens the profile
        // A different MyinformationActivity than before, so the sex shown is freshly loaded, not
        // kept from the earlier screen.
        assertTrue(host.runUntil(() -> host.top() instanceof MyinformationActivity && host.top() != info
                && "男".equals(text(host.top(), R.id.tv_sex)), 10_000));
    }

    @Test
    public void refusesAShortNicknameAndABadIdCardNumber() {
        LoggedIn.asFirstUser(host);
        Activity nickname = host.launch(new Intent(RuntimeEnvironment.getApplication(), NicknameActivity.class)
                .putExtra("name", "测试用户").putExtra("title_name", "修改昵称"));
        ((EditText) nickname.findViewById(R.id.et_name)).setText(" 小王 ");
        nickname.findViewById(R.id.view_simple_title_lin_right).performClick();
        // " 小王 " has 4 characters with its spaces but 2 without, so this rejection shows the
        // length is counted without them.
        assertEquals("昵称长度不能小于4", ShadowToast.getTextOfLatestToast());
        host.run(300);
        // A rejected nickname keeps the screen open.
        assertTrue(host.top() == nickname && !nickname.isFinishing());

        Activity realName = host.launch(new Intent(RuntimeEnvironment.getApplication(), RealNameRecordActivity.class));
        ((EditText) realName.findViewById(R.id.et_name)).setText("张三");
        ((EditText) realName.findViewById(R.id.ed_id_code)).setText("45010019900101");
        // A 14-digit number is refused; the 18-digit one below is accepted.
        realName.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        ((EditText) realName.findViewById(R.id.ed_id_code)).setText("450100199001011234");
        realName.findViewById(R.id.btn_submit).performClick();
        assertTrue(host.runUntil(() -> "认证信息已保存".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // After saving, the real-name screen finishes.
        assertTrue(realName.isFinishing() || realName.isDestroyed());
    }

    /** The avatar: picked from the gallery, cropped, shown and sent to the backend as a file. */
    @Test
    public void uploadsAPickedAndCroppedAvatar() throws Exception {
        LoggedIn.asFirstUser(host);
        Activity info = openProfile(host);
        host.run(300);

        File picture = new File(info.getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 x 40 JPEG is enough for the app to decode and pass on to cropping.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the gallery answers the pick
        shadowOf(info).callOnActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Delivers the gallery's answer with request code 2 and a file Uri, then expects the crop
        // to follow.
        cropsAndUploads(info, picture);
    }

    /** The avatar: taken with the camera, which writes where the app asked through the media store. */
    @Test
    public void uploadsATakenAndCroppedAvatar() throws Exception {
        LoggedIn.as(host, "13800000003", LoggedIn.PASSWORD); // 王五, who has no avatar yet
        Activity info = openProfile(host);
        host.run(300);

        info.findViewById(R.id.llimg).performClick();
        ListView items = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
        assertEquals("拍照", items.getAdapter().getItem(0));
        // The first item of the photo-source dialog must read 拍照, and clicking it starts the
        // camera for a result.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);

        // the camera is handed the media store's content Uri of the file the app named, and fills it
        IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        File[] named = info.getExternalCacheDir().listFiles((dir, name) -> name.startsWith("camera_"));
        // The app must have created exactly one camera_ file in the external cache, which stands
        // behind the content Uri.
        assertEquals(1, named.length);
        try (FileOutputStream out = new FileOutputStream(named[0])) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An empty result intent is enough, since the picture is already in the file the app
        // named.
        shadowOf(info).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent());
        cropsAndUploads(info, named[0]);
    }

    /** The crop app writes the square where the app asked; the upload follows and a fresh profile shows it. */
    private void cropsAndUploads(Activity info, File picture) throws Exception {
        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        // The crop is started for a result right after the pick, so it is the next recorded
        // activity.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        // Files.copy without options throws if the target exists, so the crop output must not yet
        // be present.
        java.nio.file.Files.copy(picture.toPath(), new File(output.getPath()).toPath());
        shadowOf(info).callOnActivityResult(crop.requestCode, Activity.RESULT_OK, new Intent());

        // The upload runs after the crop result and reports success with this toast.
        assertTrue(host.runUntil(() -> "头像上传成功！".equals(ShadowToast.getTextOfLatestToast()), 10_000));

        // a fresh profile shows the avatar the backend now has
        info.finish();
        Activity again = openProfile(host);
        ImageView avatar = again.findViewById(R.id.ciw_personal);
        // The new profile must load the avatar from the backend, not from the finished screen.
        assertTrue(host.runUntil(() -> avatar.getDrawable() != null, 10_000));
    }

    private static Activity openProfile(AppHost host) {
        // Opened with type "persion", the value these tests use to reach the profile directly.
        return host.launch(new Intent(RuntimeEnvironment.getApplication(), MyinformationActivity.class)
                .putExtra("type", "persion"));
    }

}
