/*
 * Stand-in for the TopOn SDK type of this name: only the members that this project calls.
 */
package com.anythink.core.api;

import java.util.List;

public class ATSDKGlobalSetting {
    /**
     * The entry worth most; the first of equal ones.
     */
    public static ATCustomContentInfo customContentReviewResult(List<ATCustomContentInfo> infos) {
        ATCustomContentInfo best = null;
        for (ATCustomContentInfo info : infos) {
            if (best == null || info.worth() > best.worth()) best = info;
        }
        return best;
    }
}
