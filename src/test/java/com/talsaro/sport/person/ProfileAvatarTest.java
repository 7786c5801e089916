/*
 * Follows the head photo of PersonModifyActivity from the gallery through cropping to the saved
 * profile. The gallery result is answered with a real JPEG, the crop step is faked by copying that
 * file to the output path the app put in the crop intent, and saving uploads the result. The
 * server's stored head_size must then equal the cropped file's byte length, and the nick is sent
 * with the same modify request.
 */
package com.talsaro.sport.person;

import static com.talsaro.testing.ProfileSteps.signIn;
import static com.talsaro.testing.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** The head photo is picked from the gallery, cropped, shown and uploaded on save. */
public class ProfileAvatarTest extends AppTestBase {

    @Test
    public void galleryHeadPhotoIsCroppedShownAndUploaded() throws Exception {
        final int uid = signIn("13900000011", "换头像");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.jpg");
        // A real 60 by 60 JPEG is written so any code that decodes the picked image gets valid
        // data.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(60, 60,
                java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picture);

        final PersonModifyActivity page = Robolectric.buildActivity(PersonModifyActivity.class).setup().get();
        // The grid adapter being set is used as the sign that the page has finished loading.
        until(() -> page.photoGrid.getAdapter() != null);
        page.findViewById(R.id.person_modify_head).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);   // from the gallery
        Intent gallery = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // the gallery pick goes on to the crop screen, which writes its square where the app asked
        Intent crop = shadowOf(page).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(picture.toPath(), cropped.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(page.headImageChanged);
        assertTrue(String.valueOf(page.headImage.getController()).contains(cropped.getPath()));

        page.onNavRightBnClicked();
        // no album photo was added: the screen closes three seconds after the save
        until(() -> {
            // Each poll moves the main looper clock by one second, so the delayed finish after the
            // save comes due inside the wait.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            return page.isFinishing();
        });
        // headImageChanged is cleared once the new head photo has been saved.
        assertEquals(false, page.headImageChanged);
        assertEquals(cropped.length(), server.state().user(uid).info.getLong("head_size"));
        assertEquals("换头像", server.lastRequest("/sport/modify_user_info").param("nick"));
    }
}
