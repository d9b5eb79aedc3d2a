/*
 * Carries one purchase request between the game and the channel SDK and turns it into JSON for
 * logging. The product id is fixed at construction. Order id, count, price, status and the
 * per-channel product id map are mutable and start as "", 1, 0, 0 and empty.
 * SdkBase.checkOrderDone logs obj2Json of the order before passing the same object to the
 * listener.
 */
package com.netease.ntunisdk.base;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** A purchase the game asks for with SdkBase.checkOrder; the channel sets its status. */
public class OrderInfo {
    private final String productId;
    private String orderId = "";
    private int count = 1;
    private float productCurrentPrice;
    private int orderStatus;
    /**
     * The map is final and getSdkPids returns it directly, so callers fill it in place; there is
     * no setter.
     */
    private final Map<String, String> sdkPids = new HashMap<>();

    public OrderInfo(String productId) {
        this.productId = productId;
    }

    /** The order as JSON; an empty object for a null order. */
    public static JSONObject obj2Json(OrderInfo order) {
        JSONObject json = new JSONObject();
        if (order != null) {
            try {
                // The puts are chained in order; a NaN or infinite price makes put throw, which is
                // logged and leaves only productId, orderId and count in the object.
                json.put("productId", order.productId).put("orderId", order.orderId).put("count", order.count)
                        .put("productCurrentPrice", order.productCurrentPrice).put("orderStatus", order.orderStatus)
                        .put("sdkPids", new JSONObject(order.sdkPids));
            } catch (JSONException e) {
                UniSdkUtils.e("UniSDK OrderInfo", e.toString());
            }
        }
        return json;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getProductCurrentPrice() {
        return productCurrentPrice;
    }

    public void setProductCurrentPrice(float productCurrentPrice) {
        this.productCurrentPrice = productCurrentPrice;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /** Product ids per channel name; the channel's own entry wins over getProductId. */
    public Map<String, String> getSdkPids() {
        return sdkPids;
    }
}
