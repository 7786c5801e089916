/*
 * Shows the installed hardware plugs in a plain two-line list and opens a plug's root screen when
 * its row is tapped. The list is taken from the hardware module once in onCreate, and both the
 * adapter and the click handler index into that same snapshot, so positions always line up.
 * Changes to the catalogue appear only when the screen is created again.
 */
package com.talsaro.yue.open.hardware.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.imodule.hardware.IHardwarePlug;

import java.util.List;

/**
 * The list of hardware the app can work with (mine tab → hardware): name and introduction of each
 * installed plug; a tap opens the plug's own screen (for the ring: scan or band home).
 */
public class ActivityPlugList extends ActivityBase {

    private List<IHardwarePlug> plugs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yue_hardware_plug_list);
        plugs = ModuleHub.moduleHardwareOpen().installedPlugs();
        ListView list = (ListView) findViewById(R.id.hardware_plug_list);
        list.setAdapter(new PlugAdapter());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The activity itself is passed as the context, so OpenHardwarePlug starts its
                // screen without adding FLAG_ACTIVITY_NEW_TASK.
                plugs.get(position).toActivityPlugRoot(ActivityPlugList.this);
            }
        });
    }

    private class PlugAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return plugs.size();
        }

        @Override
        public Object getItem(int position) {
            return plugs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is given. A new row uses the platform's two-line
            // layout, whose text1 and text2 receive the plug's name and introduction.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            IHardwarePlug plug = plugs.get(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(plug.name());
            ((TextView) view.findViewById(android.R.id.text2)).setText(plug.desc());
            return view;
        }
    }
}
