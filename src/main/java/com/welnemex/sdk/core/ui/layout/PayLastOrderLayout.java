/*
 * Shows a pending unpaid order in the PayChooseDialog and lets the player cancel it, pay it again,
 * or contact customer service. initView fills the price and name from the given IabOrderInfo,
 * preferring the localized Google Play price when product details are cached. Confirm copies the
 * order into an OrderInfo, starts the unpaid-order task on a worker thread, and closes the dialog
 * without waiting; when the task reports success, the unpaid order list is refreshed. Cancel
 * reports the click and hands the cancel to the caller's callback.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.control.CustomerServiceControl;
import com.welnemex.sdk.core.control.LogReportControl;
import com.welnemex.sdk.core.control.RechargeControl;
import com.welnemex.sdk.core.data.info.FloatBallInfo;
import com.welnemex.sdk.core.data.info.GoogleProductInfo;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.data.info.UnpaidOrderInfo;
import com.welnemex.sdk.core.ui.dialog.PayChooseDialog;
import com.welnemex.sdk.core.ui.widget.OrderInfoView;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.OrderInfo;

import java.util.Currency;

public class PayLastOrderLayout extends BaseLayout {
    /**
     * Used only by the cancel path.
     */
    private final ISDK.Callback<String> payCallback;
    private final PayChooseDialog dialog;
    private TextView cancelText;
    private TextView confirmText;
    private TextView serviceText;
    private TextView orderContentText;
    /**
     * The unpaid order shown here; when it is null, initView leaves the price and name rows unset.
     */
    private final IabOrderInfo payData;

    public PayLastOrderLayout(PayChooseDialog dialog, Activity act, IabOrderInfo payData, ISDK.Callback<String> payCallback) {
        super(act);
        this.dialog = dialog;
        this.payData = payData;
        this.payCallback = payCallback;

    }

    /**
     * This layout starts no presenter tasks, so the presenter hooks and state methods stay empty.
     */
    @Override
    protected void initPresenter() {
    }

    @Override
    protected void onLoadingDialogCancel() {
    }

    @Override
    public void onPresentError(int taskId, ErrorInfo errorInfo) {
    }

    @Override
    public void onPresentSuccess(int taskId, BaseEntity.Response response) {
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {

    }

    private void dismissDialog() {
        // Calls dismiss only when the dialog is present and showing, so a second call does
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_pay_last_order);
        orderContentText = dialog.findViewById(R.id.layout_pay_last_order_order_content_tv);
        OrderInfoView orderName = dialog.findViewById(R.id.layout_pay_last_order_details_trade_name_oiv);
        OrderInfoView orderPrice = dialog.findViewById(R.id.layout_pay_last_order_details_trade_price_oiv);
        if (payData != null) {
            BlackLog.showLogD("PayLastOrderLayout:mPayData::" + payData.toString());
            // Without product details the raw amount gets a symbol: money "4.99" with type "USD"
            // shows "$4.99"; KRW gets "₩"; any other currency is shown as the bare number.
            String price = payData.getMoney();
            if (payData.getMoneyType().equals("USD")) {
                price = "$" + price;
            } else if (payData.getMoneyType().equals("KRW")) {
                price = "₩" + price;
            }
            // The Play price is used only when the product detail map exists and holds this
            // product id; its formatted price is already in the store's local currency.
            if (GoogleProductInfo.getInstance().getProductDetailMap() != null && GoogleProductInfo.getInstance().getProductDetailMap().get(payData.getProductId()) != null) {
                ProductDetails product = (ProductDetails) GoogleProductInfo.getInstance().getProductDetailMap().get(payData.getProductId());
                if (product != null) {
                    orderPrice.setValueTvContent(product.getOneTimePurchaseOfferDetails().getFormattedPrice());//货币转换
                } else {
                    orderPrice.setValueTvContent(price);
                }
            } else {
                orderPrice.setValueTvContent(price);
            }
            // The display name wins when it is non-empty; otherwise the plain goods name is shown.
            if (!TextUtils.isEmpty(payData.getShowGoodsName())) {
                orderName.setValueTvContent(payData.getShowGoodsName());
            } else {
                orderName.setValueTvContent(payData.getGoodsName());
            }
        }

        // The content text is replaced only when the float ball info has non-empty text; otherwise
        // the layout's own text stays.
        if (!TextUtils.isEmpty(FloatBallInfo.getInstance().getNoPayOrderContent())) {
            orderContentText.setText(FloatBallInfo.getInstance().getNoPayOrderContent());
        }

        cancelText = dialog.findViewById(R.id.layout_pay_last_order_details_cancel_tv);
        cancelText.setOnClickListener(this);
        cancelText.setOnTouchListener(this);
        confirmText = dialog.findViewById(R.id.layout_pay_last_order_details_confirm_tv);
        confirmText.setOnClickListener(this);
        confirmText.setOnTouchListener(this);
        serviceText = dialog.findViewById(R.id.layout_pay_last_order_details_serve_tv);
        serviceText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The flag is set for every click, before any branch, including the customer service link.
        dialog.isClickHandled = true;
        if (v == cancelText) {
            // The cancel click is reported with "2" as given.
            LogReportControl.reportUnpaidOrderClickEvent(mGameAct, "2");
            dismissDialog();
            if (payCallback != null) {
                payCallback.onCancel();
            }
        } else if (v == confirmText) {
            LogReportControl.reportUnpaidOrderInfoEvent(mGameAct, payData);
            final OrderInfo orderInfo = new OrderInfo();
            // Double.parseDouble, Integer.parseInt and Currency.getInstance throw when the money,
            // role level or currency code strings cannot be parsed.
            orderInfo.setAmount(Double.parseDouble(payData.getMoney()));
            orderInfo.setCurrency(Currency.getInstance(payData.getMoneyType()));
            orderInfo.setGoodsId(payData.getGoodsId());
            orderInfo.setGoodsName(payData.getGoodsName());
            orderInfo.setGoodsDesc(payData.getGoodsDesc());
            orderInfo.setProductId(payData.getProductId());
            orderInfo.setProductName(payData.getProductName());
            orderInfo.setServerId(payData.getServerId());
            orderInfo.setServerName(payData.getServerName());
            orderInfo.setRoleId(payData.getRoleId());
            orderInfo.setRoleName(payData.getRoleName());
            orderInfo.setRoleLevel(Integer.parseInt(payData.getRoleLevel()));
            orderInfo.setExtData(payData.getExtData());
            orderInfo.setHid(payData.getHid());
            // The unpaid-order task is started on a new worker thread; its error and cancel
            // callbacks do nothing.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RechargeControl.starJumpUnpaidTask(orderInfo, new ISDK.Callback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            BlackLog.showLogD("starJumpUnpaidTask:onSuccess::" + data);
                            // Only a successful task refreshes the unpaid order list, and it does
                            // so with true.
                            UnpaidOrderInfo.getInstance().updateUnpaidOrderList(true);
                        }

                        @Override
                        public void onError(ErrorInfo errorInfo) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }).start();
            // The dialog closes right after the worker thread starts, so it does not wait for the
            // task result.
            dismissDialog();
        } else if (v == serviceText) {
            CustomerServiceControl.openPage(mGameAct, true);
        }
    }
}
