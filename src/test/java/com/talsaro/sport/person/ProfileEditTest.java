/*
 * Covers the profile editor PersonModifyActivity against the test server: saving text fields, the
 * hobby and hometown pickers, album photo upload, view and delete, refusal of a blank nick, and
 * the weight wheel. Pickers are started from the editor's own recorded intent by startNext, and
 * their answers are fed back with receiveResult. Saved values are then checked in the server's
 * user record rather than on screen. openEditor waits for the photo grid adapter, so every test
 * starts from a loaded page.
 */
package com.talsaro.sport.person;

import static com.talsaro.testing.ProfileSteps.settle;
import static com.talsaro.testing.ProfileSteps.signIn;
import static com.talsaro.testing.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.create.ImageViewPager;
import com.talsaro.testing.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Editing the profile: fields, hobby and hometown pickers, album photos. */
public class ProfileEditTest extends AppTestBase {

    private static PersonModifyActivity openEditor() throws Exception {
        final PersonModifyActivity page = Robolectric.buildActivity(PersonModifyActivity.class).setup().get();
        until(() -> page.photoGrid.getAdapter() != null);
        return page;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Starts the screen the activity asked for, as Android would, and returns it. */
    private static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Comparing the component class name fails early if the click started a different screen
        // than the one expected.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void fieldsHobbyAndHometownAreSaved() throws Exception {
        final int uid = signIn("13900000001", "跑者");
        final PersonModifyActivity page = openEditor();
        assertEquals("跑者", text(page, R.id.person_modify_ed_name));

        ((EditText) page.findViewById(R.id.person_modify_ed_name)).setText("新跑者");
        ((EditText) page.findViewById(R.id.person_modify_signt)).setText("每天五公里");

        page.findViewById(R.id.person_modify_llt_love).performClick();
        final LoveSportActivity love = startNext(page, LoveSportActivity.class);
        until(() -> love.kindAdapter.getCount() > 1);
        // Position 1 is the first kind after the grid's leading entry, hence the wait for more
        // than one item; clicking its layout marks it chosen.
        love.kindAdapter.getView(1, null, love.kindGrid).findViewById(R.id.kinder_llt_layout).performClick();
        love.onNavRightBnClicked();
        // The result carries no data, yet the label updates, so the editor must read the chosen
        // hobby from somewhere other than the returned intent.
        shadowOf(page).receiveResult(new Intent(page, LoveSportActivity.class), Activity.RESULT_OK, null);
        assertEquals("健走", text(page, R.id.person_modify_tx_love));

        // the splash copies the city list into place, behind the licence check that refuses here
        new com.talsaro.sport.person.db.CityDbCopier(page).copyCityDbFromRaw();
        page.findViewById(R.id.person_modify_llt_address).performClick();
        AddressActivity address = startNext(page, AddressActivity.class);
        // Confirming without touching the wheels accepts the default first province and city.
        address.onNavRightBnClicked();
        // The address screen's own result intent is passed on, so the editor receives exactly what
        // AddressActivity returned.
        shadowOf(page).receiveResult(new Intent(page, AddressActivity.class), Activity.RESULT_OK,
                shadowOf(address).getResultIntent());
        assertEquals("北京  北京市", text(page, R.id.person_modify_tx_address));

        page.onNavRightBnClicked();
        // no photo was added: the screen closes three seconds after the save
        until(() -> {
            // The clock is advanced one second per poll so the three-second delayed close can
            // happen.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            return page.isFinishing();
        });
        JSONObject user = server.state().user(uid).info;
        assertEquals("新跑者", user.getString("nick"));
        assertEquals("每天五公里", user.getString("signature"));
        assertEquals("健走", user.getString("love_sports"));
        assertEquals("北京", user.getString("province"));
        assertEquals("北京市", user.getString("city"));
    }

    @Test
    public void albumPhotoIsUploadedViewedAndDeleted() throws Exception {
        final int uid = signIn("13900000002", "相册主人");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30,
                java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picture);

        final PersonModifyActivity page = openEditor();
        // On an empty album, position 0 is the add slot, so this click opens the source choice
        // instead of a viewer.
        page.onItemClick(page.photoGrid, null, 0, 0);       // the empty slot: add a photo
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);   // from the gallery
        Intent gallery = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picked file is added to photoList straight away, before any upload happens.
        assertEquals(1, page.photoList.size());

        page.onNavRightBnClicked();
        // With a photo added, the screen closes without the delayed wait used in the other tests.
        until(() -> page.isFinishing());
        JSONObject album = com.talsaro.testing.ProfileSteps.post("/sport/get_user_photo", "user_id", "" + uid);
        assertEquals(1, album.getJSONArray("info").length());
        String photoId = album.getJSONArray("info").getJSONObject(0).getString("photo_id");
        // The stored file's byte count must match the source file, so the whole picture reached
        // the server.
        assertEquals(picture.length(), server.state().files.get(photoId).length);

        final PersonModifyActivity again = openEditor();
        // The reopened editor loads the album asynchronously, so the wait is needed before
        // position 0 is a real photo.
        until(() -> again.photoList.size() == 1);
        again.onItemClick(again.photoGrid, null, 0, 0);
        ImageViewPager viewer = startNext(again, ImageViewPager.class);
        // The viewer title is position over total, here 1/1.
        assertEquals("1/1", viewer.getTitle().toString());
        viewer.findViewById(R.id.title_right_ib).performClick();
        // The delete asks for confirmation in a SportsDialog; its right button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.sports_dialog_right).performClick();
        until(() -> viewer.isFinishing());
        assertEquals("2", server.lastRequest("/sport/delete_photo").param("status"));
        album = com.talsaro.testing.ProfileSteps.post("/sport/get_user_photo", "user_id", "" + uid);
        assertEquals(0, album.getJSONArray("info").length());
    }

    @Test
    public void emptyNickIsRefusedAndNothingIsSent() throws Exception {
        signIn("13900000003", "空名");
        PersonModifyActivity page = openEditor();
        ((EditText) page.findViewById(R.id.person_modify_ed_name)).setText("  ");
        page.onNavRightBnClicked();
        // Pending work is drained so the missing modify request means none was sent, not that one
        // was still queued.
        settle();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/sport/modify_user_info"));
    }

    @Test
    public void weightTenthsChosenOnTheWheelAreKept() throws Exception {
        int uid = signIn("13900000004", "称重");
        server.state().user(uid).info.put("height", 170).put("weight", 65);
        final PersonModifyActivity page = openEditor();
        // Weight is shown with one decimal place, so a stored 65 reads 65.0kg.
        until(() -> text(page, R.id.person_weight_height_value).equals("170cm 65.0kg"));
        page.findViewById(R.id.vg_user_weight_height).performClick();
        // drag the tenths wheel up by four rows: 0 becomes 4
        View tenths = page.findViewById(R.id.wheel_weight2);
        // One wheel row is its text size plus its spacing in pixels.
        int row = page.getResources().getDimensionPixelSize(R.dimen.wheel_num_text_size)
                + page.getResources().getDimensionPixelSize(R.dimen.wheel_num_text_space);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Pressing at y = 4 rows and lifting at y = 0 drags the tenths wheel up four rows,
            // which turns 65.0 into 65.4 once submitted.
            tenths.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, action == MotionEvent.ACTION_DOWN ? 4 * row : 0, 0));
        }
        page.findViewById(R.id.bn_submit).performClick();
        assertEquals("170cm 65.4kg", text(page, R.id.person_weight_height_value));
    }
}
