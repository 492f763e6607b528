/*
 * Describes one product line in an order. It holds the cart id, product id, name, short
 * introduction, two image fields, the list and discount prices, the quantity bought, the integral
 * giving rule and its text, and a product type code. The CREATOR restores instances from a Parcel
 * by creating an empty object and calling the inherited readFromParcel. No price or total is
 * computed here; callers derive any line amount from price or discountPrice and amount themselves.
 */
package com.dalbevio.merchant.entity.response.embedded.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.ParcelableResponseEntity;

/**
 * 订单商品信息
 */
public class OrderProduct extends ParcelableResponseEntity {

    /**
     * Android obtains new instances and arrays of this class through this static CREATOR during
     * unparceling.
     */
    public static final Parcelable.Creator<OrderProduct> CREATOR = new Parcelable.Creator<OrderProduct>() {

        @Override
        public OrderProduct[] newArray(int size) {
            return new OrderProduct[size];
        }

        @Override
        public OrderProduct createFromParcel(Parcel source) {
            OrderProduct orderProduct = new OrderProduct();
            // Every field is filled by the parent class's readFromParcel; nothing is read directly
            // here.
            orderProduct.readFromParcel(source);
            return orderProduct;
        }
    };

    /**
     * 购物车ID
     */
    @JSONField(key = "cartId")
    private long cartId;

    /**
     * 商品id
     */
    @JSONField(key = "productId")
    private long productId;
    /**
     * 商品名称
     */
    @JSONField(key = "productName")
    private String productName;
    /**
     * 商品简要介绍
     */
    @JSONField(key = "introduction")
    private String introduction;
    /**
     * 商品图片
     */
    @JSONField(key = "imageUrl")
    private String imageUrl;
    /**
     * A second image field mapped to its own key; nothing here derives it from imageUrl or the
     * reverse.
     */
    @JSONField(key = "httpImageUrl")
    private String httpImageUrl;
    /**
     * 商品价格
     */
    @JSONField(key = "price")
    private double price;
    /**
     * 折扣价格
     */
    @JSONField(key = "discountPrice")
    private double discountPrice;
    /**
     * 购买数量
     */
    @JSONField(key = "amount")
    private int amount;
    /**
     * 赠送规则
     */
    @JSONField(key = "integralGivingRule")
    private int integralGivingRule;
    /**
     * 赠送规则描述
     */
    @JSONField(key = "integralGivingRuleDetail")
    private String integralGivingRuleDetail;
    /**
     * 商品类型
     */
    @JSONField(key = "productType")
    private int productType;

    /**
     * A primitive long, so a product not linked to a cart reads 0.
     */
    public long getCartId() {
        return cartId;
    }

    public void setCartId(long cartId) {
        this.cartId = cartId;
    }

    public final long getProductId() {
        return productId;
    }

    public final void setProductId(long productId) {
        this.productId = productId;
    }

    public final String getProductName() {
        return productName;
    }

    public final void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Returns the imageUrl value, not httpImageUrl; pick the getter matching the key the caller
     * needs.
     */
    public final String getImageUrl() {
        return imageUrl;
    }

    /**
     * The parameter is named image, so the field is assigned without this; renaming the parameter
     * to imageUrl would need this. added.
     */
    public final void setImageUrl(String image) {
        imageUrl = image;
    }

    /**
     * Price and discountPrice are doubles; a caller computing a line total, for example 12.5 ×
     * amount 3 = 37.5, must round the result itself.
     */
    public final double getPrice() {
        return price;
    }

    public final void setPrice(double price) {
        this.price = price;
    }

    /**
     * An absent discount price reads 0.0, which a caller cannot tell apart from a real zero price.
     */
    public final double getDiscountPrice() {
        return discountPrice;
    }

    public final void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    /**
     * Quantity as int; no lower bound is enforced here.
     */
    public final int getAmount() {
        return amount;
    }

    public final void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * A raw int type code with no meanings defined in this class.
     */
    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * The rule is an int code, and its readable form comes separately in integralGivingRuleDetail;
     * the two are not kept in step here.
     */
    public int getIntegralGivingRule() {
        return integralGivingRule;
    }

    public void setIntegralGivingRule(int integralGivingRule) {
        this.integralGivingRule = integralGivingRule;
    }

    public String getIntegralGivingRuleDetail() {
        return integralGivingRuleDetail;
    }

    public void setIntegralGivingRuleDetail(String integralGivingRuleDetail) {
        this.integralGivingRuleDetail = integralGivingRuleDetail;
    }

    /**
     * Accessors for the second image field, set and read independently of imageUrl.
     */
    public String getHttpImageUrl() {
        return httpImageUrl;
    }

    public void setHttpImageUrl(String httpImageUrl) {
        this.httpImageUrl = httpImageUrl;
    }
}
