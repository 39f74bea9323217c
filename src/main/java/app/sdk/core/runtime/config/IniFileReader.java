package app.sdk.core.runtime.config;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Objects;
import java.util.Properties;

public class IniFileReader {
    public static HashMap<String, Properties> sections;
    public static Properties currentSection;

    public static String getValue(String key, String section) {
        if (!sections.containsKey(section))
            return null;

        if (!sections.get(section).containsKey(key))
            return null;

        return String
                .valueOf(Objects.requireNonNull(sections.get(section))
                        .get(key));
    }

    public static void load(File file) throws IOException {
        sections = new HashMap<>();
        FileInputStream openFileStream = new FileInputStream(file);
        InputStreamReader reader = new InputStreamReader(openFileStream);
        BufferedReader buffReader = new BufferedReader(reader);
        while (true) {
            String temp = buffReader.readLine();
            if (temp == null)
                break;
            parseLine(temp);
        }
        openFileStream.close();
    }

    public static void parseLine(String temp) {
        temp = temp.trim();

        // Lines matching the first pattern open a new section; lines matching the
        // second are split at '=' and stored in the current section.
        if (temp.matches(StringDecoder.decode(new byte[]{}, 224))) {
            String section = temp
                    .replaceFirst(StringDecoder.decode(new byte[]{}, 12),
                            EncryptedStringDecoder.decryptString(new byte[]{}, 168));
            currentSection = new Properties();
            sections.put(section, currentSection);
        } else if (temp.matches(EncryptedStringDecoder.decryptString(new byte[]{}, 209))) {
            if (currentSection != null) {
                int i = temp.indexOf('=');
                String key = temp.substring(0, i).trim();
                String value = temp.substring(i + 1).trim();
                currentSection.put(key, value);
            }
        }
    }

}
