/*
 * Router provider method that shows a confirm dialog and, on OK, opens the invite-friends page.
 */
package com.syvero.relationship.provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.syvero.relationship.view.FriendInviteActivity;
import com.syvero.toon.R;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;

import java.util.Map;

/**
 * 路由 "relationshipProvider"
 */
public class RelationshipProvider {

    /**
     * 首次建名片后，提示把名片推荐给好友（打开邀请好友）
     */
    public void showRecommendCardDialog(Map<String, Object> params) {
        // params must hold an Activity under the key activity; a value of another type fails at
        // this cast.
        final Activity activity = (Activity) params.get("activity");
        new AlertDialog.Builder(activity)
                .setTitle(R.string.main_recommend_card_title)
                .setMessage(R.string.main_recommend_card_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.main_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starts whichever class SpecialStartActivitiesUtil returns for
                        // FriendInviteActivity, from the activity that showed the dialog.
                        activity.startActivity(new Intent(activity,
                                SpecialStartActivitiesUtil.getInstance().getCurrentVersionClass(FriendInviteActivity.class)));
                    }
                })
                .show();
    }
}
