/*
 * Collects responses from several ad sources, picks one of them and reports the outcome through
 * SelectCallback. The constructor sets the pending count to the number of ad objects and pre-fills
 * each source's description as failed. Each onAdResponse records its code, description and
 * response. When the count reaches zero it removes this task from the task handler and runs it
 * directly; if the handler runs it earlier, selection uses only the responses received so far.
 * safelyRun computes a weight winner over all configured sources and chooses an id by preferred
 * ids, then by weighted choice among successes, then by first response. It then calls onResult,
 * followed by onIdSelected or onFailed.
 */
package com.vivo.mobilead.util;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.ad.model.AdSource;
import com.vivo.mobilead.listener.AdResponseListener;
import com.vivo.mobilead.model.SelectResult;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.util.task.SafeRunnable;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class WeightedAdSelector<T> extends SafeRunnable
        implements AdResponseListener {

    /**
     * Source configuration by id; a lower priority value ranks higher, and weight drives the
     * random draw.
     */
    private HashMap<Integer, AdSource> adInfoMap;

    private SelectCallback callback;

    private HashMap<Integer, T> adObjects;

    /**
     * Starts at the number of ad objects; resetPendingCount replaces the counter.
     */
    private AtomicInteger pendingCount;

    /**
     * Filled from the config response; checked in order by resolvePreferredId.
     */
    private int[] preferredIds;

    /**
     * Cleared at the start of safelyRun; after that, responses are ignored and later runs do
     * nothing.
     */
    private volatile boolean pending = true;

    private SelectResult result;

    /**
     * Kept in arrival order; the first entry is the last-resort choice.
     */
    private List<AdErrorBuilder> responses = new ArrayList<>(2);

    private String errorMessage = EncryptedStringDecoder.decode(new byte[]{}, 101);

    /**
     * Stays the default until a failed response overwrites both code and message.
     */
    private int errorCode = 40213;

    private HashMap<Integer, String> adDescriptions = new HashMap<>();

    public WeightedAdSelector(HashMap<Integer, AdSource> adInfoMap,
            HashMap<Integer, T> adObjects, String id,
            String sid) {
        this.adInfoMap = adInfoMap;
        this.adObjects = adObjects;
        // adObjects must be non-null, because size() is called before the null check in
        // buildDescriptions.
        this.pendingCount = new AtomicInteger(this.adObjects.size());
        this.result = createResult(id, sid);
        buildDescriptions(adObjects);
    }

    /**
     * Draws over all configured sources regardless of responses and stores the outcome only as
     * weightWinnerId, not as the chosen id.
     */
    private void selectWinnerByWeight() {
        int priority = 10000000;
        for (Map.Entry<Integer, AdSource> entry : adInfoMap.entrySet()) {
            int _p = entry.getValue().priority;
            if (priority > _p) {
                priority = _p;
            }
        }
        List<AdSource> sames = new ArrayList<AdSource>();
        float totalWeight = 0;
        for (Map.Entry<Integer, AdSource> entry : adInfoMap.entrySet()) {
            AdSource adInfo = entry.getValue();
            if (adInfo.priority == priority) {
                totalWeight += adInfo.weight;
                sames.add(adInfo);
            }
        }
        int winId = -1;
        if (sames.size() == 1) {
            winId = sames.get(0).id;
        } else {
            if (totalWeight > 0) {
                Random r = new Random();
                int sp = 0;
                // Weights 0.3 and 0.7 give a draw in 0..99 with cut points 30 and 100: draws 0 to
                // 30 pick the first source, and 31 to 99 pick the second.
                int weight = r.nextInt((int) (totalWeight * 100));
                for (AdSource adInfo : sames) {
                    sp += ((int) (adInfo.weight * 100));
                    if (weight <= sp) {
                        winId = adInfo.id;
                        break;
                    }
                }
            }
        }
        // Stays -1 when no source ties for the top priority, or when several tie with a total
        // weight of 0.
        result.weightWinnerId = winId;
    }

    public void resetPendingCount(int count) {
        pendingCount = new AtomicInteger(count);
    }

    @Override
    public void safelyRun() {
        if (pending) {
            pending = false;
            selectWinnerByWeight();
            int id = resolvePreferredId();

            StringBuilder sb = new StringBuilder();
            // Joins every source's description with a separator before each; replaceFirst then
            // treats its first argument as a regular expression and removes its first match.
            for (Map.Entry<Integer, String> entry : adDescriptions.entrySet()) {
                sb.append(EncryptedStringDecoder.decode(new byte[]{}, 13));
                sb.append(entry.getValue());
            }
            result.summary = sb.toString().replaceFirst(
                    EncryptedStringDecoder.decode(new byte[]{}, 141), "");

            if (id == -1) {
                if (callback != null) {
                    callback.onResult(result);
                    callback.onFailed(this.errorCode, this.errorMessage);
                }
            } else {
                result.selectedId = String.valueOf(id);
                if (callback != null) {
                    // Only the first-response fallback can select a failed response; in that case
                    // chosenId becomes -1 and failure is reported.
                    for (AdErrorBuilder response : responses) {
                        if (response.getId().intValue() == id) {
                            if (response.isSuccess()) {
                                result.payload = response.getPayload();
                                callback.onResult(result);
                                callback.onIdSelected(id);
                            } else {
                                result.chosenId = -1;
                                callback.onResult(result);
                                callback.onFailed(this.errorCode, this.errorMessage);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    private SelectResult createResult(String mid, String sid) {
        SelectResult r = new SelectResult();
        r.mid = mid;
        r.sid = sid;
        return r;
    }

    private void buildDescriptions(HashMap<Integer, T> adObjects) {
        // Every expected source starts as failed with the default message, so sources that never
        // answer still appear in the summary.
        if (adObjects != null) {
            for (Map.Entry entry : adObjects.entrySet()) {
                adDescriptions.put((Integer) entry.getKey(),
                        String.valueOf(entry.getKey())
                                + EncryptedStringDecoder.decode(new byte[]{}, 65)
                                + BaseParser.ResultFlag.FAIL
                                + EncryptedStringDecoder.decode(new byte[]{}, 51)
                                + errorMessage);
            }
        }
    }

    /**
     * Uses the same lowest-priority weighted draw as selectWinnerByWeight, but only over
     * successful responses with a known configuration. It returns -1 when there are none or when
     * several tie with a total weight of 0.
     */
    private int pickWeightedId(List<AdErrorBuilder> responses) {
        if (responses != null && responses.size() > 0) {
            int priority = 0x7fffffff;
            List<AdSource> adInfos = new ArrayList<AdSource>();
            for (AdErrorBuilder response : responses) {
                AdSource adInfo = adInfoMap.get(response.getId());
                if (response.isSuccess() && adInfo != null) {
                    adInfos.add(adInfo);
                    int _p = adInfo.priority;
                    if (priority > _p) {
                        priority = _p;
                    }
                }
            }

            if (adInfos.size() > 0) {

                float totalWeight = 0;
                List<AdSource> sames = new ArrayList<AdSource>();
                for (AdSource adInfo : adInfos) {
                    if (adInfo.priority == priority) {
                        totalWeight += adInfo.weight;
                        sames.add(adInfo);
                    }
                }
                if (sames.size() == 1) {
                    return (sames.get(0)).id;
                } else if (totalWeight > 0) {
                    Random r = new Random();
                    int sp = 0;
                    int weight = r.nextInt((int) (totalWeight * 100));
                    for (AdSource adInfo : sames) {
                        sp += ((int) (adInfo.weight * 100));
                        if (weight <= sp) {
                            return adInfo.id;
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * With preferred ids [5, 3] and successes from 3 and 7, the result is 3. With no preferred
     * match, the weighted pick among successes wins, and if that gives -1, the first response's id
     * is used.
     */
    private int resolvePreferredId() {
        int id = -1;
        if (responses.size() > 0) {
            int[] ids = preferredIds;
            if (ids != null && ids.length > 0) {
                for (int adId : ids) {
                    for (AdErrorBuilder response : responses) {
                        if (response.isSuccess() && response.getId().intValue() == adId) {
                            id = response.getId();
                            break;
                        }
                    }
                    if (id != -1) {
                        break;
                    }
                }
            }
            if (id != -1) {
                // The choice is stored in the result, and that stored value is what the method
                // returns.
                result.chosenId = id;
            } else {
                result.chosenId = pickWeightedId(responses);
                if (result.chosenId == -1) {
                    result.chosenId = responses.get(0).getId();
                }
            }
        }
        return result.chosenId;
    }

    @Override
    public void onAdResponse(AdErrorBuilder response) {
        if (pending) {
            // Only the config response carries preferred ids, request id, strategy and mid;
            // non-empty values replace those set in the constructor.
            if (response.getId().intValue() == BaseParser.AdConstants.CONFIG_ID.intValue()) {
                preferredIds = response.getPreferredIds();
                if (!TextUtils.isEmpty(response.getRequestId())) {
                    result.requestId = response.getRequestId();
                }
                result.strategy = response.getStrategy();

                if (!TextUtils.isEmpty(response.getMid())) {
                    result.mid = response.getMid();
                }
            }

            String desc = null;
            if (response.isSuccess()) {
                desc = response.getId()
                        + StringDecoder.decode(new byte[]{101}, 95)
                        + BaseParser.ResultFlag.SUCCESS
                        + EncryptedStringDecoder.decode(new byte[]{}, 218);
            } else {
                // Each failure overwrites code and message, so the last failure received is the
                // one reported.
                errorMessage = response.getErrorMessage();
                errorCode = response.getCode();

                desc = (String.valueOf(response.getId())
                        + EncryptedStringDecoder.decode(new byte[]{}, 34)
                        + BaseParser.ResultFlag.FAIL
                        + EncryptedStringDecoder.decode(new byte[]{}, 196)
                        + response.getErrorMessage());
            }

            // Codes accumulate in arrival order, joined by a decoded separator.
            if (TextUtils.isEmpty(result.codes)) {
                result.codes = String.valueOf(response.getCode());
            } else {
                result.codes = result.codes + StringDecoder.decode(new byte[]{-97}, 165)
                        + response.getCode();
            }

            // Replaces the pre-filled failed description for this source.
            adDescriptions.put(response.getId(), desc);

            responses.add(response);
            // The last expected response cancels any posted copy of this task and runs selection
            // on the calling thread.
            if (pendingCount.decrementAndGet() == 0) {
                TaskExecutor.getInstance().getHandler().removeCallbacks(this);
                run();
            }
        }
    }

    public void setCallback(SelectCallback callback) {
        this.callback = callback;
    }

    /**
     * In safelyRun, onResult is always called before onFailed or onIdSelected.
     */
    public interface SelectCallback {
        void onResult(SelectResult result);

        void onFailed(int errorCode, String reason);

        void onIdSelected(Integer id);
    }
}
