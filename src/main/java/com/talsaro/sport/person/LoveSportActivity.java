/*
 * Shows a grid of sport kinds and records which ones match the names passed in the intent.
 * loadSelectedKinds parses the incoming text and attaches a KindAdapter over kindList. It fills
 * the list from the KindStore cache when that is available, or otherwise requests the kinds
 * through LoveSportKindCallback. applySelection rebuilds the session's kind list from the matches.
 * The save button sets RESULT_OK and leaves through onBackPressed.
 */
package com.talsaro.sport.person;

import android.os.Bundle;
import android.widget.GridView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.list.kind.KindStore;
import com.talsaro.sport.common.domain.KindObject;
import com.talsaro.sport.controller.user.UserNetImp;
import com.talsaro.sport.register.kindgrid.KindAdapter;
import com.talsaro.sport.register.session.UserSession;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.sport.ui.widget.NavigationBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoveSportActivity extends ActivitySportBase {

    public static String LOVE_SPORT_EXTRA = "lovesport";
    protected GridView kindGrid = null;
    protected KindAdapter kindAdapter = null;

    private String selectedKindsText = "";
    /**
     * The adapter holds this same list, so entries appended later show up after
     * notifyDataSetChanged.
     */
    List<KindObject> kindList = new ArrayList<KindObject>();
    private String[] selectedIntros = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_love_sport_layout);

        initViews();
        loadSelectedKinds();
    }

    private void initViews() {
        kindGrid = (GridView)findViewById(R.id.love_sport_gv_type);
    }

    public void loadSelectedKinds() {
        setTitle(getString(R.string.activity_love_sport_love_sport));
        selectedKindsText = getIntent().getStringExtra(LOVE_SPORT_EXTRA);
        // The incoming text is split on the "、" separator into intro names; a missing extra
        // selects none.
        selectedIntros = selectedKindsText == null ? null : selectedKindsText.split("、");
        kindAdapter = new KindAdapter(this, kindList);
        kindAdapter.setTextColor(0xff000000);
        // The adapter is attached while the list is still empty, so the fill below must be
        // followed by a data-change notification.
        kindGrid.setAdapter(kindAdapter);

        if (KindStore.getInstance().getKindList() != null) {
            kindList.addAll(KindStore.getInstance().getKindList().getKind());
        }
        // kindList is never null here. An empty cache falls through to a network request.
        if (kindList != null && kindList.size() > 0) {
            kindAdapter.notifyDataSetChanged();
        } else {
            requestKindList();
        }
    }

    @Override
    protected void initNavBar(NavigationBar navBar) {
        super.initNavBar(navBar);
        navBar.setRightBnContent(NavigationBar.textBn(this, R.string.save));
    }

    @Override
    public void onNavRightBnClicked() {
        // The result is set before leaving so the caller sees RESULT_OK.
        setResult(RESULT_OK);
        onBackPressed();
    }

    protected void requestKindList() {
        showProgress();
        UserNetImp.getKindList(new LoveSportKindCallback(this));
    }

    /**
     * Clears the session's kinds and then adds each kind whose intro matches a parsed name,
     * ignoring case. For example, "Running、Swimming" matches a kind with intro "running". addKind
     * is called once per matching name, so a repeated name calls it again. With null
     * selectedIntros the session is left empty.
     */
    protected void applySelection() {
        Iterator<KindObject> iterator = kindList.iterator();

        UserSession.getInstance().getKinds().clear();
        while (iterator.hasNext()) {
            KindObject kindObject = iterator.next();
            if (selectedIntros == null) {
                break;
            }
            for (int i = 0; i < selectedIntros.length; i++) {
                if (selectedIntros[i].equalsIgnoreCase(kindObject.getIntro())) {
                    UserSession.getInstance().addKind(kindObject);
                }
            }
        }
        kindAdapter.notifyDataSetChanged();
    }

}
