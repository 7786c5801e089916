/*
 * Backs the scan screen's RecyclerView with one list of DeviceItem rows. The header row holds a
 * title String in its device field, each found-device row holds a BluetoothDevice, and the footer
 * row holds the search state as an Integer. initItems creates only the header and footer, and
 * addItem inserts before the footer, so the header stays at index 0 and the footer last. Taps go
 * to SearchButtonListener and DeviceClickListener, and connecting runs through the shared
 * BluetoothHelper.
 */
package com.talsaro.sport.device.adapter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.device.bluetooth.BluetoothHelper;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Row order is header, devices, footer; a row's index here is the tag that DeviceClickListener
     * reads back.
     */
    List<DeviceItem> items = new ArrayList<DeviceItem>();
    /**
     * Receives footer button taps; while it is null, SearchButtonListener ignores them.
     */
    ActionListener listener = null;
    Context context;

    private BluetoothHelper bluetoothHelper;
    public DeviceListAdapter(Context context){
        this.context = context;
        // The helper is taken through the application context and init is called for every new
        // adapter, before the two fixed rows are created.
        if(bluetoothHelper == null){
            bluetoothHelper = BluetoothHelper.getInstance(context.getApplicationContext());
            bluetoothHelper.init();
        }
        initItems();
    }
    private void initItems(){
        DeviceItem item = new DeviceItem();
        item.type = TYPE_TOP;
        item.device = context.getString(R.string.device_scan_adapter_connect_device);
        items.add(item);

        item = new DeviceItem();
        item.type = TYPE_BOTTOM;
        // Footer state 0 shows the stop-search button with a visible progress bar; any other value
        // shows "search again" and the no-device text.
        item.device = 0;
        items.add(item);
    }
    public final static int TYPE_TOP = 0x00;
    public final static int TYPE_DATA = 0x01;
    public final static int TYPE_BOTTOM = 0x02;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown viewType leaves the holder null; getItemViewType only returns the type stored
        // on each item, which the shown code sets to one of the three TYPE_ constants.
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case TYPE_TOP:{
                View topView = LayoutInflater.from(context).inflate(R.layout.device_top_item, parent, false);
                holder = new TopViewHolder(topView);
            }
            break;
            case TYPE_BOTTOM:{
                View view = LayoutInflater.from(context).inflate(R.layout.device_bottom_item, parent, false);
                holder = new BottomViewHolder(view);
            }
            break;
            case TYPE_DATA:{
                View view = LayoutInflater.from(context).inflate(R.layout.device_data_item, parent, false);
                holder = new DataViewHolder(view);
            }
            break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (items.get(position).type){
            case TYPE_TOP:{
                ((TopViewHolder)holder).titleText.setText((String)items.get(position).device);
            }
            break;
            case TYPE_BOTTOM:{
                // The footer state is also put on the button tag, so SearchButtonListener passes
                // it as the action: state 0 while scanning sends 0 (stop), and state 1 sends 1
                // (scan again).
                if(((Integer)items.get(position).device) == 0){
                    ((BottomViewHolder)holder).scanButton.setText(R.string.wechat_scan_adapter_stop_search);
                    ((BottomViewHolder)holder).progressBar.setVisibility(View.VISIBLE);
                    ((BottomViewHolder)holder).noDeviceText.setVisibility(View.GONE);
                }else{
                    ((BottomViewHolder)holder).scanButton.setText(R.string.device_scan_adapter_search_again);
                    ((BottomViewHolder)holder).progressBar.setVisibility(View.GONE);
                    ((BottomViewHolder)holder).noDeviceText.setVisibility(View.VISIBLE);
                }
                ((BottomViewHolder)holder).scanButton.setTag(items.get(position).device);
                ((BottomViewHolder)holder).scanButton.setOnClickListener(new SearchButtonListener(this));
            }
            break;
            // The row's position goes on the name view's tag for DeviceClickListener, and a null
            // or empty device name shows the unknown-name string.
            case TYPE_DATA:{
                String name = ((BluetoothDevice)items.get(position).device).getName();
                if(holder instanceof DataViewHolder){
                    if(name == null || name.isEmpty()){
                        ((DataViewHolder)holder).nameText.setText(R.string.jd_scan_device_name_unkonwn);
                    }else{
                        ((DataViewHolder)holder).nameText.setText(name);
                    }
                }


                ((DataViewHolder)holder).nameText.setTag(position);
                ((DataViewHolder)holder).nameText.setOnClickListener(new DeviceClickListener(this));
            }
        }

    }

    /**
     * Writes the header title into row 0 and redraws the whole list.
     */
    public void updateTopTitle(String text){
        items.get(0).device = text;
        notifyDataSetChanged();
    }

    public void setActionListener(ActionListener listener){
        this.listener = listener;
    }
    /**
     * Stores the state in the last row, the footer, and redraws; ScanActionListener and
     * ScanStartRunnable both set 1.
     */
    public void setSearchState(int state){
        items.get(items.size() - 1).device = state;
        notifyDataSetChanged();

    }
    /**
     * Inserts just before the footer. With only the header and footer present the size is 2, so
     * the item goes to index 1, giving header, item, footer. Duplicates are not checked here;
     * ScanReceiver calls containsDevice first.
     */
    public void addItem(DeviceItem item){
        items.add(getItemCount() - 1, item);
        notifyDataSetChanged();

    }
    /**
     * Compares addresses without regard to case. The header and footer hold a String and an
     * Integer, so their cast throws and the empty catch skips them. Returns false when no row
     * matches, including when only the two fixed rows exist.
     */
    public boolean containsDevice(BluetoothDevice device){
        boolean same = false;
        for(DeviceItem item : items){
            if(item.device == null)continue;
            try{
                if(((BluetoothDevice)item.device).getAddress().equalsIgnoreCase(device.getAddress())){
                    same = true;
                    break;
                }
            }catch (Exception e){
            }
        }
        return same;
    }
    /**
     * Resets the list to the two fixed rows, so the footer returns to state 0 and the header to
     * the default title.
     */
    public void clearDevices(){
        items.clear();
        initItems();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        return items.get(position).type;
    }

    public String getAdapterName(){
        return getClass().getSimpleName();
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    public static interface ActionListener{
        void onAction(int action);

    }
    /**
     * type picks the layout, action picks the tap behaviour in DeviceClickListener, and device
     * holds a String, Integer or BluetoothDevice depending on type.
     */
    public static class DeviceItem{
        public int type;
        public int action;
        public Object device;
    }
    public class DataViewHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        public DataViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView)itemView.findViewById(R.id.data_name_tx);
        }
    }
    public class BottomViewHolder extends RecyclerView.ViewHolder{
        Button scanButton;
        ProgressBar progressBar;
        TextView noDeviceText;
        public BottomViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar)itemView.findViewById(R.id.progressBar3);
            scanButton = (Button)itemView.findViewById(R.id.but_bottom_scan);
            noDeviceText = (TextView)itemView.findViewById(R.id.device_no_found_tx);
        }
    }
    public class TopViewHolder extends RecyclerView.ViewHolder{
        TextView titleText;
        public TopViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView)itemView.findViewById(R.id.top_title_tx);
        }
    }
    /**
     *
     * 扫描到的手环点击连接事件
     * @param address 设备地址
     *
     */
    final void connectToAddress(String address){
            // With Bluetooth off, asks the user to enable it through the context cast to Activity
            // and does not connect, so the row must be tapped again. Otherwise a new
            // ConnectStateHandler replaces any earlier listener and a connect with auto-connect
            // off starts.
            if (!bluetoothHelper.isBluetoothEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ((Activity)context).startActivityForResult(enableBtIntent, 385);
            } else {
                bluetoothHelper.setConnectStateListener(new ConnectStateHandler(this));
                bluetoothHelper.setAutoConnect(false);
                bluetoothHelper.connect(address);
            }

    }
}
