package app.assets.loader;

public class StringTable {
    public static final String firstValue;
    public static final String secondValue;
    public static final String thirdValue;
    public static final String fourthValue;
    public static final String fifthValue;
    public static final String sixthValue;
    public static final String seventhValue;
    // MMKV keys of the install attribution's ad set, creative and campaign (SolarAnalytics): this copy
    // holds no value for them, so they are blank, as the table's hidden keys come out
    public static final String solarAdsetid = "";
    public static final String solarCreativeid = "";
    public static final String solarCampaignid = "";

    static {
        byte[] firstRaw = xorDecode(new byte[]{}, 0);
        firstValue = new String(firstRaw);
        secondValue = new String(xorDecode(new byte[]{}, 38));
        thirdValue = new String(xorDecode(new byte[]{}, 159));
        new String(xorDecode(new byte[]{}, 132));
        byte[] fourthRaw = xorDecode(new byte[]{}, 112);
        fourthValue = new String(fourthRaw);
        new String(xorDecode(new byte[]{}, 112));
        byte[] fifthRaw = xorDecode(new byte[]{}, 46);
        fifthValue = new String(fifthRaw);
        byte[] sixthRaw = xorDecode(new byte[]{}, 143);
        sixthValue = new String(sixthRaw);
        byte[] seventhRaw = xorDecode(new byte[]{}, 84);
        seventhValue = new String(seventhRaw);
        new String(xorDecode(new byte[]{}, 90));
    }

    public static byte[] xorDecode(byte[] data, Integer key) {
        // Undo the chained XOR, each byte against the one before it
        for (int i = data.length - 1; i > 0; i--) {
            data[i] = (byte) (data[i] ^ data[i - 1]);
        }


        // Decode the first byte with the key
        if (data.length > 0) data[0] = (byte) (data[0] ^ (key & 0xFF));


        return data;
    }
}
