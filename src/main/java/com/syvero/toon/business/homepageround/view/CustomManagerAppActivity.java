/*
 * Lets the user curate a personal set of service apps: a draggable four-column grid of chosen apps
 * sits above a list of all service groups. One flag, isManager, holds the mode, and
 * operationAppStatus flips it and pushes it into the button label and both adapters. In edit mode,
 * clicks on the grid delete apps, and the group list's AddDataInterface callbacks add or remove
 * them. Pressing the operation button to leave edit mode writes nativeApp back to MyAppDB through
 * resetDB. ShowNativeApp fills the grid from MyAppDB, and showAllServe fills the group list.
 */
package com.syvero.toon.business.homepageround.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.homepageround.adapter.ManagerAppsAdapter;
import com.syvero.toon.business.homepageround.adapter.MyAppViewAdapter;
import com.syvero.toon.business.homepageround.adapter.MyAppsAdapter;
import com.syvero.toon.business.homepageround.bean.AppGroupsBean;
import com.syvero.toon.business.homepageround.contract.CustomManagerAppContract;
import com.syvero.toon.business.homepageround.listener.AddDataInterface;
import com.syvero.toon.business.homepageround.listener.OnItemClickAPP;
import com.syvero.toon.business.homepageround.models.MyAppDB;
import com.syvero.toon.business.homepageround.presenter.CustomManagerAppPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.dao.entity.FirstPageInfo;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.NoScrollGridView;
import com.syvero.toon.common.ui.view.NoScrollListView;
import com.syvero.toon.common.ui.view.drager.OnStartDragListener;
import com.syvero.toon.common.ui.view.drager.SimpleItemTouchHelperCallback;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.toon.logger.log.ToonLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomManagerAppActivity extends BaseTitleActivity implements CustomManagerAppContract.View , View.OnClickListener , AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AddDataInterface , OnItemClickAPP , OnStartDragListener, View.OnLongClickListener {
    /*自定义导航*/
    private ImageView backBtn;
    private View rl_search_bg;

    private TextView operationBtn;

    private CustomManagerAppContract.Presenter mPresenter;

    /**
     * Starts false, so the screen opens in view mode; operationAppStatus is the only place that
     * changes it.
     */
    private boolean isManager = false;

    //服务种类/全部服务
    private NoScrollListView allapplist;

    /*	个人全部服务*/

    private View view_type_a;
    private View noapp;			//没有普通服务状态
    private ManagerAppsAdapter managerAdapter;
    private TextView serviceType;
    private NoScrollGridView gridview;
    private View intervalview;
    private MyAppViewAdapter headviewAdapter;
    /* 个人添加过卡片的普通服务*/
    private List<FirstPageInfo> nativeApp = new ArrayList<FirstPageInfo>();

    /**
     * Last non-empty group list from showAllServe; delApp searches it to find which group holds a
     * removed app.
     */
    private List<AppGroupsBean> TempAppGroups;

    private RecyclerView myAppsRecyclerView;
    private MyAppsAdapter myAppsAdapter;
    private ItemTouchHelper mItemTouchHelper;

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        container.setVisibility(View.GONE);
        return null;
    }

    @Override
    public View onCreateContentView() {
        // The presenter is created before any view exists, but onShow is only called at the end,
        // after both adapters are built and wired.
        mPresenter = new CustomManagerAppPresenter(this,this);
        View view = View.inflate(this,R.layout.activity_custom_manager_app,null);
        Map<Long,Long> maps = new HashMap<Long,Long>();

        if (maps.containsKey(128)){
            ToonLog.log_d("sdf","you");
        }else {
            ToonLog.log_d("sdf","wu");
        }
        intView(view);
        initHeadView(view);
        initClick();
        // Syncs both adapters with the starting mode; the button label was already set in intView.
        if (isManager){
            managerAdapter.showBG(true);
            myAppsAdapter.setEdit(true);
        }else {
            managerAdapter.showBG(false);
            myAppsAdapter.setEdit(false);
        }
        if(mPresenter != null) mPresenter.onShow();
        return view;
    }

    /**
     * Binds the title bar, then wires the group list adapter with this activity as both its
     * item-click listener and its add/remove listener.
     */
    private void intView(View view){
        backBtn = (ImageView) view.findViewById(R.id.backBtn);
        backBtn.setImageDrawable(ThemeUtil.getTitleBarBackIcon());
        operationBtn = (TextView) view.findViewById(R.id.operationBtn);
        if (isManager){
            operationBtn.setText(R.string.accomplish_text);
        }else{
            operationBtn.setText(R.string.manage_text);
        }
        rl_search_bg = view.findViewById(R.id.rl_search_bg);
        allapplist = (NoScrollListView) view.findViewById(R.id.allapplist);
        managerAdapter = new ManagerAppsAdapter(this);
        managerAdapter.setNoScrollListView(allapplist);
        managerAdapter.setAppItemClick(this);
        managerAdapter.setOperationApp(this);
        allapplist.setAdapter(managerAdapter);

    }

    private void initHeadView(View headview){
        view_type_a = headview.findViewById(R.id.view_type_a);
        noapp = headview.findViewById(R.id.noapp);
        view_type_a.setFocusable(true);
        view_type_a.setFocusableInTouchMode(true);
        view_type_a.requestFocus();
        intervalview = headview.findViewById(R.id.intervalview);
        intervalview.setVisibility(View.GONE);
        serviceType = (TextView) headview.findViewById(R.id.serviceType);
        gridview = (NoScrollGridView) headview.findViewById(R.id.gridview);
        // Both start hidden; showMyServiceAPP and delApp show the empty-state view once the list
        // is known to be empty.
        noapp.setVisibility(View.GONE);
        gridview.setVisibility(View.GONE);
        myAppsRecyclerView = (RecyclerView) headview.findViewById(R.id.recyclerview);
        // Four columns per row; the ItemTouchHelper attached below reorders items through
        // SimpleItemTouchHelperCallback over the same adapter.
        GridLayoutManager layoutManager = new GridLayoutManager(this,4);
        myAppsRecyclerView.setLayoutManager(layoutManager);
        myAppsAdapter = new MyAppsAdapter(this);
        myAppsRecyclerView.setHasFixedSize(true);
        myAppsRecyclerView.setAdapter(myAppsAdapter);
        myAppsAdapter.setDragListener(this);

        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(myAppsAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(myAppsRecyclerView);
    }

    private void initClick(){
        myAppsAdapter.setOnLongClickListener(this);
        myAppsAdapter.setDelClickListener(this);
        myAppsAdapter.setItemClickListener(this);
        backBtn.setOnClickListener(this);
        operationBtn.setOnClickListener(this);
        rl_search_bg.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backBtn:
                finish();
                break;
            // Toggling comes before resetDB, so resetDB sees the new mode and only writes when the
            // press leaves edit mode.
            case R.id.operationBtn:
                operationAppStatus();
                resetDB();
                break;
            case R.id.rl_search_bg:
                mPresenter.JumpSearch();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The position indexes the grid adapter's data: in edit mode the click deletes that app,
        // otherwise the presenter opens it.
        FirstPageInfo fpi = myAppsAdapter.getData().get(position);
        if (isManager){  //编辑状态下点击即删除该服务
            if (fpi != null) {
                delApp(fpi,position);
            }
        }else {
            mPresenter.ListViewItemClick(fpi);
        }

    }
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        // A long press only enters edit mode and never leaves it; returning true consumes the
        // event.
        if (!isManager){
            onitemLongClick();    //非编辑状态下长按进入编辑状态
        }
        return true;
    }

    @Override
    public void onitemClick(FirstPageInfo fpi) {
        if (fpi != null) {
            mPresenter.ListViewItemClick(fpi);
        }
    }

    @Override
    public void onitemLongClick() {
        operationAppStatus();
    }

    @Override
    public void OnClickMyCard() {

    }

    private void showMyServiceAPP(){
        // If the store is null or empty, nativeApp is left as it was. If it holds only the
        // "notitle" placeholder, nativeApp is cleared and stays empty, so the empty-state view is
        // shown.
        List<FirstPageInfo> fpiListtemp = MyAppDB.getInstance().getAppList();
        if (fpiListtemp != null&&fpiListtemp.size()>0){
            nativeApp.clear();
            if (fpiListtemp.size() == 1 && fpiListtemp.get(0).getAppTitle().equals("notitle")){

            }else {
                nativeApp.addAll(fpiListtemp);
            }
        }
        // Both branches pass the same list to the adapter; only the empty-state view differs.
        if (nativeApp != null && nativeApp.size() > 0){
            myAppsAdapter.setData((ArrayList<FirstPageInfo>) nativeApp);
            noapp.setVisibility(View.GONE);
        }else{
            myAppsAdapter.setData((ArrayList<FirstPageInfo>) nativeApp);
            noapp.setVisibility(View.VISIBLE);
        }
    }

    /*管理键切换*/
    private void operationAppStatus(){
        // The flag is flipped first, and each following step reads the new value. The group list
        // is redrawn with notifyDataSetChanged so its items pick up the new background state.
        if (isManager){
            isManager = false;
        }else {
            isManager = true;
        }

        if (isManager){
            operationBtn.setText(R.string.accomplish_text);
        }else{
            operationBtn.setText(R.string.manage_text);

        }

        if (isManager){
            myAppsAdapter.setEdit(true);
        }else {
            myAppsAdapter.setEdit(false);
        }

        if (isManager){
            managerAdapter.showBG(true);
        }else {
            managerAdapter.showBG(false);
        }
        managerAdapter.notifyDataSetChanged();

    }

    /*重置MYAPPDB*/
    private void resetDB(){
        // Returns while entering edit mode, so the store is written only on leaving it. It also
        // writes only when the button text equals the literal checked here, and it always clears
        // the store before writing.
        if (isManager){
            return;
        }

        if (operationBtn.getText().equals("管理")){
            if (nativeApp != null ){
                MyAppDB.getInstance().clear();
                if (nativeApp != null && nativeApp.size() > 0){
                    MyAppDB.getInstance().addAppList(nativeApp);
                }else {
                    // An empty list is stored as one placeholder row titled "notitle" with id 99
                    // and -1 in the other fields; the shown list stays empty. showMyServiceAPP
                    // reads that back as empty.
                    if (nativeApp != null && nativeApp.size() == 0){
                        FirstPageInfo fpi = new FirstPageInfo();
                        fpi.setId(99L);
                        fpi.setAppId(-1L);
                        fpi.setIsAuthentication(-1);
                        fpi.setShowOrder(-1);
                        fpi.setAppTitle("notitle");
                        MyAppDB.getInstance().addAppList(Collections.singletonList(fpi));
                    }
                }
            }
        }
    }

    @Override
    public void setPresenter(CustomManagerAppContract.Presenter presenter) {}

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showAllServe(List<AppGroupsBean> appGroups) {
        // Null or empty input keeps the previous groups.
        if (appGroups != null && appGroups.size() > 0){
            // The reference is kept so delApp can look up an app's group later.
            TempAppGroups = appGroups;
            managerAdapter.setList(appGroups);
        }
    }

    @Override
    public void ShowNativeApp() {
        showMyServiceAPP();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showTextViewPrompt(message);
    }

    @Override
    public void showLoadingDialogs(boolean isshow) {
        showLoadingDialog(isshow);
    }

    @Override
    public void dismissLoadingDialogs() {
        dismissLoadingDialog();
    }

    @Override
    public void ShownetStatus() {
        ToastUtil.showTextViewPrompt(getString(R.string.net_error));
    }

    //添加APP
    @Override
    public void addData(FirstPageInfo data,String classifyName) {
        // Null is ignored. If delApp hid the grid after it became empty, the grid is shown again
        // before the app is appended.
        if (data != null){
                if (myAppsRecyclerView.getVisibility() == View.GONE) {
                    noapp.setVisibility(View.GONE);
                    myAppsRecyclerView.setVisibility(View.VISIBLE);
                }
                myAppsAdapter.add(data);
            }
    }

    //删除APP
    @Override
    public void delData(FirstPageInfo fpi,int position) {
        delApp(fpi,position);
    }
    private void delApp(FirstPageInfo data,int position) {
        // Deletes by grid position first. The emptiness check then reads nativeApp, not the
        // adapter's data.
        myAppsAdapter.delete(position);
        if (nativeApp == null || nativeApp.size() == 0) {
            noapp.setVisibility(View.VISIBLE);
            myAppsRecyclerView.setVisibility(View.GONE);
        }
        // Finds the first group whose app list holds the same id and marks that item as not added
        // in that group, then stops. For example, id 7 found in group 2 leads to updateItemData(2,
        // 7, false), and later groups are not searched.
        for (int i = 0;TempAppGroups != null && i<TempAppGroups.size();i++){
            List<FirstPageInfo> list_fpi = TempAppGroups.get(i).getAppInfoList();
            for (int j =0;j<list_fpi.size();j++){
                if (data.getId().longValue() == list_fpi.get(j).getId().longValue()){
                    managerAdapter.updateItemData(i,data.getId(),false);
                    return;
                }
            }
        }

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public boolean onLongClick(View v) {
        if (!isManager){
            onitemLongClick();    //非编辑状态下长按进入编辑状态
        }
        return true;
    }


}
