/*
 * Fills the medal screen's list from the server's infos JSON array and falls back to cached medals
 * when the request fails. In both cases it refreshes the lists at the end.
 */
package com.talsaro.sport.person;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talsaro.sport.person.domain.MedalDetail;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class MedalListCallback implements YDNetWorkBase.YDNetCallBack {

    final ActivityMedal medal;

    MedalListCallback(ActivityMedal medal) {
        this.medal = medal;
    }

    @Override
    public void onNetFinished(NetResult result) {
        medal.dismissProgress();
        if (result.ok()) {
            String strInfo = null;
            try {
                // A missing infos key throws JSONException, which is printed and leaves strInfo
                // null, so nothing is parsed.
                strInfo = result.data().getString("infos");
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            if (strInfo != null) {
                Gson gs = new GsonBuilder().disableHtmlEscaping().create();
                // The list is created on first use and emptied otherwise, so each successful
                // response replaces the old entries.
                if (medal.medalList == null) {
                    medal.medalList = new ArrayList<MedalDetail>();
                } else {
                    medal.medalList.clear();
                }
                List<MedalDetail> obj = new ArrayList<MedalDetail>();
                obj = gs.fromJson(strInfo, new MedalDetailListToken(this).getType());
                // The raw string is saved as grid info only when Gson produced a list.
                if (obj != null) {
                    medal.saveGridInfo(strInfo);
                    medal.medalList.addAll(obj);
                }
            }
        } else {
            medal.loadCachedMedals();
        }
        medal.refreshLists();
    }

}
