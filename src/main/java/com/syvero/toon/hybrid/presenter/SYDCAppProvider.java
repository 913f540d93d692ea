package com.syvero.toon.hybrid.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toon.apps.view.AppDisplayActivity;
import com.syvero.toon.business.homepageround.listener.UserCodeCallback;
import com.syvero.toon.business.homepageround.models.BJAppModel;
import com.syvero.toon.business.homepageround.models.GetToonCodeModel;
import com.syvero.toon.common.base.BaseFragmentActivity;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.hybrid.bean.BJOpenAppInfo;
import com.syvero.toon.hybrid.contract.ISYDCAppProvider;
import com.syvero.toon.jump.RouterEngineNew;
import com.syvero.toon.log.TNLLogger;
import com.toon.logger.log.ToonLog;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;

import syvero.com.app.mutual.OpenAppAssist;

public class SYDCAppProvider implements ISYDCAppProvider{

    /**
     * Static, so it is shared by all instances; openAppDisplay returns immediately while it is
     * true, and both openAppDisplay and openAppShow set it back to false.
     */
    private static boolean isLock = false;

    private  Subscription subscribe;

    /**
     * Synchronized on this instance, so calls through one provider run one at a time; a null
     * activity or info makes the call do nothing.
     */
    @Override
    public synchronized void openAppDisplay(Activity activity, BJOpenAppInfo info) {
        if (info == null || activity == null)
            return;

        if (isLock)
            return;

        // Runs before routing so that the router sees the rewritten groupChat URL, with myFeedId
        // set to info.feedId.
        handleUrlForToon(info);

        // A negative return means the router did not open the URL; zero or a positive value ends
        // the call here.
        int openResult = RouterEngineNew.getInstance().openUri(activity,info.url, true);

        // 非协议打开，则识别openType后走H5打开方式
        if (openResult < 0) {

            isLock = true;

            // When isAuthentication is 0 no dialog is shown; any other value shows the loading
            // dialog first, which openAppShow or openH5's callbacks later cancel.
            if (info.isAuthentication == 0) {
                openH5(activity, info);
            } else {
                showLoadingDialog(activity);
                isLock = false;
                openH5(activity, info);
            }

            // Cleared in both branches once openH5 returns; when openH5 waits for a code, this
            // happens before its callback runs.
            isLock = false;
        }

    }

    private void handleUrlForToon(BJOpenAppInfo info){
        String url = info.url;

        if(!TextUtils.isEmpty(url) && url.startsWith("toon://groupChat")){
            if(url.contains("params")){
                // If the decoded URL lacks ?params=, the split gives one element, so str[1] throws
                // and the catch below logs it.
                String[] str = URLDecoder.decode(url).split("\\?params=");
                try {
                    JSONObject param = new JSONObject(str[1]);
                    String chatId = param.optString("groupChatId");
                    info.url = new UriOpenerNew.UriBuilder().setHost("groupChat").append("groupChatId",chatId).append("myFeedId",info.feedId).build();
                }catch (Exception e){
                    ToonLog.log_e("处理toon协议url异常",e.toString());
                }
            }else{
                // Without params, info.url changes only when some &-separated segment contains
                // myFeedId: that segment's value becomes the feed id.
                String str = URLDecoder.decode(url);
                String[] strs = str.split("&");
                for(String s : strs){
                    if(s.contains("myFeedId")){
                        info.url = str.replace(s, s.split("=")[0] + "=" + info.feedId);
                    }
                }
            }
        }
    }

    @Override
    public Observable<String> generateCypherTextForBJToon(String feedId, String targetFeedId) {
        // Delegates to a fresh BJAppModel on each call and returns its Observable as is.
        BJAppModel model = new BJAppModel();
        return model.generateCypherTextForBJToon(feedId, targetFeedId);
    }

    /**
     * 进行参数拼装打开应用
     *
     * @param info
     */
    @Override
    public void openH5(final Activity activity, final BJOpenAppInfo info) {
        // Without both an appId and a url there is nothing to fetch a code for, so the app opens
        // with its URL unchanged.
        if (TextUtils.isEmpty(info.appId) || TextUtils.isEmpty(info.url)) {
            handleOpenApp(activity, info);
        } else {
            GetToonCodeModel model = new GetToonCodeModel();
            // The callback may run later; both outcomes still open the app, and only success adds
            // the code.
            model.getCodeFromOpenURI(info.feedId, info.appId, new UserCodeCallback() {
                @Override
                public void onSuccess(String code) {
                    if (info.url.contains("?")){
                        info.url += "&code=";
                    }else {
                        info.url += "?code=";
                    }
                    info.url +=code;
                    handleOpenApp(activity, info);
                    cancelLoadingDialog(activity);
                }

                @Override
                public void onFail(int errorCode) {
                    handleOpenApp(activity, info);
                    cancelLoadingDialog(activity);
                }
            });
        }
    }

    /**
     * 处理打开应用
     *
     * @param activity
     * @param info BJOpenAppInfo
     */
    private void handleOpenApp(Activity activity, BJOpenAppInfo info) {
        // 拼接特殊参数
        if (info.hasExtraParams && info.entity != null && info.entity instanceof HashMap) {
            // Each pair is appended with "&", or "?" while the URL has no query yet. If the loop
            // throws, it is logged and info.url keeps the pairs already added.
            try {
                HashMap<String, String> map = (HashMap<String, String>) (info.entity);
                Set<Map.Entry<String, String>> set = map.entrySet();
                for (Map.Entry<String, String> entry : set) {
                    info.url += (info.url.contains("?") ? "&" : "?") + entry.getKey() + "=" + entry.getValue();
                }
            } catch (Exception e) {
                ToonLog.log_e(OpenAppAssist.class.getSimpleName(), "特殊参数拼接失败");
            }
        }
        openAppShow(activity, info);
    }

    /**
     * 最终根据打开方式调用Activity进行打开应用
     *
     * @param activity
     * @param info
     */
    private void openAppShow(Activity activity, BJOpenAppInfo info) {
        Intent intent = new Intent(activity, AppDisplayActivity.class);
        // The whole info, including the URL with its code and extra parameters, reaches
        // AppDisplayActivity under the openAppInfo key; putExtra accepts it only because
        // BJOpenAppInfo is Serializable or Parcelable.
        intent.putExtra("openAppInfo", info);

        if (info.useCommonLog) {
            // An operation log entry carrying the app's namespace is submitted only when
            // useCommonLog is set.
            TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "3",
                    info.nameSpace, null, null, "4");
        }
        // Cancelling here covers the path where openAppDisplay showed the dialog but openH5 opened
        // the app without fetching a code.
        cancelLoadingDialog(activity);
        // NumberUtils.INTEGER_ZERO is 0, so a requestCode of 0 or Integer.MIN_VALUE starts the
        // activity without a result; any other value, for example 100, starts it for a result
        // returned with that code.
        if (info.requestCode == NumberUtils.INTEGER_ZERO.intValue() || info.requestCode == Integer.MIN_VALUE) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, info.requestCode);
        }
        // Releases the lock at the end of every open, including opens finished inside the
        // asynchronous code callback.
        isLock = false;
    }

    /**
     * 显示正在加载对话提示框
     *
     * @param activity
     */
    private void showLoadingDialog(final Activity activity) {
        // Posted to the UI thread so it works when called from any thread; an activity of neither
        // base type gets no dialog.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) activity).showLoadingDialog(false);
                } else if (activity instanceof BaseTitleActivity) {
                    ((BaseTitleActivity) activity).showLoadingDialog(false);
                }
            }
        });

    }

    /**
     * 取消显示对话提示框
     *
     * @param activity
     */
    private void cancelLoadingDialog(final Activity activity) {
        // Also posted to the UI thread, because the code callbacks in openH5 call it; the two base
        // activity types name their dismiss methods differently.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) activity).cancelLoadingDialog();
                } else if (activity instanceof BaseTitleActivity) {
                    ((BaseTitleActivity) activity).dismissLoadingDialog();
                }
            }
        });
    }
}
