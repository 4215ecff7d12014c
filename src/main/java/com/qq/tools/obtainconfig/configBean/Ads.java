/*
 * Holds the parsed ads section: a Pangle flag fixed at construction and a mutable list of network
 * entries that ConfigurationList appends to afterwards.
 */
package com.qq.tools.obtainconfig.configBean;

import java.util.ArrayList;
import java.util.List;

public class Ads {
    private final List<AdsList> list = new ArrayList<>();
    private boolean pangleIaaEnable;

    Ads(boolean pangleIaaEnable) {
        this.pangleIaaEnable = pangleIaaEnable;
    }

    public List<AdsList> getList() {
        return list;
    }

    public boolean isPangleIaaEnable() {
        return pangleIaaEnable;
    }
}
