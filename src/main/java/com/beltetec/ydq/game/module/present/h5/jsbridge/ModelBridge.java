/*
 * Gives page script access to the game database and to the platform fields of the session user.
 * SQL text from script is passed directly to GameDatabaseManager, and queries come back as JSON
 * array text or "null". Every user getter and setter reads or writes the UserInfo that
 * SessionManager returns at the time of the call.
 */
package com.beltetec.ydq.game.module.present.h5.jsbridge;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.beltetec.session.SessionManager;
import com.beltetec.session.UserInfo;
import com.beltetec.db.GameDatabaseManager;
import com.beltetec.ydq.game.base.GameContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelBridge extends JsBridgeBase {

    public ModelBridge(GameContext context) {
        super(context);
    }

    @Override
    public void release() {

    }

    /**
     * 执行更新或其他语句
     */
    @JavascriptInterface
    public void execModelModifySQL(String sql) {
        GameDatabaseManager.getInstance().executeSql(sql);
    }

    /**
     * 执行查询语句
     */
    @JavascriptInterface
    public String execModelQuerySQL(String sql) {
        JSONArray array = GameDatabaseManager.getInstance().queryGames(sql);
        // A null result from queryGames becomes the text "null"; a non-null array is returned as
        // its JSON text.
        return array == null ? "null" : array.toString();
    }

    /**
     * 获取用户数据
     */
    @JavascriptInterface
    public String getUserData() {
        // This assumes a user session exists, because getUserInfo's result is used without a null
        // check.
        UserInfo user = SessionManager.getInstance().getUserInfo();
        JSONObject object=new JSONObject();
        try {
            object.put("platform_id",user.getPlatId())
                    .put("platform_openid",user.getPlatOpenid())
                    .put("platform_name",user.getPlatName())
                    .put("gamecenter_id",user.getGameCenterId());
        }catch (JSONException e){
            Log.e("JSModelService",e.toString());
            return "null";
        }
        return object.toString();
    }

    /**
     * 保存游戏自动登录
     */
    @JavascriptInterface
    public void saveGameAutoLogin(String jsonData) {
        // jsonData is handed over as raw text; parsing it is left to recordGame.
        GameDatabaseManager.getInstance().recordGame(jsonData);
    }

    /**
     * 设置游戏中心账户 ID
     */
    @JavascriptInterface
    public void setGameCenterId(String gameCenterId) {
        UserInfo user = SessionManager.getInstance().getUserInfo();
        // Changes the session user in place; nothing is saved or dispatched here.
        user.setGameCenterId(gameCenterId);
    }

    /**
     * 设置用户所绑定（登录）的平台 ID
     */
    @JavascriptInterface
    public void setPlatformId(String idname) {
        UserInfo user = SessionManager.getInstance().getUserInfo();
        user.setPlatId(idname);
    }

    /**
     * 设置用户所绑定（登录）的平台名称
     */
    @JavascriptInterface
    public void setPlatformName(String name) {
        UserInfo user = SessionManager.getInstance().getUserInfo();
        user.setPlatName(name);
    }

    /**
     * 设置平台帐号的OpenId对应前端参数
     */
    @JavascriptInterface
    public void setPlatfromOpenId(String openid) {
        UserInfo user = SessionManager.getInstance().getUserInfo();
        user.setPlatOpenid(openid);
    }
}
