/*
 * Holds one payment order's fields and its outcome, and converts them to and from a string map.
 * The map constructor starts from the no-argument defaults, sends each recognised key to its
 * setter (parsing the numeric ones), and keeps every other key in extras. toMap goes the other way
 * and lays extras over the fixed keys. setResultCode also rewrites resultMsg for three codes, and
 * applyPayResult copies pay type and attribute from a BasePayAgent.
 */
package app.ui.dialog;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import com.pay.agent.BasePayAgent;

import java.util.HashMap;
import java.util.Map;

public class PayParams {
	public String merchantId;
	public String orderNo;
	public float amount;// 支付金额
	public float rate;
	public String title;
	public String returnUrl;
	public String notifyUrl;
	public String body;
	public int priority;
	public int channel;// 通道
	public int timeout;// 订单超时
	public String sign;
	/**
	 * Holds the keys the map constructor did not recognise, plus anything added through putExtra;
	 * toMap writes them back into its output.
	 */
	public HashMap<String, String> extras;

	public int payType; // 支付方式
	/**
	 * Within this class, only applyPayResult changes this after construction; the map constructor
	 * has no key for it.
	 */
	public int payAttribute = -1; // 支付商城属性
	public int resultCode; // 付款结果
	public String resultMsg; // 支付结果信息

	/**
	 * Defaults: strings are empty, rate is 1, priority is 1, and resultCode is -4, which is
	 * outside the -1 to -3 range that setResultCode maps to a message.
	 */
	public PayParams() {
		priority = 1;
		payType = 0;
		payAttribute = -1;
		merchantId = "";
		channel = 0;
		returnUrl = "";
		orderNo = "";
		resultCode = -4;
		body = "";
		resultMsg = "";
		notifyUrl = "";
		timeout = 0;
		amount = 0f;
		rate = 1f;
		title = "";
		sign = "";
		extras = new HashMap<String, String>();
	}

	/**
	 * A null params map throws NullPointerException at entrySet. Entries whose key or value is
	 * null are skipped. HashMap iteration order is not defined, so if both the result code and
	 * result message keys are present, the final resultMsg depends on which is visited last when
	 * the code is -1, -2 or -3.
	 */
	public PayParams(HashMap<String, String> params) {
		this();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			if (key != null && value != null) {
				// Each key is compared against the decoded names in turn; the first match wins,
				// and a key matching none falls through to extras.
				if (key.equals(StringDecoder
						.decode(new byte[] {}, 94))) {
					setNotifyUrl(value);
				} else if (key.equals(EncryptedStringDecoder
						.decode(new byte[] {}, 63))) {
					setReturnUrl(value);
				} else if (key.equals(EncryptedStringDecoder
						.decode(new byte[] {}, 18))) {
					setMerchantId(value);
				} else if (key.equals(StringDecoder
						.decode(new byte[] {}, 125))) {
					// Numeric values go through Float.parseFloat or Integer.parseInt, so text such
					// as "abc" throws NumberFormatException and ends construction; "1.5" becomes
					// 1.5f.
					setRate(Float.parseFloat(value));
				} else if (key.equals(StringDecoder
						.decode(new byte[] {}, 160))) {
					setResultCode(Integer.parseInt(value));
				} else if (key.equals(StringDecoder
						.decode(new byte[] {}, 131))) {
					setTitle(value);
				} else if (key.equals(EncryptedStringDecoder
						.decode(new byte[] {}, 248))) {
					setChannel(Integer.parseInt(value));
				} else if (key.equals(EncryptedStringDecoder
						.decode(new byte[] {}, 84))) {
					setOrderNo(value);
				} else if (key.equals(EncryptedStringDecoder
						.decode(new byte[] {}, 178))) {
					setPayType(Integer.parseInt(value));
				} else if (key.equals(StringDecoder
						.decode(new byte[] {}, 171))) {
					setSign(value);
				} else if (key.equals(StringDecoder
						.decode(new byte[] {}, 51))) {
					setTimeout(Integer.parseInt(value));
				} else if (key.equals(StringDecoder
						.decode(new byte[] {}, 55))) {
					setPriority(Integer.parseInt(value));
				} else if (key.equals(StringDecoder
						.decode(new byte[] {}, 61))) {
					setAmount(Float.parseFloat(value));
				} else if (key.equals(StringDecoder
						.decode(new byte[] {}, 218))) {
					setBody(value);
				} else if (key.equals(StringDecoder
						.decode(new byte[] {}, 114))) {
					setResultMsg(value);
				} else {
					// 给别的（自定义参数）
					putExtra(key, value);
				}
			}
		}
	}

	/**
	 * Builds a new map in the instance initializer of an anonymous HashMap subclass, then copies
	 * in the extras.
	 */
	public static HashMap<String, String> toMap(final PayParams params) {
		HashMap<String, String> m = new HashMap<String, String>() {
			{
				put(EncryptedStringDecoder
						.decode(new byte[] {}, 83),
						String.valueOf(params.getPriority()));
				put(StringDecoder
						.decode(new byte[] {}, 191),
						String.valueOf(params.getPayType()));
				put(EncryptedStringDecoder
						.decode(new byte[] {}, 252),
						String.valueOf(params.getPayAttribute()));
				put(StringDecoder
						.decode(new byte[] {}, 227),
						String.valueOf(params.getMerchantId()));
				put(StringDecoder
						.decode(new byte[] {}, 11),
						String.valueOf(params.getChannel()));
				put(StringDecoder
						.decode(new byte[] {}, 33),
						String.valueOf(params.getReturnUrl()));
				// orderNo, body, notifyUrl, title and sign are stored as they are and can be null
				// values, while the fields wrapped in String.valueOf turn null into the text
				// "null".
				put(EncryptedStringDecoder
						.decode(new byte[] {}, 185),
						params.getOrderNo());
				put(StringDecoder
						.decode(new byte[] {}, 227),
						String.valueOf(params.getResultCode()));
				put(StringDecoder
						.decode(new byte[] {}, 184),
						params.getBody());
				put(EncryptedStringDecoder
						.decode(new byte[] {}, 89),
						String.valueOf(params.getResultMsg()));
				put(EncryptedStringDecoder
						.decode(new byte[] {}, 105),
						params.getNotifyUrl());
				put(StringDecoder
						.decode(new byte[] {}, 112),
						String.valueOf(params.getTimeout()));
				// Float text always has a decimal part; for example, 10f becomes "10.0" and 12.5f
				// becomes "12.5".
				put(EncryptedStringDecoder
						.decode(new byte[] {}, 127),
						String.valueOf(params.getAmount()));
				put(StringDecoder
						.decode(new byte[] {}, 45),
						String.valueOf(params.getRate()));
				put(StringDecoder
						.decode(new byte[] {}, 204),
						params.getTitle());
				put(EncryptedStringDecoder
						.decode(new byte[] {}, 39),
						params.getSign());
			}
		};
		// 并把自定义参数打进去
		HashMap<String, String> extras = params.getExtras();
		// Extras are added after the fixed keys, so an extra whose key equals a fixed key replaces
		// that value. Entries with a null or empty key, or a null value, are left out.
		for (Map.Entry<String, String> item : extras.entrySet()) {
			String k = item.getKey();
			String v = item.getValue();
			if (k != null && !k.equals("") && v != null) {
				m.put(k, v);
			}
		}
		return m;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public float getAmount() {
		return amount;
	}

	public String getBody() {
		return body;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public int getChannel() {
		return channel;
	}

	/**
	 * Returns the stored map itself, so changes made by the caller show up in this object and in
	 * later toMap output.
	 */
	public HashMap<String, String> getExtras() {
		return extras;
	}

	/**
	 * Null becomes the empty string here, as in setBody and setResultMsg; the other string setters
	 * store null as given.
	 */
	public void setNotifyUrl(String notifyUrl) {
		if (notifyUrl == null) {
			notifyUrl = "";
		}
		this.notifyUrl = notifyUrl;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	public String getSign() {
		return sign;
	}

	public int getPayAttribute() {
		return payAttribute;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setBody(String body) {
		if (body == null) {
			body = "";
		}
		this.body = body;
	}

	public float getRate() {
		return rate;
	}

	/**
	 * resultCode is always stored, but the message changes only for codes -1, -2 and -3.
	 */
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
		// 更新支付结果信息，其他结果码保留原信息
		String res;
		switch (resultCode) {
		case -1:
			res = StringDecoder
					.decode(new byte[] {}, 42);
			break;
		case -2:
			res = StringDecoder
					.decode(new byte[] {}, 201);
			break;
		case -3:
			res = StringDecoder
					.decode(new byte[] {}, 137);
			break;
		// Any other code, for example 0, returns early and leaves the current resultMsg unchanged.
		default:
			return;
		}
		resultMsg = res;
	}

	public void putExtra(String key, String value) {
		extras.put(key, value);
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setResultMsg(String resultMsg) {
		if (resultMsg == null) {
			resultMsg = "";
		}
		this.resultMsg = resultMsg;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTimeout() {
		return timeout;
	}

	public int getPriority() {
		return priority;
	}
	
	public int getPayType() {
		return payType;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * Only the agent's payType and payAttribute are taken; the amount, result code and other
	 * fields keep their current values.
	 */
	public void applyPayResult(BasePayAgent result) {
		payType = result.getPayType();
		payAttribute = result.getPayAttribute();
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public int getResultCode() {
		return resultCode;
	}
}
