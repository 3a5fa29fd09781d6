/*
 * Resolves device and advertising identifiers and caches them in shared preferences: an
 * MD5-derived "ug." id, the Google services framework id, the advertising id both directly and
 * through Adjust, and the Adjust id. The FromSP readers return the cached value or "" (null for a
 * null Context), the init methods fetch asynchronously and write results back, and check(Context)
 * starts the advertising and Adjust fetches whose caches are empty. getUuId picks the first usable
 * value from a stored uuid, the cached advertising id, the Android ID and then the derived id. A
 * separate pair keeps a local uuid in a QR-code PNG through PhotoTool from Android 10 onward, or
 * through SdCardFileControl below that.
 */
package com.welnemex.sdk.frame.info;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.black.tools.algorithm.Encryption;
import com.black.tools.data.DeviceUtils;
import com.black.tools.data.SharedPreUtils;
import com.black.tools.log.BlackLog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.welnemex.sdk.core.control.SdCardFileControl;
import com.welnemex.sdk.core.control.SharedPreferencesControl;
import com.welnemex.sdk.core.thirdparty.adjust.AdjustApi;
import com.welnemex.sdk.core.util.CheckUtil;
import com.welnemex.sdk.core.util.ProtectionUtil;
import com.welnemex.sdk.core.util.ScreenUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.util.PhotoTool;
import com.welnemex.sdk.frame.util.QRCodeUtil;

import java.io.IOException;
import java.util.Random;

public class SoleIdInfo {

    /**
     * Key under which SdCardFileControl stores the local uuid before Android 10.
     */
    private static final String _SDK_LOCAL_UUID = "unlock_sdk_local_uuid";
    /**
     * Its MD5 becomes the PNG file name, so writer and reader always agree on the same name.
     */
    private static final String _SDK_LOCAL_UUID_BITMAP = "unlock_sdk_local_uuid_bitmap";


    /**
     * Preference keys; the Adjust key's text differs from its constant name, and changing any
     * string here leaves previously stored values unreadable.
     */
    private interface Config {
        String _KEY_SDK_DUUID = "SoleIdInfo_SDK_DUUID";
        String _KEY_SDK_GOOGLE_AD_ID = "SoleIdInfo_SDK_GOOGLE_AD_ID";
        String _KEY_SDK_GOOGLE_GSF_ID = "SoleIdInfo_SDK_GOOGLE_GSF_ID";
        String _KEY_SDK_REAL_GOOGLE_AD_ID = "SoleIdInfo_SDK_REAL_GOOGLE_AD_ID";
        String _KEY_SDK_REAL_ADJUST_ID = "SoleIdInfo_SDK_REAL_GOOGLE_ADJUST_ID";
    }

    /**
     * Passes null callbacks, so results land only in preferences; the method returns before any
     * fetch finishes.
     */
    public static void check(Context ctx) {

        BlackLog.showLogW("SoleIdInfo -> check");

        // The Adjust-sourced advertising id is cached separately and does not feed the direct
        // advertising id fetched next.
        if (TextUtils.isEmpty(getRealGoogleAdIdFromSP(ctx))) {
            initRealGoogleAdId(ctx, null);
        }

        if (TextUtils.isEmpty(getGoogleAdIdFromSP(ctx))) {
            // With a null realGoogleAdId this reaches the background-thread lookup in the
            // three-argument overload whenever the cache is empty.
            initGoogleAdId(ctx, null);
        }

        if (TextUtils.isEmpty(getRealAdjustIdFromSP(ctx))) {
            initRealAdjustId(ctx, null);
        }
    }

    /**
     * duuid 唯一id
     */
    public static String getDuuid(Context ctx) {

        // A cached id is returned as is, so the derivation below runs only while the preference is
        // empty.
        String id = getDuuidFromSP(ctx);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }

        String androidId = DeviceUtils.getAndroidId(ctx);
        // getGsfId returns "" when the provider query fails, so the id then rests on the Android
        // ID and screen size alone.
        String gsfId = getGsfId(ctx);
        int height = ScreenUtil.getScreenHeight();
        int width = ScreenUtil.getScreenWidth();
        // Joins the parts without separators, width before height, e.g. "a1" + "3f" + 1080 + 2340
        // gives "a13f10802340".
        String ide = androidId + gsfId + width + height;
        BlackLog.showLogD("getDuuid androidId id :" + androidId + " ==gsfId:" + gsfId
                + " ==width:" + width + " ==height:" + height);
        // The MD5 string from Encryption gets the "ug." prefix, and the result is cached so later
        // screen or Android ID changes do not alter it.
        id = "ug." + Encryption.encodeMD5(ide);
        BlackLog.showLogD("duuid :" + id);
        SharedPreUtils.putString(ctx, Config._KEY_SDK_DUUID, id);

        return id;
    }

    public static String getDuuidFromSP(Context context) {
        if (context == null) {
            return null;
        }
        // Returns "" when nothing is stored, which getDuuid treats as a cache miss.
        return SharedPreUtils.getString(context, Config._KEY_SDK_DUUID, "");
    }

    public static String getGoogleAdIdFromSP(Context context) {
        if (context == null) {
            return null;
        }
        return SharedPreUtils.getString(context, Config._KEY_SDK_GOOGLE_AD_ID, "");
    }

    /**
     * get Gsf Id
     */
    public static String getGsfId(Context context) {
        // A cached hex id is returned without querying the provider again.
        String gsfId = getGsfIdFromSP(context);
        if (TextUtils.isEmpty(gsfId)) {
            Cursor c = null;
            try {
                final Uri URI = Uri.parse("content://com.google.android.gsf.gservices");
                final String ID_KEY = "android_id";
                String[] params = {ID_KEY};
                // Queries the Google services provider with "android_id" as the only selection
                // argument.
                c = context.getContentResolver().query(URI, null, null, params, null);
                // Guarding the column count keeps getString(1) in range; the value is expected in
                // the second column.
                if (c == null || !c.moveToFirst() || c.getColumnCount() < 2) {
                    BlackLog.showLogD("getGsfId gsf Id = error ");
                    // Failures are not cached, so every later call retries the query.
                    return "";
                }
                // Parses the value as a decimal long and stores it in hex, e.g. "255" becomes
                // "ff"; a non-numeric value throws and ends in the catch below with "" and nothing
                // stored.
                gsfId = Long.toHexString(Long.parseLong(c.getString(1)));
                BlackLog.showLogD("getGsfId gsf Id = " + gsfId);
                SharedPreUtils.putString(context, Config._KEY_SDK_GOOGLE_GSF_ID, gsfId);
                return gsfId;

            } catch (Exception e) {
                BlackLog.showLogD("getGsfId gsf Id = " + e.toString());
                return "";
            } finally {
                // Runs on every path, including both early returns, so the cursor is always
                // closed.
                if (c != null) {
                    c.close();
                }
            }
        }
        return gsfId;
    }

    public static String getGsfIdFromSP(Context context) {
        if (context == null) {
            return null;
        }
        return SharedPreUtils.getString(context, Config._KEY_SDK_GOOGLE_GSF_ID, "");
    }

    public static String getRealAdjustIdFromSP(Context context) {
        if (context == null) {
            return null;
        }
        return SharedPreUtils.getString(context, Config._KEY_SDK_REAL_ADJUST_ID, "");
    }

    public static String getRealGoogleAdIdFromSP(Context context) {
        if (context == null) {
            return null;
        }
        return SharedPreUtils.getString(context, Config._KEY_SDK_REAL_GOOGLE_AD_ID, "");
    }

    public static String getUuId(Context context) {
        // Read through SharedPreferencesControl rather than SharedPreUtils, and this class never
        // writes that key.
        String uuid = SharedPreferencesControl.getString(context, "Sdk_Real_Uuid", "");

        // 1.从sp中读
        if (TextUtils.isEmpty(uuid)) {
            // Google AD ID,这里只从sp中读
            uuid = getGoogleAdIdFromSP(context);
            // A cached advertising id that CheckUtil.checkGoogleAdid rejects is skipped like a
            // missing one.
            if (TextUtils.isEmpty(uuid) || !CheckUtil.checkGoogleAdid(uuid)) {
                // 2.获取 android id
                uuid = DeviceUtils.getAndroidId(context);
                // The literal text "null", in any case, is treated as a missing Android ID.
                if (TextUtils.isEmpty(uuid) || uuid.equalsIgnoreCase("null")) {
                    // 3.获取sdk内部id
                    uuid = getDuuid(context);
                }
            }
        }

        return uuid;
    }

    public static void initGoogleAdId(final Context ctx, final ISDK.Callback<String> callback) {
        BlackLog.showLogW("initGoogleAdId Deprecated called");
        // Forwards with a null realGoogleAdId, so with an empty cache it always starts the
        // background lookup.
        initGoogleAdId(ctx, null, callback);
    }

    public static void initRealAdjustId(final Context ctx, final ISDK.Callback<String> callback) {
        BlackLog.showLogD("initRealAdjustId called");
        // Results arrive whenever AdjustApi invokes the callback; this method returns at once.
        AdjustApi.getInstance().getAdjustId(new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String adjustId) {
                BlackLog.showLogD("getAdjustId onSuccess -> adjustId:" + adjustId);
                // Stored without an emptiness check, unlike the advertising id path, so whatever
                // onSuccess delivers replaces the cached Adjust id.
                SharedPreUtils.putString(ctx, Config._KEY_SDK_REAL_ADJUST_ID, adjustId);
                if (callback != null) {
                    callback.onSuccess(adjustId);
                }
            }

            @Override
            public void onCancel() {
                BlackLog.showLogD("getAdjustId onCancel");
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                // Cancel and error store nothing, leaving the cache empty so check retries on its
                // next call.
                BlackLog.showLogD("getAdjustId onError");
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    public static void initRealGoogleAdId(final Context ctx, final ISDK.Callback<String> callback) {
        BlackLog.showLogD("initRealGoogleAdId called");
        // AdjustApi delivers the result later through this callback; nothing is returned directly.
        AdjustApi.getInstance().getAdjustGoogleAdId(ctx, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String googleAdId) {
                BlackLog.showLogD("getAdjustGoogleAdId onSuccess -> googleAdId:" + googleAdId);
                // Empty ids are not stored, so check tries again later, yet the callback still
                // receives the empty value.
                if (!TextUtils.isEmpty(googleAdId)) {
                    SharedPreUtils.putString(ctx, Config._KEY_SDK_REAL_GOOGLE_AD_ID, googleAdId);
                }
                if (callback != null) {
                    callback.onSuccess(googleAdId);
                }
            }

            @Override
            public void onCancel() {
                BlackLog.showLogD("getAdjustGoogleAdId onCancel");
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                BlackLog.showLogD("getAdjustGoogleAdId onError");
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }


    /**
     * Builds six random lowercase letters followed by the uuid, encrypts it with ProtectionUtil,
     * encodes it as a 150 by 150 QR code and saves it under the MD5 file name; below Android 10
     * the plain uuid goes to SdCardFileControl instead.
     */
    @Deprecated
    public static void saveLocalUuid(Context context, String uuid) {
        BlackLog.showLogD("saveLocalUuid ->" + uuid);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String md5 = Encryption.encodeMD5(_SDK_LOCAL_UUID_BITMAP);
            String fileName = md5 + ".png";
            // An existing image is never replaced, so the uuid from the first save is the one
            // kept.
            if (!PhotoTool.existPhoto(context, fileName)) {
                StringBuffer result = new StringBuffer();
                Random rd = new Random();
                for (int i = 0; i < 6; i++) {
                    // nextInt(26) gives 0 to 25, so 'a' plus that spans 'a' to 'z'.
                    char c = (char) (rd.nextInt(26) + 'a');
                    result.append(c);
                }
                result.append(uuid);
                BlackLog.showLogD("saveLocalUuid result->" + result.toString());
                String s = new ProtectionUtil().encrypt_base64(result.toString());
                Bitmap qrCode = QRCodeUtil.createQRCodeBitmap(s, 150, 150);
                // No file is written when QR creation returns null.
                if (qrCode != null) {
                    PhotoTool.saveMidea(context, qrCode, fileName);
                }
            }
        } else {
            SdCardFileControl.saveContent(context, _SDK_LOCAL_UUID, uuid);
        }
    }

    /**
     * Reverses saveLocalUuid and returns null when no image exists on Android 10 and up.
     */
    public static String getLocalUuid(Context context) {
        String result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String md5 = Encryption.encodeMD5(_SDK_LOCAL_UUID_BITMAP);
            String fileName = md5 + ".png";
            Bitmap photoBitmap = PhotoTool.getPhotoBitmap(context, fileName);
            if (photoBitmap != null) {
                String s = QRCodeUtil.parseInfoFromBitmap(photoBitmap);
                String decrypt_base64 = new ProtectionUtil().decrypt_base64(s);
                // Kept whole when the decrypted text is empty or six characters or fewer, e.g. a
                // four-character result is returned unchanged.
                result = decrypt_base64;
                // strip the 6-char random prefix
                if (!TextUtils.isEmpty(decrypt_base64) && decrypt_base64.length() > 6) {
                    result = decrypt_base64.substring(6);
                    BlackLog.showLogD("localUuid -> " + result);
                }
            } else {
                BlackLog.showLogD("local not uuid");
            }
        } else {
            // Below Android 10 the content is read back by the same key with no prefix to strip.
            result = SdCardFileControl.getContent(context, _SDK_LOCAL_UUID);
        }
        return result;
    }

    /**
     * Tries in order: the cached id, returned at once; then a caller-supplied id, stored and
     * returned on the calling thread; otherwise a background lookup whose result, possibly "",
     * reaches onSuccess on that worker thread. This method itself never calls onCancel or onError.
     */
    public static void initGoogleAdId(final Context ctx, final String realGoogleAdId, final ISDK.Callback<String> callback) {
        BlackLog.showLogD("initGoogleAdId -> realGoogleAdId:" + realGoogleAdId);
        final String googleAdIdFromSP = getGoogleAdIdFromSP(ctx);
        if (!TextUtils.isEmpty(googleAdIdFromSP)) {
            BlackLog.showLogD("initGoogleAdId googleAdIdFromSP -> " + googleAdIdFromSP);
            if (callback != null) {
                callback.onSuccess(googleAdIdFromSP);
            }
            return;
        }
        BlackLog.showLogD("initGoogleAdId googleAdIdFromSP is Empty, so start Thread~ ");
        if (!TextUtils.isEmpty(realGoogleAdId)) {
            SharedPreUtils.putString(ctx, Config._KEY_SDK_GOOGLE_AD_ID, realGoogleAdId);
            if (callback != null) {
                callback.onSuccess(realGoogleAdId);
            }
        } else {
            // AdvertisingIdClient blocks and throws IllegalStateException on the main thread, so
            // the lookup runs on its own thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String adId = fetchGoogleAdId(ctx);
                    if (callback != null) {
                        callback.onSuccess(adId);
                    }
                }
            }).start();
        }
    }

    /**
     * Returns the advertising id, or "" after any failure, and caches only a non-empty result.
     */
    private static String fetchGoogleAdId(Context context) {
        BlackLog.showLogD("getAdvertisingIdInfo(ctx) called");
        try {
            String uuid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            BlackLog.showLogD("initGoogleAdId -> advertisingIdInfo.getId:" + uuid);
            if (!TextUtils.isEmpty(uuid)) {
                SharedPreUtils.putString(context, Config._KEY_SDK_GOOGLE_AD_ID, uuid);
            }
            return uuid;
        } catch (IllegalStateException ise) {
            BlackLog.showLogW("initGoogleAdId IllegalStateException -> " + ise.toString());
        } catch (GooglePlayServicesNotAvailableException gpsna) {
            BlackLog.showLogW("initGoogleAdId GooglePlayServicesNotAvailableException -> " + gpsna.toString());
        } catch (IOException ioe) {
            BlackLog.showLogW("initGoogleAdId IOException -> " + ioe.toString());
        } catch (GooglePlayServicesRepairableException e) {
            BlackLog.showLogW("initGoogleAdId GooglePlayServicesRepairableException -> " + e.toString());
        } catch (Throwable t) {
            // Catching Throwable also covers errors, so no failure escapes to the worker thread.
            BlackLog.showLogW("initGoogleAdId Exception -> " + t.toString());
        }
        return "";
    }
}
