/*
 * Builds the share payload for the friend-invite screen: getShareBean wraps one map of title,
 * description, image value, channel and target URL in a single-element list inside a new ShareBean
 * on every call.
 */
package com.syvero.relationship.view;

import com.syvero.relationship.bean.ShareBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SYDCFriendInviteActivity extends FriendInviteActivity {

    @Override
    public ShareBean getShareBean(String channel) {
        ShareBean shareBean = new ShareBean();
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("shareContentTitle", "示例置业-掌上享服务，房产服务在手边");
        map.put("shareContentDescribe", "推荐你一个超实用的APP，优质房源随心挑，与您的专属置业顾问高效互动和沟通，快来体验吧！下载地址：http://download.example/app");
        // The image entry is a numeric value stored as a String, not as a URL.
        map.put("shareContentImageUrl", "2130838509");
        map.put("shareChannel", channel);
        // All three branches (Weibo, WeChat or WeChat Moments, anything else) put the same
        // shareContentUrl, so every channel, null included, gets the same link.
        if ("shareWeiBo".equals(channel)) {
            map.put("shareContentUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.syvero.siyuandichan");
        }else if("shareWeChat".equals(channel) || "shareWeChatCircle".equals(channel)){
            map.put("shareContentUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.syvero.siyuandichan");
        }else {
            map.put("shareContentUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.syvero.siyuandichan");
        }
        list.add(map);
        shareBean.setList(list);
        return shareBean;
    }
}
