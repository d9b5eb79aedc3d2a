package com.talnora.sdk.entrance.entity;

import android.app.Activity;

import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.os.extra.IGoolgePruch;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.google.gson.Gson;

/**
 * 支付相关信息实体
 * <p>
 */
public class EfunPayEntity extends com.talnora.sdk.entrance.entity.EfunBaseEntity {

    //支付方式  是必填字段
    private com.talnora.sdk.entrance.constant.EfunPayType payType;
    //remark 字段
    private String remark;
    //productId ,支付平台的实体标识  必填字段
    private String productId;
    //支付金额,单位分  必填字段
    private String payStone;
    //支付金额,必填字段
    private String payMoney;
    //支付的数据
    private String payCardData;
    //google支付的bean
    private IGoolgePruch goolgePruch;
    //支付平台回调
    private transient EfunPayCallBack efunPayCallBack;

    /**
     * Whole seconds since the epoch: 3999 ms gives 3. The constructor and most setters refresh it.
     * It is part of equals and hashCode, so two entities with identical fields made in different
     * seconds are not equal.
     */
    private long efunPayTimestamp;

    // 支付来源，马来的mol钱包，0-点卡，1-通用钱包，含银行卡
    private String payFrom = null;

    /**
     * Kept as a raw Class. The setter only accepts Activity subclasses, but the getter returns it
     * unbounded.
     */
    private Class clz = null;

    /**
     * @param type            支付方式 com.talnora.sdk.entrance.constant.EfunPayType
     * @param userId          用户id
     * @param serverCode      角色所在的服务器
     * @param roleId          角色id
     * @param roleName        角色名称
     * @param roleLevel       角色等级
     * @param remark          自定义回调标记,为了兼容原来的接口，该字段为必填
     * @param productId       支付的商品id , 为了兼容原来的接口，该字段为必填
     * @param payStone        支付金额人民币分
     * @param payMoney        支付金额
     * @param efunPayCallBack 支付回调接口
     */
    public EfunPayEntity(com.talnora.sdk.entrance.constant.EfunPayType type, String userId, String serverCode, String roleId, String roleName,
                         String roleLevel, String remark, String productId, String payStone, String payMoney, EfunPayCallBack efunPayCallBack) {
        // This uses the five-argument parent constructor, so no server name is set.
        super(userId, serverCode, roleId, roleName, roleLevel);
        this.payType = type;
        this.remark = remark;
        this.productId = productId;
        this.payStone = payStone;
        this.payMoney = payMoney;
        this.efunPayCallBack = efunPayCallBack;
        // Stamps creation time. Later setters re-stamp it.
        updateTimestamp();
    }

    public Class getClz() {
        return clz;
    }

    public void setPaystoreUiActivity(Class<? extends Activity> clz) {
        this.clz = clz;
    }

    private void updateTimestamp() {
        efunPayTimestamp = System.currentTimeMillis() / 1000;
    }

    /**
     * 获取支付回调
     * <p>
     *
     * @return
     */
    public EfunPayCallBack getEfunPayCallBack() {
        return efunPayCallBack;
    }

    /**
     * 设置支付回调
     * <p>
     *
     * @param efunPayCallBack
     */
    public void setEfunPayCallBack(EfunPayCallBack efunPayCallBack) {
        this.efunPayCallBack = efunPayCallBack;
        updateTimestamp();
    }

    /**
     * 获取支付方式
     * <p>
     *
     * @return
     */
    public com.talnora.sdk.entrance.constant.EfunPayType getPayType() {
        return payType;
    }

    /**
     * 设置支付方式
     * <p>
     *
     * @param payType
     */
    public void setPayType(com.talnora.sdk.entrance.constant.EfunPayType payType) {
        this.payType = payType;
        updateTimestamp();
    }

    /**
     * 获取支付的产品id
     * 主要针对虚拟金币来说
     * 比如结算不只支付了10块钱,还需要将用户的级别/经验进行提升
     * 此时需要用到这个参数
     * <p>
     *
     * @return
     */
    public String getProductId() {
        return productId;
    }

    /**
     * 设置支付的产品id
     * 主要针对虚拟金币来说
     * 比如结算不只支付了10块钱,还需要将用户的级别/经验进行提升
     * 此时需要用到这个参数
     * <p>
     *
     * @param payStone
     */
    public void setProductId(String payStone) {
        // The parameter is named payStone but is stored as the product id.
        this.productId = payStone;
        updateTimestamp();
    }


    /**
     * 获取自定义回调标记
     * 回调时会成功回传
     * <p>
     *
     * @return
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 设置自定义回调标记
     * 回调时会成功回传
     * <p>
     *
     * @param remark
     */
    public void setRemark(String remark) {
        this.remark = remark;
        updateTimestamp();
    }

    /**
     * 获取支付金额
     * count 已经取消
     *
     * @return
     */
    public String getPayMoney() {
        return payMoney;
    }

    /**
     * 设置支付金额
     * 取消count ,直接传金额,5.99美元

     * @param payMoney
     */
    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
        updateTimestamp();
    }


    /**
     * 获取支付金额
     * 取消count ,直接传金额,599分
     *
     * @return
     */
    public String getPayStone() {
        return payStone;
    }

    /**
     * 设置支付金额
     * 取消count ,直接传金额,599分
     *
     * @param payStone
     */
    public void setPayStone(String payStone) {
        this.payStone = payStone;
        updateTimestamp();
    }


    /**
     * 获取其它payType 的卡数据
     * 比如cashcard的
     * 比如韩国支付、
     * <p>
     *
     * @return
     */
    public String getPayCardData() {
        return payCardData;
    }

    /**
     * 设置其它payType 的卡数据
     * 比如cashcard的
     * 比如韩国支付、
     * <p>
     *
     * @param payCardData
     */
    public void setPayCardData(String payCardData) {
        this.payCardData = payCardData;
        updateTimestamp();
    }

    /**
     * 获取google 支付的 shopping bean
     * 支付类型为googleplay 只用到这个字段
     * <p>
     *
     * @return
     */
    public IGoolgePruch getGoolgePruch() {
        return goolgePruch;
    }

    /**
     * 设置google 支付的 shopping bean
     * 支付类型为googleplay 只用到这个字段
     * <p>
     *
     * @param goolgePruch
     */
    public void setGoolgePruch(IGoolgePruch goolgePruch) {
        // Unlike most setters, this does not refresh the timestamp. setPayFrom does not either.
        this.goolgePruch = goolgePruch;
    }

    /**
     * 获取支付来源
     * <p>
     *
     * @return 支付来源，马来的mol钱包，0-点卡，1-通用钱包，含银行卡
     */
    public String getPayFrom() {
        return payFrom;
    }

    /**
     * 支付来源，马来的mol钱包，0-点卡，1-通用钱包，含银行卡
     *
     * @param payFrom 支付来源，马来的mol钱包，0-点卡，1-通用钱包，含银行卡
     */
    public void setPayFrom(String payFrom) {
        this.payFrom = payFrom;
    }

    /**
     * Compares the timestamp, pay type, product id, remark, both amounts, card data and callback.
     * The Google purchase bean, payFrom, the activity class and parent fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EfunPayEntity that = (EfunPayEntity) o;

        // This is checked first, so entities created or modified in different seconds never match.
        if (efunPayTimestamp != that.efunPayTimestamp) return false;
        if (payType != that.payType) return false;
        if (productId != null ? !productId.equals(that.productId) : that.productId != null) return false;
        if (remark != null ? !remark.equals(that.remark) : that.remark != null) return false;
        if (payMoney != null ? !payMoney.equals(that.payMoney) : that.payMoney != null) return false;
        if (payStone != null ? !payStone.equals(that.payStone) : that.payStone != null) return false;
        if (payCardData != null ? !payCardData.equals(that.payCardData) : that.payCardData != null) return false;
        // Callbacks match only if their own equals says so. For most listeners that means the same
        // instance.
        return efunPayCallBack != null ? efunPayCallBack.equals(that.efunPayCallBack) : that.efunPayCallBack == null;
    }

    /**
     * Hashes exactly the fields equals compares, keeping equal objects at equal hashes.
     */
    @Override
    public int hashCode() {
        int result = payType != null ? payType.hashCode() : 0;
        result = 31 * result + (productId != null ? productId.hashCode() : 0);
        result = 31 * result + (remark != null ? remark.hashCode() : 0);
        result = 31 * result + (payMoney != null ? payMoney.hashCode() : 0);
        result = 31 * result + (payStone != null ? payStone.hashCode() : 0);
        result = 31 * result + (payCardData != null ? payCardData.hashCode() : 0);
        result = 31 * result + (efunPayCallBack != null ? efunPayCallBack.hashCode() : 0);
        // Folds the 64-bit timestamp into 32 bits by XOR-ing the high half into the low half.
        result = 31 * result + (int) (efunPayTimestamp ^ (efunPayTimestamp >>> 32));
        return result;
    }

    /**
     * Gson skips the transient callback. Any Exception or Error during serialization falls back to
     * a hand-built field list.
     */
    @Override
    public String toString() {
        String result = null;
        try {
            Gson gson = new Gson();
            result = gson.toJson(this);
        } catch (Exception | Error e) {
            result = "payType=" + payType + ", productId=" + productId + ", remark=" + remark + ", payMoney" + payMoney + ", payStone" + payStone
                    + ", payCardData=" + payCardData + ", efunPayTimestamp" + efunPayTimestamp;
        }
        return result;
    }
}
