package com.talsaro.sport.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.sport.common.domain.UserObject;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.register.session.UserSession;
import com.talsaro.sport.ui.base.ActivitySportBase;

import java.io.File;

/**
 * Register step for nick, sex and head photo. The values go into UserSession's user (read by
 * AutoFriendActivity for the register request) and the picked head file into Configs (uploaded
 * once the account exists).
 */
public class InputUserInfoActivity extends ActivitySportBase {
    private static final int NICK_MAX_BYTES = 18;

    protected SimpleDraweeView headImage;
    protected EditText nickEdit;
    protected RadioButton manRadio;
    private String headPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_user_info_layout);
        setTitle(getString(R.string.person_register_info_title));
        headImage = (SimpleDraweeView) findViewById(R.id.input_user_info_iv_head);
        nickEdit = (EditText) findViewById(R.id.input_user_info_edit_nick);
        manRadio = (RadioButton) findViewById(R.id.input_user_info_rb_man);
        InputUserInfoClickListener listener = new InputUserInfoClickListener(this);
        headImage.setOnClickListener(listener);
        findViewById(R.id.input_user_info_but).setOnClickListener(listener);
    }

    public void onHeadClick() {
        configImagePickCrop(true, 200);
        pickImageWithChoice();
    }

    @Override
    protected void onPhotoPicked(File pickPhotoFile) {
        headPath = pickPhotoFile.getAbsolutePath();
        headImage.setImageURI(Uri.fromFile(pickPhotoFile));
    }

    public void submit() {
        String nick = nickEdit.getText().toString().trim();
        if (nick.length() < 1) {
            showToast(R.string.activity_modify_person_nickname_empty);
            return;
        }
        if (nick.getBytes().length > NICK_MAX_BYTES) {
            showToast(getString(R.string.person_register_info_nick_long));
            return;
        }
        MobclickAgent.onEvent(this, "login_funnel", "phone_input_user_info");
        UserObject user = UserSession.getInstance().getUser();
        user.setNick(nick);
        user.setSex(manRadio.isChecked() ? 0 : 1);
        Configs.getInstance().setHeadImage(headPath);
        Intent intent = new Intent();
        intent.setClass(this, AutoFriendActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * AutoFriendActivity answers RESULT_OK once the account is made; the chain below closes too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
