/*
 * Invite-friends screen built on BaseTitleActivity hooks: onCreateHeader supplies the title bar
 * and onCreateContentView the layout with three share buttons. All three are wired to onClick,
 * which turns the tapped button into a channel string and shares the ShareBean built for it.
 */
package com.syvero.relationship.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.syvero.relationship.bean.ShareBean;
import com.syvero.share.ShareUtil;
import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请好友：每个分享渠道一个按钮，分享 getShareBean(渠道) 的内容。
 */
public class FriendInviteActivity extends BaseTitleActivity implements View.OnClickListener {

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setTitle(getString(R.string.friend_invite_title));
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_friend_invite, null);
        view.findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        view.findViewById(R.id.tv_share_wechat_circle).setOnClickListener(this);
        view.findViewById(R.id.tv_share_weibo).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String channel;
        if (v.getId() == R.id.tv_share_wechat) {
            channel = "shareWeChat";
        } else if (v.getId() == R.id.tv_share_wechat_circle) {
            channel = "shareWeChatCircle";
        } else {
            channel = "shareWeiBo";
        }
        ShareUtil.share(this, getShareBean(channel));
    }

    /**
     * Public and free of view state, so it can build the bean for any channel string, not only the
     * three buttons.
     */
    public ShareBean getShareBean(String channel) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("shareContentTitle", getString(R.string.friend_invite_title));
        map.put("shareContentDescribe", getString(R.string.friend_invite_describe));
        // The value is the drawable's resource id as decimal text, not a web address.
        map.put("shareContentImageUrl", String.valueOf(R.drawable.friend_invite_share));
        map.put("shareChannel", channel);
        // The list always holds this single map.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        list.add(map);
        ShareBean shareBean = new ShareBean();
        shareBean.setList(list);
        return shareBean;
    }
}
