/*
 * Builds an OrderInfo from a payment response by copying code, message, status, order number,
 * transaction number, amount and type out of one nested JSON object, read through JsonParser's
 * typed getters.
 */
package com.vivo.sdkplugin.parse;

import com.vivo.sdkplugin.model.OrderInfo;
import com.vivo.unionsdk.q.DataParser;
import com.vivo.unionsdk.q.LoadResult;
import com.vivo.unionsdk.utils.JsonParser;

import org.json.JSONObject;

/**
 * 解析支付信息
 */
public class PayInfoParser extends DataParser {
	@Override
	public LoadResult parseData(JSONObject obj) {
		OrderInfo orderDTO = new OrderInfo();
		JSONObject orderData = JsonParser.getJSONObject(obj, app.crypto.strings.StringDecoder.decode(new byte[]{},99));
		// Without the nested object, the result is still a new OrderInfo with only its default
		// field values, never null.
		if (orderData != null) {
			orderDTO.setCode(JsonParser.getInt(orderData, app.crypto.strings.StringDecoder.decode(new byte[]{},15)));
			orderDTO.setMessage(JsonParser.getString(orderData, app.crypto.strings.StringDecoder.decode(new byte[]{},172)));
			orderDTO.setStatus(JsonParser.getInt(orderData, app.crypto.strings.StringDecoder.decode(new byte[]{},175)));
			orderDTO.setOrderNumber(JsonParser.getString(orderData, app.crypto.strings.StringDecoder.decode(new byte[]{},79)));
			orderDTO.setTransNo(JsonParser.getString(orderData, app.crypto.strings.StringDecoder.decode(new byte[]{},183)));
			orderDTO.setAmount(JsonParser.getInt(orderData, app.crypto.strings.StringDecoder.decode(new byte[]{},113)));
			orderDTO.setType(JsonParser.getInt(orderData, app.crypto.strings.EncryptedStringDecoder.decode(new byte[]{},127)));
		}
		
		return orderDTO;
	}
}
