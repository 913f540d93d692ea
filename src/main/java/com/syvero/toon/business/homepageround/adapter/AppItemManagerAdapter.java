/*
 * Shows app entries in grid cells, with two modes switched by showBG. In add mode each cell shows
 * a selection badge and background, and tapping an unselected app hands it to the AddDataInterface
 * callback and marks it selected. In normal mode taps and long presses go to the OnItemClickAPP
 * listener. updateItemData changes one entry's selection flag and repaints its badge directly in
 * the grid given through setGridView, without a full refresh.
 */
package com.syvero.toon.business.homepageround.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.homepageround.listener.AddDataInterface;
import com.syvero.toon.business.homepageround.listener.OnItemClickAPP;
import com.syvero.toon.common.dao.entity.FirstPageInfo;
import com.syvero.toon.common.ui.view.NoScrollGridView;
import com.syvero.toon.common.utils.ViewHolder;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

public class AppItemManagerAdapter extends ArrayListAdapter<FirstPageInfo> {

    private boolean isShowBG;
    private NoScrollGridView gradview;
    private String classifyName;
    private AddDataInterface callback;
    private OnItemClickAPP appitemclick;
    /**
     * Must be set before updateItemData, which reads child views from this grid.
     */
    public void setGridView(NoScrollGridView gradview){
        this.gradview = gradview;
    }

    public void showBG(boolean isShowBG){
        this.isShowBG = isShowBG;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public void setOperationApp(AddDataInterface callback) {
        this.callback = callback;
    }

    public void setAppItemClick(OnItemClickAPP  appitemclick){
        this.appitemclick = appitemclick;

    }

    public AppItemManagerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_type_a, null);
        }
        TextView appName = ViewHolder.get(convertView, R.id.appName);
        ImageView appicon = ViewHolder.get(convertView, R.id.appicon);
        ImageView appstatus = ViewHolder.get(convertView, R.id.appstatus);
        // An empty title leaves whatever text the TextView already holds.
        FirstPageInfo fpi =  getList().get(position);
        if (fpi != null){
            if (!TextUtils.isEmpty(fpi.getAppTitle())){
                appName.setText(fpi.getAppTitle());
            }if (fpi.getIsSelect() != null && fpi.getIsSelect()){
                appstatus.setImageResource(R.drawable.pitchon_app);
            }else{
                appstatus.setImageResource(R.drawable.append_app);
            }
            // A missing icon is passed as an empty string, which this config maps to the
            // default_gray drawable.
            ToonImageLoader.getInstance().displayImage(!TextUtils.isEmpty(fpi.getAppIcon())?fpi.getAppIcon():"", appicon,mOptions);
        }
        if (isShowBG){
            appstatus.setVisibility(View.VISIBLE);
            convertView.setBackgroundResource(R.drawable.app_bg);
        }else{
            appstatus.setVisibility(View.GONE);
            convertView.setBackgroundResource(0);
        }
        // New listeners are attached on each bind so they carry this row's current position and
        // badge view.
        convertView.setOnClickListener(new itemClick(position,appstatus));
        convertView.setOnLongClickListener(new itemLongClick(position));
        return convertView;
    }

    private class  itemClick implements View.OnClickListener{
        private int position;
        private  ImageView appstatus;
        public  itemClick(int position,  ImageView appstatus){
            this.position = position;
            this.appstatus = appstatus;
        }
        @Override
        public void onClick(View v) {
            // In add mode, tapping an already selected app does nothing. Otherwise the callback,
            // which must be set, receives the item and classifyName, and the flag is set. The
            // refresh then rebinds the cell, so its badge ends up as pitchon_app.
            FirstPageInfo fip = getList().get(position);
            if (isShowBG){
                if (fip.getIsSelect() != null && fip.getIsSelect()){
                }else{
                    appstatus.setImageResource(R.drawable.append_app);
                    callback.addData(getList().get(position),classifyName);
                    fip.setIsSelect(true);
                    getList().set(position,fip);
                    notifyDataSetChanged();
                }
            }else{
                if (appitemclick != null && fip != null){
                    appitemclick.onitemClick(fip);
                }
            }
        }
    }

    private  class itemLongClick implements  View.OnLongClickListener{
        private int position;
        public itemLongClick(int position){
            this.position = position;
        }
        @Override
        public boolean onLongClick(View v) {
            // appitemclick must be set for long presses in normal mode.
            if (!isShowBG){
                appitemclick.onitemLongClick();
            }

            // Consumed in normal mode, so the click listener does not also run when the finger is
            // lifted; in add mode it is left to the click.
            return !isShowBG;
        }
    }

    /**
     * Stops at the first entry with this id, and no match changes nothing. The badge is looked up
     * as the grid child at the same index, which requires that child to be this entry's cell.
     */
    public void updateItemData(long id,boolean isselect){
        for (int i = 0; i < getList().size(); i++) {
            if (id == getList().get(i).getId()){
                ImageView appstatus = (ImageView)gradview.getChildAt(i).findViewById(R.id.appstatus);
                FirstPageInfo fpi = getList().get(i);
                fpi.setIsSelect(isselect);
                getList().set(i,fpi);
                if(isselect){
                    appstatus.setImageResource(R.drawable.pitchon_app);
                }else{
                    appstatus.setImageResource(R.drawable.append_app);
                }
                break;
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so this config is ready for the first
     * getView even though it is declared last. Empty, loading and failed icons all show
     * default_gray.
     */
    private  ToonDisplayImageConfig  mOptions = new ToonDisplayImageConfig.Builder()
            .showImageForEmptyUri(R.drawable.default_gray)
            .showImageOnLoading(R.drawable.default_gray)
            .showImageOnFail(R.drawable.default_gray)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();
}
