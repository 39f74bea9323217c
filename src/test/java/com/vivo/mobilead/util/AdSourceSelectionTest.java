/*
 * Checks two selection paths. WeightedAdSelector is fed one answer per source and reports either
 * the chosen source id or that source's error code. AdSelector reads a parsed JSON model to pick
 * the sources for a named position and the timeout for a type. The select helper builds a fixed
 * set of three sources and records callbacks in call order, so a test reads the first entry as the
 * decision.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.ad.model.AdSource;
import com.vivo.ad.model.AdSourceConfig;
import com.vivo.mobilead.AdSdkTest;
import com.vivo.mobilead.manager.AdModelManager;
import com.vivo.mobilead.model.SelectResult;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdSourceSelectionTest extends AdSdkTest {

    private static AdSource source(int id, int priority, float weight) {
        AdSource source = new AdSource();
        source.id = id;
        source.priority = priority;
        source.weight = weight;
        return source;
    }

    /**
     * The preference list, a reason, null and a name are set on the first response only, before
     * any response reaches the selector; each response id also gets a placeholder entry in ads.
     */
    private static List<Object> select(int[] preferred, AdErrorBuilder... responses) {
        HashMap<Integer, AdSource> sources = new HashMap<>();
        // Source 1 has priority 2, sources 2 and 3 have priority 1, and source 3 has weight 0.
        sources.put(1, source(1, 2, 1));
        sources.put(2, source(2, 1, 1));
        sources.put(3, source(3, 1, 0));
        HashMap<Integer, Object> ads = new HashMap<>();
        for (AdErrorBuilder response : responses) {
            ads.put(response.getId(), new Object());
        }
        List<Object> outcome = new CopyOnWriteArrayList<>();
        WeightedAdSelector<Object> selector = new WeightedAdSelector<>(sources, ads, "m", "s");
        selector.setCallback(new WeightedAdSelector.SelectCallback() {
            @Override
            public void onResult(SelectResult result) {
            }

            @Override
            public void onFailed(int errorCode, String reason) {
                outcome.add(errorCode);
            }

            @Override
            public void onIdSelected(Integer id) {
                outcome.add("chose " + id);
            }
        });
        responses[0].setConfig(preferred, "r", null, "m");
        for (AdErrorBuilder response : responses) {
            selector.onAdResponse(response);
        }
        return outcome;
    }

    @Test
    public void theWinnerIsThePreferredSourceElseTheBestRankedThatAnswered() {
        AdErrorBuilder own = new AdErrorBuilder(1, true, "ad1", 0, "");
        AdErrorBuilder other = new AdErrorBuilder(2, true, "ad2", 0, "");
        // With preference {1}, source 1 wins even though source 2 has the lower priority number.
        assertEquals("chose 1", select(new int[]{1}, own, other).get(0));
        // no preference: source 2 ranks first (priority 1) among those with an ad
        assertEquals("chose 2", select(null, new AdErrorBuilder(1, true, "ad1", 0, ""), new AdErrorBuilder(2, true, "ad2", 0, "")).get(0));
        // the chosen source failed: its error is the outcome
        assertEquals(402, select(new int[]{2}, new AdErrorBuilder(1, false, null, 401, "x"), new AdErrorBuilder(2, false, null, 402, "y")).get(0));
    }

    @Test
    public void aPositionAsksItsSourcesByTheirChanceElseTheDefault() throws Exception {
        AdModelManager.getInstance().parseModel(new JSONObject("{\"ads\": [{\"id\": 7, \"name\": \"seven\"}],"
                + " \"adsByName\": {\"p\": [{\"id\": 7, \"probability\": 1, \"weight\": 1}, {\"id\": 8, \"probability\": 0, \"weight\": 1}]},"
                + " \"timeouts\": {\"3\": 900}}"));
        // Of entries 7 and 8 under position p, only 7 (probability 1) is kept; 8, at probability
        // 0, is dropped.
        HashMap<Integer, AdSourceConfig> chosen = AdSelector.selectAds("p");
        assertEquals(1, chosen.size());
        assertTrue(chosen.containsKey(7));
        // A position not in the model falls back to a default set that holds source 1.
        assertTrue(AdSelector.selectAds("unknown").containsKey(1));
        assertEquals("seven", AdSelector.getAdNames().get(7));
        assertEquals(900L, (long) AdSelector.getTimeout(3));
        // Type 2 has no entry under timeouts, so the default 1500 is returned, while type 3 reads
        // 900 from the model.
        assertEquals(1500L, (long) AdSelector.getTimeout(2));
    }
}
