/*
 * Lists every module known to the module manager, one row per module, showing its package name
 * plus a line with its version code, status and, for a module waiting on an update, the newer
 * version code. onCreate copies the manager's modules into a list once, and the inner adapter
 * reads rows from that list by position. The screen therefore reflects the modules as they were
 * when the activity was created.
 */
package com.talsaro.yuebase.ui.module;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.yuebase.AppResources;
import com.talsaro.yuebase.imodule.base.IModuleBase;
import com.talsaro.yuebase.imodule.base.Status;

import java.util.ArrayList;

public class ActivityModuleStatus extends ActivitySportBase {
  /**
   * Snapshot filled once in onCreate; the adapter's item count and every bound row come from it.
   */
  private ArrayList<IModuleBase> modules;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    modules = new ArrayList<>();
    modules.addAll(AppInstance.moduleMgr().allModules());

    // The RecyclerView is built in code and set as the whole content view, so the screen itself
    // needs no layout file.
    RecyclerView moduleView = new RecyclerView(this);
    moduleView.setLayoutManager(new LinearLayoutManager(this));
    moduleView.setAdapter(new ModuleAdapter());
    setContentView(moduleView);
  }

  private static class StatusViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private TextView descView;

    public StatusViewHolder(View itemView) {
      super(itemView);
      titleView = (TextView) itemView.findViewById(AppResources.ViewIds.label_title);
      descView = (TextView) itemView.findViewById(AppResources.ViewIds.label_desc);
    }

    void bind(IModuleBase module) {
      titleView.setText(module.packageName());
      StringBuilder desc = new StringBuilder();
      desc.append("version:").append(module.versionCode());
      desc.append("\tstatus:").append(module.status().stringValue());
      // Only a module in the kWaitUpdate status gets the newer-version field appended; for any
      // other status the text ends after the status value.
      if (module.status() == Status.kWaitUpdate) {
        desc.append("\t最新版:").append(module.newVersionCode());
      }
      descView.setText(desc.toString());
    }
  }

  private class ModuleAdapter extends RecyclerView.Adapter<StatusViewHolder> {
    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
      // passed so the row's layout params are resolved.
      View view = getLayoutInflater().inflate(AppResources.LayoutIds.cell_module_info, parent, false);
      return new StatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StatusViewHolder holder, int position) {
      holder.bind(modules.get(position));
    }

    @Override
    public int getItemCount() {
      return modules.size();
    }
  }
}
