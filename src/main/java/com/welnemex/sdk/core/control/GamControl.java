/*
 * Loads the GAM event configuration and builds a simple scrolling window from it. The config reply
 * is parsed by GamConfigResponse, and that parsing writes straight into the GamInfo singleton. The
 * window is built only from GamInfo, never from the reply itself. popUpGamWindow treats GamInfo as
 * a cache and fetches only when it is empty. Each shown section is a title plus one text line per
 * event, all wired to the same click action.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.data.entity.GamEntity;
import com.welnemex.sdk.core.data.info.GamInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * GAM (the like, share and invite gift events): the config comes from the GAM host into GamInfo,
 * and the window lists each event with its task, prize and progress; tapping a section does its
 * task (the Facebook page, or a share of the share or invite link).
 */
public class GamControl {

    private static final String TAG = "GamControl";

    /**
     * Loads the role's GAM config; GamConfigResponse stores it in GamInfo.
     */
    public static void getGamConfigInfo(Context context) {
        // Fire-and-forget: no follow-up runs, and the reply only refreshes GamInfo.
        getGamConfigInfo(context, null);
    }

    private static void getGamConfigInfo(final Context context, final Runnable onLoaded) {
        if (context == null) {
            return;
        }
        RequestControl.getInstance().doPost(new GamEntity.GetConfigRequest(context), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                // Constructing the response is what stores the config, so GamInfo is updated here
                // even when no onLoaded was given.
                GamConfigResponse response = new GamConfigResponse(context, data);
                BlackLog.showLogD(TAG, "getGamConfigInfo -> " + response.isSuccess());
                // onLoaded runs only for a successful reply; errors and cancels end the flow with
                // no window.
                if (response.isSuccess() && onLoaded != null) {
                    onLoaded.run();
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogW(TAG, "getGamConfigInfo -> " + errorInfo);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Shows the window from GamInfo, loading the config first when GamInfo is empty.
     */
    public static void popUpGamWindow(final Activity activity) {
        if (activity == null) {
            return;
        }
        // A non-empty GamInfo is shown as it is, without a reload, so the progress shown may come
        // from an earlier fetch.
        if (!GamInfo.getInstance().isEmpty()) {
            showWindow(activity);
            return;
        }
        getGamConfigInfo(activity, new Runnable() {
            @Override
            public void run() {
                // Checked again because the reply may carry no events and the activity may have
                // finished while the request ran.
                if (!GamInfo.getInstance().isEmpty() && !activity.isFinishing()) {
                    showWindow(activity);
                }
            }
        });
    }

    private static void showWindow(final Activity activity) {
        final GamInfo info = GamInfo.getInstance();
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // Each event kind gets a section only when GamInfo has data for it; the fivestar list is
        // parsed but gets no section here.
        if (!info.isEmptyForLike()) {
            addSection(activity, content, info.getLikeEventDesc(), info.getLikeEventList(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenUrlControl.openFacebookPage(activity, info.getFacebookLikeUrl());
                }
            });
        }
        if (!info.isEmptyForShare()) {
            addSection(activity, content, info.getShareEventDesc(), info.getShareEventList(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareControl.shareLinkDialogPopUp(activity, info.getShareUrl(), null, info.getShareTitle(),
                            info.getShareDesc(), "", "", null);
                }
            });
        }
        if (!info.isEmptyForInvite()) {
            addSection(activity, content, info.getInviteEventDesc(), info.getInviteEventList(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The invite code is appended to the invite description after a space, so the
                    // shared text carries it.
                    ShareControl.shareLinkDialogPopUp(activity, info.getInviteUrl(), null, info.getInviteTitle(),
                            info.getInviteDesc() + " " + info.getInviteCode(), "", "", null);
                }
            });
        }
        // The ScrollView lets a long list of events fit on small screens; the dialog itself has no
        // title or buttons.
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(content);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(scroll);
        dialog.show();
    }

    /**
     * A section: its description, then one line per event, "task: prize (value/target)".
     */
    private static void addSection(Activity activity, LinearLayout content, String desc,
                                   List<GamInfo.EventItem> events, View.OnClickListener action) {
        TextView title = new TextView(activity);
        // Padding is in pixels; event lines get twice the left padding so they sit indented under
        // their title.
        title.setPadding(24, 24, 24, 8);
        title.setText(desc);
        title.setOnClickListener(action);
        content.addView(title);
        for (GamInfo.EventItem event : events) {
            TextView line = new TextView(activity);
            line.setPadding(48, 8, 24, 8);
            // For example, task "Share", prize "50 gold", value 1 and target 3 give the line
            // "Share: 50 gold (1/3)".
            line.setText(event.eventTask + ": " + event.eventPrize + " (" + event.eventValue + "/" + event.eventTarget + ")");
            // Every line repeats the section's action, so tapping any event does the same task as
            // tapping the title.
            line.setOnClickListener(action);
            content.addView(line);
        }
    }

    /**
     * The reply of GamEntity.GetConfigRequest, stored into GamInfo as it is parsed. data:
     * {"facebook_like_url", "share_label", "share_title", "share_desc", "invite_label",
     * "invite_title", "invite_desc", "invite_state", "invite_code", "invited_code", and for each of
     * like, share, invite and fivestar an "X_event_desc" and an "X_event_list" of {"event_id",
     * "event_state", "event_task", "event_prize", "event_image_url", "event_target",
     * "event_value", "event_cert", "event_gift_code"}}.
     */
    static class GamConfigResponse extends BaseEntity.Response {

        GamConfigResponse(Context context, String data) {
            super(context, data);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            // Missing string keys become empty strings through optString, invite_state defaults to
            // -1, and each list may be null (see events).
            GamInfo.getInstance().setGamInfo(mContext,
                    data.optString("facebook_like_url"),
                    data.optString("share_label"), data.optString("share_title"), data.optString("share_desc"),
                    data.optString("invite_label"), data.optString("invite_title"), data.optString("invite_desc"),
                    data.optInt("invite_state", -1), data.optString("invite_code"), data.optString("invited_code"),
                    data.optString("like_event_desc"), events(data.optJSONArray("like_event_list")),
                    data.optString("share_event_desc"), events(data.optJSONArray("share_event_list")),
                    data.optString("invite_event_desc"), events(data.optJSONArray("invite_event_list")),
                    data.optString("fivestar_event_desc"), events(data.optJSONArray("fivestar_event_list")));
        }

        /**
         * Null for a missing list, so GamInfo keeps the one it has.
         */
        private static List<GamInfo.EventItem> events(JSONArray array) {
            if (array == null) {
                return null;
            }
            List<GamInfo.EventItem> events = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not JSON objects are skipped, so the list may be shorter than
                // the array.
                JSONObject e = array.optJSONObject(i);
                if (e != null) {
                    // Missing numeric keys read as 0 and missing strings read as empty.
                    events.add(new GamInfo.EventItem(e.optString("event_id"), e.optInt("event_state"),
                            e.optString("event_task"), e.optString("event_prize"), e.optString("event_image_url"),
                            e.optInt("event_target"), e.optInt("event_value"), e.optString("event_cert"),
                            e.optString("event_gift_code")));
                }
            }
            // An empty array gives an empty list, unlike a missing array, which gives null.
            return events;
        }
    }
}
