/*
 * Holds one activity or receiver entry: the name kept by BaseComponent, a theme resource id and a
 * growing list of intent filters. PackageInspector fills one of these for each parsed component.
 */
package com.vivo.unionsdk.config2;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.IntentFilter;

import java.util.ArrayList;

public class ActivityComponent extends BaseComponent {
    /**
     * getIntentFilters returns this list itself, so a caller that changes the returned list
     * changes this component.
     */
    private ArrayList<IntentFilter> intentFilters = new ArrayList<>();
    private int theme;
    
    public ActivityComponent(String str) {
        super(str);
    }
    
    public void setTheme(int i) {
        this.theme = i;
    }
    
    public ArrayList<IntentFilter> getIntentFilters() {
        return intentFilters;
    }
    
    public int getTheme() {
        return theme;
    }
    
    @Override
    public String toString() {
        // Joins decoded text pieces around the name and the filter list's own string form.
        StringBuilder sb2 = new StringBuilder();
        sb2.append(StringDecoder.decode(new byte[]{}, 241));
        sb2.append(getName());
        sb2.append(EncryptedStringDecoder.decode(new byte[]{}, 126));
        sb2.append(this.intentFilters);
        sb2.append(StringDecoder.decode(new byte[]{}, 202));
        return sb2.toString();
    }
    
    public void addIntentFilter(IntentFilter intentFilter) {
        // Null filters are dropped, so the list never holds null entries.
        if (intentFilter != null) {
            intentFilters.add(intentFilter);
        }
    }
}
