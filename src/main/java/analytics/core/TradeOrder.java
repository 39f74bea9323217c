/*
 * Holds one order both as typed public fields and as entries in a string-keyed map, bringing the
 * two in line at construction. The argument constructor copies each value into its field and into
 * the map. The map constructor reads the fields back out of a given map by casting its entries.
 * Both constructors finish with refreshStatusText, which derives statusText from status, mode and
 * type and writes it into the map. toString serializes only the map, so field changes made
 * afterwards are not reflected in it.
 */
package analytics.core;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ad.core.manager.AdParam;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

public class TradeOrder {
    public String orderId;
    public int count;
    public String symbol;
    public String account;
    public String side;
    public String type;
    public int status;
    public int priority;
    public int mode;
    public String statusText;
    public String note;
    /**
     * Stores the active state as 1 or 0; both constructors replace the default of 1.
     */
    public int activeFlag = 1;

    /**
     * Source for toString; the map constructor swaps this for the caller's own map instance, so
     * later writes land in that map.
     */
    public Map<String, Object> values = new HashMap<>();

    /**
     * Copies each argument into its field and into values, with the int fields boxed as Integer;
     * active true becomes 1 and false becomes 0.
     */
    public TradeOrder(String orderId, int count, String symbol, String account, String side, String type, int status, int priority, int mode, String note, boolean active) {
        this.orderId = orderId;
        this.count = count;
        this.symbol = symbol;
        this.account = account;
        this.side = side;
        this.type = type;
        this.status = status;
        this.priority = priority;
        this.mode = mode;
        this.note = note;
        this.activeFlag = active ? 1 : 0;
        values.put(StringDecoder.decode(new byte[]{}, 16), orderId);
        values.put(EncryptedStringDecoder.decode(new byte[]{}, 133), count);
        values.put(EncryptedStringDecoder.decode(new byte[]{}, 162), symbol);
        values.put(StringDecoder.decode(new byte[]{}, 126), account);
        values.put(EncryptedStringDecoder.decode(new byte[]{}, 167), side);
        values.put(EncryptedStringDecoder.decode(new byte[]{}, 212), type);
        values.put(StringDecoder.decode(new byte[]{}, 181), status);
        values.put(StringDecoder.decode(new byte[]{}, 121), priority);
        values.put(EncryptedStringDecoder.decode(new byte[]{}, 243), mode);
        values.put(EncryptedStringDecoder.decode(new byte[]{}, 99), note);
        values.put(StringDecoder.decode(new byte[]{}, 150), activeFlag);
        // Runs last so that status, mode and type are already set when the text is derived.
        refreshStatusText();
    }

    public TradeOrder(Map<String, Object> values) {
        // Keeps the given map by reference rather than copying it, so the refreshStatusText call
        // below adds its entry to the caller's map.
        this.values = values;
        this.orderId = (String)this.values.get(StringDecoder.decode(new byte[]{}, 62));
        // The int casts unbox Integer entries: a missing key yields null and throws
        // NullPointerException, and a value of another type throws ClassCastException.
        this.count = (int)this.values.get(EncryptedStringDecoder.decode(new byte[]{}, 94));
        this.symbol = (String)this.values.get(EncryptedStringDecoder.decode(new byte[]{}, 113));
        this.account = (String)this.values.get(StringDecoder.decode(new byte[]{}, 20));
        this.side = (String)this.values.get(StringDecoder.decode(new byte[]{}, 3));
        this.type = (String)this.values.get(StringDecoder.decode(new byte[]{}, 135));
        this.status = (int)this.values.get(EncryptedStringDecoder.decode(new byte[]{}, 114));
        this.priority = (int)this.values.get(EncryptedStringDecoder.decode(new byte[]{}, 211));
        this.mode = (int)this.values.get(EncryptedStringDecoder.decode(new byte[]{}, 51));
        this.note = (String)this.values.get(StringDecoder.decode(new byte[]{}, 156));
        this.activeFlag = (int)this.values.get(EncryptedStringDecoder.decode(new byte[]{}, 62));
        refreshStatusText();
    }

    public int getCount() {
        return this.count;
    }

    public String getAccount() {
        return this.account;
    }

    // Builds the status text from mode and type when status is 0, then stores it in the value map.
    public void refreshStatusText() {
        // Only status 0 gets a derived text; any other status keeps the current statusText, which
        // is null unless setStatusText ran first, and that value is still written to the map.
        if (this.status == 0) {
            // The mode picks the base text: one text for AdParam.TARGET_MODE and another for every
            // other mode.
            if (this.mode == AdParam.TARGET_MODE) {
                this.statusText = EncryptedStringDecoder.decode(new byte[]{}, 59);
            } else {
                this.statusText = StringDecoder.decode(new byte[]{}, 185);
            }
            // equals is called on type itself, so type must be non-null here; a match wraps the
            // base text in a prefix and suffix, and a type that matches no branch leaves the base
            // text as it is.
            if (this.type.equals(StringDecoder.decode(new byte[]{}, 202))) {
                this.statusText = StringDecoder.decode(new byte[]{}, 91) + this.statusText + EncryptedStringDecoder.decode(new byte[]{}, 89);
            } else if (this.type.equals(EncryptedStringDecoder.decode(new byte[]{}, 139))) {
                this.statusText = EncryptedStringDecoder.decode(new byte[]{}, 32) + this.statusText + EncryptedStringDecoder.decode(new byte[]{}, 211);
            } else if (this.type.equals(StringDecoder.decode(new byte[]{}, 48))) {
                this.statusText = StringDecoder.decode(new byte[]{}, 139) + this.statusText + StringDecoder.decode(new byte[]{}, 45);
            } else if (this.type.equals(EncryptedStringDecoder.decode(new byte[]{}, 144))) {
                this.statusText = EncryptedStringDecoder.decode(new byte[]{}, 143) + this.statusText + EncryptedStringDecoder.decode(new byte[]{}, 203);
            } else if (this.type.equals(EncryptedStringDecoder.decode(new byte[]{}, 86))) {
                this.statusText = EncryptedStringDecoder.decode(new byte[]{}, 168) + this.statusText + EncryptedStringDecoder.decode(new byte[]{}, 26);
            } else if (this.type.equals(EncryptedStringDecoder.decode(new byte[]{}, 147))) {
                this.statusText = EncryptedStringDecoder.decode(new byte[]{}, 247) + this.statusText + EncryptedStringDecoder.decode(new byte[]{}, 27);
            } else if (this.type.equals(EncryptedStringDecoder.decode(new byte[]{}, 129))) {
                this.statusText = EncryptedStringDecoder.decode(new byte[]{}, 60) + this.statusText + EncryptedStringDecoder.decode(new byte[]{}, 57);
            } else if (this.type.equals(EncryptedStringDecoder.decode(new byte[]{}, 120))) {
                this.statusText = StringDecoder.decode(new byte[]{}, 108) + this.statusText + StringDecoder.decode(new byte[]{}, 215);
            } else if (this.type.equals(StringDecoder.decode(new byte[]{}, 44))) {
                this.statusText = EncryptedStringDecoder.decode(new byte[]{}, 164) + this.statusText + StringDecoder.decode(new byte[]{}, 76);
            } else if (this.type.equals(EncryptedStringDecoder.decode(new byte[]{}, 15))) {
                this.statusText = StringDecoder.decode(new byte[]{}, 4) + this.statusText + StringDecoder.decode(new byte[]{}, 175);
            } else if (this.type.equals(EncryptedStringDecoder.decode(new byte[]{}, 146))) {
                this.statusText = StringDecoder.decode(new byte[]{}, 19) + this.statusText + StringDecoder.decode(new byte[]{}, 217);
            }
        }
        // Runs for every status, so after this call the map entry matches statusText.
        this.values.put(EncryptedStringDecoder.decode(new byte[]{}, 224), this.statusText);
    }

    public int getActiveFlag() {
        return this.activeFlag;
    }

    public int getStatus() {
        return this.status;
    }

    public String getSide() {
        return this.side;
    }

    public String getType() {
        return this.type;
    }

    public String getNote() {
        return this.note;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public int getPriority() {
        return this.priority;
    }

    /**
     * Changes only the field; the map entry and toString keep the old text until refreshStatusText
     * runs, and when status is 0 that call overwrites this value.
     */
    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    @Override
    public String toString() {
        // Built from values alone, so a field assigned after construction appears here only if the
        // map was updated too.
        JSONObject data = new JSONObject(this.values);
        return data.toString();
    }

}
