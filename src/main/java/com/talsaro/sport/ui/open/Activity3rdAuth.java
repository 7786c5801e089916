/*
 * Handles a third-party authorization request delivered as a data URI carrying app_id and scope.
 * The screen finishes early if the URI or app_id is missing, and sends the user to login if no one
 * is logged in. It first asks HardwareAuth for the partner's name, icon and permission list,
 * keeping the content hidden until that succeeds. Pressing authorize then requests an access
 * token, which is returned to the caller in the result intent. Both pending requests are held as
 * CancelAble handles, cleared in their callbacks and cancelled in onDestroy.
 */
package com.talsaro.sport.ui.open;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.hardwareauth.HardwareAuth;
import com.talsaro.sport.register.LoginActivity;
import com.talsaro.sport.ui.base.ActivitySportBase;

import org.json.JSONArray;

public class Activity3rdAuth extends ActivitySportBase implements View.OnClickListener, HardwareAuth.TokenCallback, HardwareAuth.PartnerInfoCallback {

    private Uri authUri;
    private String appId;
    private String scope;

    private HardwareAuth authService;
    private RecyclerView permissionList;
    private SimpleDraweeView appIcon;
    private TextView appNameLabel;

    private PermissionAdapter permissionAdapter;

    private CancelAble appInfoRequest;
    private CancelAble authRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a data URI there is nothing to authorize, so the activity closes at once.
        authUri = getIntent().getData();
        if (authUri == null) {
            finish();
            return;
        }

        // The activity finishes after opening login, so the authorization has to be started again
        // after signing in.
        if (!AppInstance.account().hasLogin()) {
            open(this, LoginActivity.class);
            finish();
            return;
        }

        authService = new HardwareAuth();

        setContentView(R.layout.activity_3rd_auth);
        bindViews();

        // Content stays invisible until onPartnerInfo succeeds, so no empty app name or permission
        // list is ever shown.
        getContentView().setVisibility(View.INVISIBLE);

        readParamsAndLoad();
        setTitle(R.string.authorization);
    }

    private void bindViews() {
        permissionList = (RecyclerView) findViewById(R.id.recycler_permission_list);
        appIcon = (SimpleDraweeView) findViewById(R.id.image_3rd_app_icon);
        appNameLabel = (TextView) findViewById(R.id.label_3rd_app_name);

        findViewById(R.id.bn_authorization_it).setOnClickListener(this);
        findViewById(R.id.bn_refuse_auth).setOnClickListener(this);

        permissionList.setLayoutManager(new LinearLayoutManager(this));
        permissionAdapter = new PermissionAdapter();
        permissionList.setAdapter(permissionAdapter);
    }

    private void readParamsAndLoad() {
        // Only app_id is required. scope may be null and is passed through to both requests as it
        // is.
        appId = authUri.getQueryParameter("app_id");
        scope = authUri.getQueryParameter("scope");
        if (TextUtils.isEmpty(appId)) {
            finish();
            return;
        }

        requestAppInfo();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any request still pending is cancelled and its handle cleared when the screen goes away.
        if (appInfoRequest != null) {
            appInfoRequest.cancel();
            appInfoRequest = null;
        }

        if (authRequest != null) {
            authRequest.cancel();
            authRequest = null;
        }
    }

    private void requestAppInfo() {
        showProgress();
        // The handle is kept so onDestroy can cancel the request, and onPartnerInfo clears it when
        // the request finishes.
        appInfoRequest = authService.requestPartnerInfo(appId, scope, this);
    }

    private void requestAuthorization() {
        showProgress();
        authRequest = authService.requestAccessToken(appId, scope, this);
    }

    @Override
    protected void onErrorUserRetry() {
        // A retry from the error view repeats only the partner info request, never the token
        // request.
        requestAppInfo();
    }

    @Override
    public void onPartnerInfo(NetResult result, String appName, String iconUrl, JSONArray permissions) {
        appInfoRequest = null;
        dismissProgress();

        if (result.ok()) {
            removeErrorRetryView();
            appNameLabel.setText(appName);
            appIcon.setImageURI(iconUrl);

            // The array is replaced before notifyDataSetChanged so getItemCount and binding read
            // the new list.
            permissionAdapter.permissions = permissions;
            getContentView().setVisibility(View.VISIBLE);

            permissionAdapter.notifyDataSetChanged();
        } else {
            // Codes -102 and -52 show the network-unavailable view. Codes 400 and 404 show the
            // retry view with the final flag false, while every other code passes true.
            switch (result.code()) {
                case -102:
                case -52:
                    showErrorNetNotAvailable();
                    break;
                case 400:
                case 404:
                    showErrorRetryView(getResources().getString(R.string.error_open_get_auth_app_info_fail), result.msg(), false);
                    break;
                default:
                    showErrorRetryView(getResources().getString(R.string.error_open_get_auth_app_info_fail), result.msg(), true);
                    break;
            }
        }
    }

    @Override
    public void onTokenResult(NetResult result, String token) {
        authRequest = null;
        dismissProgress();

        // On success the caller receives code 0, the current uid and the token with RESULT_OK. On
        // failure a toast is shown and the screen stays open so the user can press authorize
        // again.
        if (result.ok()) {
            Intent intent = new Intent();
            intent.putExtra("code", 0);
            intent.putExtra("uid", AppInstance.uidStr());
            intent.putExtra("token", token);

            setResult(RESULT_OK, intent);
            finish();
        } else {
            showToast(result.msg());
        }
    }

    private void refuseAuthorization() {
        // No result is set, so the caller receives the default RESULT_CANCELED.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_authorization_it:
                requestAuthorization();
                break;
            case R.id.bn_refuse_auth:
                refuseAuthorization();
                break;
        }
    }

    private class PermissionHolder extends RecyclerView.ViewHolder {
        private TextView label;

        public PermissionHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.label_content);
        }

        public void bindText(String text) {
            label.setText(text);
        }
    }

    private class PermissionAdapter extends RecyclerView.Adapter {

        /**
         * The array stays null until partner info arrives, and getItemCount then reports 0.
         */
        private JSONArray permissions = null;

        public PermissionAdapter() {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((PermissionHolder) holder, position);
        }

        public PermissionHolder createHolder(ViewGroup parent, int viewType) {
            View cell = getLayoutInflater().inflate(R.layout.cell_open_permission, parent, false);
            return new PermissionHolder(cell);
        }

        public void bindHolder(PermissionHolder holder, int position) {
            // optString converts each array element to text, so entries that are not strings still
            // display.
            holder.bindText(permissions.optString(position));
        }

        @Override
        public int getItemCount() {
            return permissions == null ? 0 : permissions.length();
        }
    }
}
