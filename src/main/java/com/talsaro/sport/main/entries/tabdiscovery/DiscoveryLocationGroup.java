/*
 * Pairs a loc value with the DiscoveryInfo entries that share it, created and filled by
 * DiscoveryData during parsing.
 */
package com.talsaro.sport.main.entries.tabdiscovery;

import java.util.List;

/**
 * Description: 同一个loc的DiscoveryInfo
 */
public class DiscoveryLocationGroup {
    public int loc;
    public List<DiscoveryInfo> infos;

    public DiscoveryLocationGroup(int loc, List<DiscoveryInfo> infos) {
        this.loc = loc;
        this.infos = infos;
    }
}
