package com.bridetra.platform.single.item;

/** Stand-in for the pay platform's result of an order. */
public class DKOrderInfoData {
	private String payChannel, price, productId, orderId, status;

	public void setDkOrderPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public void setDkOrderPrice(String price) {
		this.price = price;
	}

	public void setDkOrderProductId(String productId) {
		this.productId = productId;
	}

	public void setDkOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setDkOrderStatus(String status) {
		this.status = status;
	}

	public String getDkOrderPayChannel() {
		return payChannel;
	}

	public String getDkOrderPrice() {
		return price;
	}

	public String getDkOrderProductId() {
		return productId;
	}

	public String getDkOrderId() {
		return orderId;
	}

	public String getDkOrderStatus() {
		return status;
	}
}
