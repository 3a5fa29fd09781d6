package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.data.entity.BulletinEntity;
import com.welnemex.sdk.core.data.info.BulletinEventInfo;
import com.welnemex.sdk.core.data.info.FacePaintingNewInfo;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * The bulletin (BulletinEventInfo, from the notice route) and the face painting
 * (FacePaintingNewInfo, from the facePaintingNew routes), each shown in a plain dialog; tapping an
 * entry opens its link (bulletin), or pays for a face painting's goods or hands its jump page to
 * the game's face painting callback.
 */
public class BulletinControl {

    private static final String TAG = "BulletinControl";

    private static ISDK.Callback<String> facePaintingCallback;

    public static void setFacePaintingCallback(ISDK.Callback<String> callback) {
        facePaintingCallback = callback;
    }

    /**
     * Loads the notice and shows the bulletin when it is open and has entries. True when the load
     * was started.
     */
    public static boolean bulletinDialogPopUp(final Activity activity) {
        if (activity == null) {
            return false;
        }
        loadNotice(activity, new Runnable() {
            @Override
            public void run() {
                BulletinEventInfo info = BulletinEventInfo.getInstance();
                if (!info.isOpen() || info.getEventList() == null || info.getEventList().isEmpty()) {
                    BlackLog.showLogD(TAG, "bulletin closed or empty");
                    return;
                }
                final Dialog dialog = new Dialog(activity);
                LinearLayout content = newColumn(activity);
                for (final BulletinEventInfo.BulletinEvnetItem item : info.getEventList()) {
                    View view = newEntry(activity, item.getImageFile(), item.getJumpUrl());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OpenUrlControl.openLinks(activity, item.getJumpUrl());
                        }
                    });
                    content.addView(view);
                }
                show(activity, dialog, content);
            }
        });
        return true;
    }

    /**
     * Loads the face paintings (FacePaintingNewInfo) and shows the first picture not shown yet;
     * with forLevel only a picture whose level range holds the role's level. showAgain also takes
     * pictures already shown. Tapping a picture that sells goods pays for them through
     * RechargeControl's jump pay when the game takes such orders; any other tap hands the jump
     * page to the game's face painting callback. True when the load was started.
     */
    public static boolean facePaintingDialogPopup(final Activity activity, final boolean forLevel, final boolean showAgain) {
        if (activity == null) {
            return false;
        }
        BulletinEntity.FacePaintingListRequest request = new BulletinEntity.FacePaintingListRequest(activity);
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                BulletinEntity.FacePaintingListResponse response = new BulletinEntity.FacePaintingListResponse(activity, data);
                if (!response.isSuccess() || activity.isFinishing()) {
                    BlackLog.showLogW(TAG, "face painting -> " + response.getMsg());
                    return;
                }
                showFacePainting(activity, forLevel, showAgain);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogW(TAG, "face painting -> " + errorInfo);
            }

            @Override
            public void onCancel() {
            }
        });
        return true;
    }

    private static void showFacePainting(final Activity activity, boolean forLevel, boolean showAgain) {
        FacePaintingNewInfo info = FacePaintingNewInfo.getInstance();
        ArrayList<FacePaintingNewInfo.FacePaintingItem> list = info.getPicList();
        if (!info.isOpen() || list == null) {
            return;
        }
        int level = parseLevel(GameRoleInfo.getInstance().getRoleLevel());
        for (final FacePaintingNewInfo.FacePaintingItem item : list) {
            boolean shown = false;
            for (FacePaintingNewInfo.FacePaintingItem showed : info.getCurrentList()) {
                shown |= showed.getImageId().equals(item.getImageId());
            }
            if ((shown && !showAgain) || (forLevel && (level < item.getStartLevel() || level > item.getEndLevel()))) {
                continue;
            }
            info.addShowItem(item);
            final Dialog dialog = new Dialog(activity);
            LinearLayout content = newColumn(activity);
            View view = newEntry(activity, item.getImageFile(), item.getImageName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    FacePaintingNewInfo.PayData pay = item.getPayData();
                    if (FacePaintingNewInfo.JumpType.PAY.equals(item.getJumpType()) && pay != null
                            && !TextUtils.isEmpty(pay.getProductId()) && RechargeControl.hasJumpPayListener()) {
                        startPayItem(activity, item.getImageId(), pay);
                    } else if (facePaintingCallback != null) {
                        facePaintingCallback.onSuccess(item.getJumpData());
                    }
                }
            });
            content.addView(view);
            show(activity, dialog, content);
            return;
        }
    }

    /**
     * Once the backend's limit check lets the role buy the picture's goods, they are paid through
     * RechargeControl's jump pay, which has the game complete the order.
     */
    private static void startPayItem(Activity activity, final String imageId, final FacePaintingNewInfo.PayData pay) {
        BulletinEntity.FacePaintingCheckLimitRequest request = new BulletinEntity.FacePaintingCheckLimitRequest(activity, imageId);
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                BaseEntity.Response response = new BaseEntity.Response(data);
                if (!response.isSuccess()) {
                    BlackLog.showLogW(TAG, "checkLimitBuy -> " + response.getMsg());
                    return;
                }
                RechargeControl.startJumpFacePayTask(StrategyStationControl.roleOrder(pay.getAmount(),
                        pay.getAmountType(), pay.getGoodsId(), pay.getGoodsName(), pay.getProductId(),
                        pay.getProductName(), pay.getShowGoodsName()), imageId);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogW(TAG, "checkLimitBuy -> " + errorInfo);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private static void loadNotice(final Activity activity, final Runnable onLoaded) {
        RequestControl.getInstance().doPost(new BulletinEntity.NoticeRequest(activity), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                BulletinEntity.NoticeResponse response = new BulletinEntity.NoticeResponse(activity, data);
                if (response.isSuccess() && !activity.isFinishing()) {
                    onLoaded.run();
                } else {
                    BlackLog.showLogW(TAG, "notice -> " + response.getMsg());
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogW(TAG, "notice -> " + errorInfo);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private static LinearLayout newColumn(Activity activity) {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        return column;
    }

    /**
     * The cached image when it is there, else the text.
     */
    private static View newEntry(Activity activity, File imageFile, String text) {
        if (imageFile != null && imageFile.exists()) {
            ImageView image = new ImageView(activity);
            image.setAdjustViewBounds(true);
            image.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
            return image;
        }
        TextView label = new TextView(activity);
        label.setPadding(24, 24, 24, 24);
        label.setText(TextUtils.isEmpty(text) ? "" : text);
        return label;
    }

    private static void show(Activity activity, Dialog dialog, LinearLayout content) {
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(content);
        dialog.setContentView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    private static int parseLevel(String level) {
        try {
            return Integer.parseInt(level);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
