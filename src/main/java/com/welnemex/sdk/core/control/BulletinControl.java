/*
 * Both flows follow the same path: a post through RequestControl, a check that the response
 * succeeded and the Activity is still alive, a download pass on a background thread that fills the
 * pictures' cache files, and then dialog building on the main thread, where each entry is the
 * cached image or, failing that, its text. The bulletin puts all its entries in one scrolling
 * column of a single dialog. Face paintings are filtered by show count and role level into a queue
 * that is drained one dialog at a time, each dismissal opening the next. The shared state is the
 * static face painting callback and the two info singletons read after each response.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.component.callback.DownloadFileCallback;
import com.welnemex.sdk.core.data.entity.BulletinEntity;
import com.welnemex.sdk.core.data.info.BulletinEventInfo;
import com.welnemex.sdk.core.data.info.FacePaintingNewInfo;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The bulletin (BulletinEventInfo, from the notice route) and the face painting
 * (FacePaintingNewInfo, from the facePaintingNew routes), their pictures downloaded first, each
 * shown in a plain dialog; tapping an entry opens its link (bulletin), or pays for a face
 * painting's goods or hands its jump page to the game's face painting callback.
 */
public class BulletinControl {

    private static final String TAG = "BulletinControl";

    /**
     * Set by the game through setFacePaintingCallback and kept as a static; when it is null, a
     * face painting tap that does not pay only closes its dialog, which still moves the queue on.
     */
    private static ISDK.Callback<String> facePaintingCallback;

    public static void setFacePaintingCallback(ISDK.Callback<String> callback) {
        facePaintingCallback = callback;
    }

    /**
     * Loads the notice and shows the bulletin when it is open and has entries. True when the load
     * was started.
     */
    public static boolean bulletinDialogPopUp(final Activity activity) {
        // A null Activity returns false without any request; otherwise true is returned as soon as
        // the request is posted, whether or not a dialog ever appears.
        if (activity == null) {
            return false;
        }
        loadNotice(activity, new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread after the download pass and reads the list from the
                // singleton at that moment.
                BulletinEventInfo info = BulletinEventInfo.getInstance();
                // A closed bulletin, a null list and an empty list all end here with a log line
                // and no dialog.
                if (!info.isOpen() || info.getEventList() == null || info.getEventList().isEmpty()) {
                    BlackLog.showLogD(TAG, "bulletin closed or empty");
                    return;
                }
                final Dialog dialog = new Dialog(activity);
                LinearLayout content = newColumn(activity);
                for (final BulletinEventInfo.BulletinEvnetItem item : info.getEventList()) {
                    // The jump url doubles as the fallback text, so an entry whose picture is not
                    // in the cache shows its link instead.
                    View view = newEntry(activity, item.getImageFile(), item.getJumpUrl());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog stays open on tap, so the player can open several entries
                            // one after another.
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
     * Loads the face paintings (FacePaintingNewInfo) and shows, one after another as each closes,
     * the pictures whose rules let them show: a picture to show once ("one") only when not shown
     * yet, unless showAgain, one to show every time ("every") on each call; the role's level
     * must be below (lt), above (gt) or one of (et) the picture's levels, or within its range; with
     * forLevel only pictures that have such a level rule. Each sits at its position (a corner, the
     * centre, or "big": the whole screen), and one with a countdown shows its seconds left and
     * closes itself at zero. Tapping a picture that sells goods pays for them through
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
                // Checking isFinishing before any UI work keeps dialogs off an Activity that is
                // going away; the log shows the response message in both cases.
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
        // A closed face painting or a null list shows nothing; an empty list still goes through an
        // empty download pass and ends with showNextFacePainting returning at once.
        if (!info.isOpen() || list == null) {
            return;
        }
        // A role level that is missing or not a number counts as 0 through parseLevel, so, for
        // example, an lt rule with count 10 then fits.
        int level = parseLevel(GameRoleInfo.getInstance().getRoleLevel());
        final ArrayList<FacePaintingNewInfo.FacePaintingItem> toShow = new ArrayList<>();
        // Keyed by cache file and kept in insertion order, so two items sharing one file download
        // it once, in list order, with the later item's url.
        Map<File, String> pictures = new LinkedHashMap<>();
        for (final FacePaintingNewInfo.FacePaintingItem item : list) {
            boolean shown = false;
            // An item counts as shown when any entry of the current list has the same image id;
            // there is no break, so the whole list is scanned for each item.
            for (FacePaintingNewInfo.FacePaintingItem showed : info.getCurrentList()) {
                shown |= showed.getImageId().equals(item.getImageId());
            }
            boolean anyLevel = TextUtils.isEmpty(item.getLevelType()) || FacePaintingNewInfo.RoleLevelType.ALL.equals(item.getLevelType());
            // Skipped when it was shown before and neither showAgain nor show-every is set (e.g. a
            // show-once picture already in the current list), when the role level misses its rule,
            // or when forLevel is on and the picture has no level rule (empty type or all).
            if ((shown && !showAgain && !FacePaintingNewInfo.ShowNumType.EVERY.equals(item.getShowNum()))
                    || !levelFits(item, level) || (forLevel && anyLevel)) {
                continue;
            }
            toShow.add(item);
            pictures.put(item.getImageFile(), item.getImageUrl());
        }
        // The queue is built before any download, so a picture whose file is still missing
        // afterwards is shown as its name rather than dropped.
        downloadPictures(activity, pictures, () -> showNextFacePainting(activity, toShow));
    }

    /**
     * Shows the first picture of the list, and the next one when it closes.
     */
    private static void showNextFacePainting(final Activity activity, final ArrayList<FacePaintingNewInfo.FacePaintingItem> toShow) {
        // Ends the chain: an empty queue, or a finishing Activity, which also drops whatever is
        // left in the queue.
        if (toShow.isEmpty() || activity.isFinishing()) {
            return;
        }
        // Taking the head off the shared queue is what moves the chain on; each dismissal calls
        // back here with the same, now shorter, list.
        final FacePaintingNewInfo.FacePaintingItem item = toShow.remove(0);
        // Recorded through addShowItem as soon as it leaves the queue, before its dialog is built.
        FacePaintingNewInfo.getInstance().addShowItem(item);
        final Dialog dialog = new Dialog(activity);
        LinearLayout content = newColumn(activity);
        View view = newEntry(activity, item.getImageFile(), item.getImageName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first also fires the dismiss listener, so the next picture opens
                // right away, alongside the pay flow or the callback.
                dialog.dismiss();
                FacePaintingNewInfo.PayData pay = item.getPayData();
                // Paying needs all four: jump type pay, pay data, a product id and a jump pay
                // listener in RechargeControl; any other case, including a pay picture without a
                // listener, goes to the callback with the jump data.
                if (FacePaintingNewInfo.JumpType.PAY.equals(item.getJumpType()) && pay != null
                        && !TextUtils.isEmpty(pay.getProductId()) && RechargeControl.hasJumpPayListener()) {
                    startPayItem(activity, item.getImageId(), pay);
                } else if (facePaintingCallback != null) {
                    facePaintingCallback.onSuccess(item.getJumpData());
                }
            }
        });
        content.addView(view);
        // Only countdown type 1 with a positive time gets a counter, added under the picture.
        if (item.getCountdownType() == 1 && item.getCountTime() > 0) {
            final TextView countdown = new TextView(activity);
            content.addView(countdown);
            final Handler handler = new Handler(Looper.getMainLooper());
            // The first tick is queued before the dialog is shown below, but it runs only after
            // this method returns, when the dialog is already showing.
            handler.post(new Runnable() {
                private long left = item.getCountTime();

                @Override
                public void run() {
                    // A dialog closed by a tap or any other way stops the ticking, since no
                    // further post is made.
                    if (!dialog.isShowing()) {
                        return;
                    }
                    countdown.setText(String.valueOf(left));
                    // Post-decrement shows the value before counting down: with 3 seconds the text
                    // reads 3, 2, 1, 0 a second apart, and the dialog closes on 0, about 3 seconds
                    // in.
                    if (left-- == 0) {
                        dialog.dismiss();
                    } else {
                        handler.postDelayed(this, 1000);
                    }
                }
            });
        }
        // Set before show, so every way the dialog can close (tap, countdown, back key) leads to
        // the next picture.
        dialog.setOnDismissListener(d -> showNextFacePainting(activity, toShow));
        show(activity, dialog, content);
        // Placement is applied after show, on the dialog's own window; an unknown or null position
        // keeps it centred at its content size.
        place(dialog.getWindow(), item.getPositionType());
    }

    /**
     * Whether the role's level meets the picture's level rule; a picture without one fits every
     * level.
     */
    private static boolean levelFits(FacePaintingNewInfo.FacePaintingItem item, int level) {
        // A missing or non-numeric count parses to 0, which matters only to lt, gt and et.
        int count = parseLevel(item.getLevelCount());
        // String.valueOf turns a null type into "null", which matches no case and so fits every
        // level.
        switch (String.valueOf(item.getLevelType())) {
            case FacePaintingNewInfo.RoleLevelType.LT:
                // The comparisons are strict: with count 30, level 29 fits lt and level 31 fits
                // gt, but level 30 fits neither.
                return level < count;
            case FacePaintingNewInfo.RoleLevelType.GT:
                return level > count;
            case FacePaintingNewInfo.RoleLevelType.ET:
                // et fits on the single count or on any level listed in the count data; e.g. count
                // 10 with data [20, 30] fits levels 10, 20 and 30.
                return level == count || (item.getLevelCountData() != null && item.getLevelCountData().contains(level));
            case FacePaintingNewInfo.RoleLevelType.RANGE:
                // Both ends are included: start 10 and end 20 fit levels 10 through 20.
                return level >= item.getStartLevel() && level <= item.getEndLevel();
            default:
                return true;
        }
    }

    /**
     * Puts the dialog at the picture's position: a corner, the centre, or the whole screen.
     */
    private static void place(Window window, String position) {
        // Centre is the default, kept for full screen and for any position not listed.
        int gravity = Gravity.CENTER;
        switch (String.valueOf(position)) {
            case FacePaintingNewInfo.PositionType.FULL:
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                break;
            case FacePaintingNewInfo.PositionType.LEFT_UP:
                // START and END follow the layout direction, so in a right-to-left locale the left
                // corners sit on the right.
                gravity = Gravity.TOP | Gravity.START;
                break;
            case FacePaintingNewInfo.PositionType.LEFT_DOWN:
                gravity = Gravity.BOTTOM | Gravity.START;
                break;
            case FacePaintingNewInfo.PositionType.RIGHT_UP:
                gravity = Gravity.TOP | Gravity.END;
                break;
            case FacePaintingNewInfo.PositionType.RIGHT_DOWN:
                gravity = Gravity.BOTTOM | Gravity.END;
                break;
            default:
                break;
        }
        window.setGravity(gravity);
    }

    /**
     * Once the backend's limit check lets the role buy the picture's goods, they are paid through
     * RechargeControl's jump pay, which has the game complete the order.
     */
    private static void startPayItem(Activity activity, final String imageId, final FacePaintingNewInfo.PayData pay) {
        // The same image id goes with the limit check and, once the check passes, with the order
        // to startJumpFacePayTask.
        BulletinEntity.FacePaintingCheckLimitRequest request = new BulletinEntity.FacePaintingCheckLimitRequest(activity, imageId);
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                BaseEntity.Response response = new BaseEntity.Response(data);
                // A refused check only logs its message; the player sees nothing and no order
                // starts.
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
                // Pictures are queued only when the response succeeded and the Activity is alive;
                // otherwise onLoaded never runs, so no bulletin appears.
                if (response.isSuccess() && !activity.isFinishing()) {
                    Map<File, String> pictures = new LinkedHashMap<>();
                    ArrayList<BulletinEventInfo.BulletinEvnetItem> items = BulletinEventInfo.getInstance().getEventList();
                    // The null check sits in the loop condition, so a null list gives an empty map
                    // and onLoaded still runs after the empty pass.
                    for (int i = 0; items != null && i < items.size(); i++) {
                        pictures.put(items.get(i).getImageFile(), items.get(i).getImageUrl());
                    }
                    downloadPictures(activity, pictures, onLoaded);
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

    /**
     * Downloads each picture (its url into its cache file) not there yet, off the main thread,
     * then runs onDone on the main thread; a picture that fails shows as its text.
     */
    private static void downloadPictures(final Activity activity, final Map<File, String> pictures, final Runnable onDone) {
        // One plain thread per call works through the pictures one by one in map order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<File, String> picture : pictures.entrySet()) {
                    // A file already on disk is kept as it is, whatever url now goes with it.
                    if (picture.getKey().exists()) {
                        continue;
                    }
                    NetworkUtil.downloadFile(picture.getValue(), picture.getKey(), new DownloadFileCallback() {
                        @Override
                        public void onSuccess(File downFile, long fileSize) {
                            BlackLog.showLogD(TAG, "picture -> " + downFile + " " + fileSize);
                        }

                        @Override
                        public void onError(ErrorInfo error) {
                            BlackLog.showLogW(TAG, "picture -> " + error);
                        }
                    });
                }
                // onDone is posted once, after the loop, whether each download succeeded or not; a
                // picture still missing then shows as text in newEntry.
                activity.runOnUiThread(onDone);
            }
        }).start();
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
            // Keeps the picture's aspect ratio when the view is sized.
            image.setAdjustViewBounds(true);
            image.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
            return image;
        }
        TextView label = new TextView(activity);
        // 24 raw pixels on each side, not scaled for screen density.
        label.setPadding(24, 24, 24, 24);
        label.setText(TextUtils.isEmpty(text) ? "" : text);
        return label;
    }

    private static void show(Activity activity, Dialog dialog, LinearLayout content) {
        // Wrapped in a ScrollView so a column taller than the screen, such as a long bulletin, can
        // scroll; the dialog content is full width, with its height set by the content.
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(content);
        dialog.setContentView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * Integer.parseInt throws NumberFormatException on null, empty or non-numeric text, so all
     * three give 0; e.g. "12" gives 12 and "12a" gives 0.
     */
    private static int parseLevel(String level) {
        try {
            return Integer.parseInt(level);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
