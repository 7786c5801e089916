/*
 * Popup-style activity that shows the user's level. onCreate inflates the layout and sizes the
 * content frame to 96% of the screen width and 69% of the screen height, centred. It wires the
 * close and share buttons to one ActivityGradePopupClickListener and then writes "Lv." plus the
 * "rank" extra. start launches it without extras.
 */
package com.talsaro.sport.ui.rank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.common.utils.DisplayUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.utils.Utils;

/**
 * @Description: 成绩弹窗
 */
public class ActiviyGradePopupWindow extends Activity {
    /**
     * One listener instance, created along with the activity, serves both the close and the share
     * button.
     */
    private View.OnClickListener clickListener = new ActivityGradePopupClickListener(this);
    private FrameLayout contentView;
    private ImageView closeButton;
    private TextView gradeText;
    private Button shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grade_pop_layout);
        bindViews();

        showRank();
    }

    private void showRank() {
        Bundle bundle = getIntent().getExtras();
        // Reads the "rank" extra; start() passes none, so getExtras() there returns null and the
        // level defaults to 0.
        int rank = bundle == null ? 0 : bundle.getInt("rank");
        gradeText.setText("Lv." + rank);
    }

    private void bindViews() {
       contentView = (FrameLayout) findViewById(R.id.grade_content_view);
        closeButton = (ImageView) findViewById(R.id.grade_pop_layout_close);
        gradeText = (TextView) findViewById(R.id.grade_pop_layout_grade);
        shareButton = (Button) findViewById(R.id.grade_pop_layout_share);

        // The cast truncates: a 1080x1920 screen gives 1080*0.96 = 1036.8 → 1036 wide and
        // 1920*0.69 = 1324.8 → 1324 tall.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                (int) (DisplayUtil.getDisplayMetrics(this).widthPixels * 0.96),
                (int) (Utils.getScreenHeight(this) * 0.69));

        param.gravity = Gravity.CENTER;
        contentView.setLayoutParams(param);

        closeButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. It returns
     * false when the service or the array is null, or when nothing is connected.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null){
            return false;
        }else {
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            if(networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void start(Context context) {
        Intent it = new Intent(context, ActiviyGradePopupWindow.class);
        context.startActivity(it);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
