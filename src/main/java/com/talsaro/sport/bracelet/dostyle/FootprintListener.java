/*
 * Callbacks a footprint display gets while its day pages are batch-updated or moved.
 */
package com.talsaro.sport.bracelet.dostyle;

/**
 * Batch updates of a footprint (day pages) display: begin, reload, position change, end.
 */
interface FootprintListener {
    void beginUpdate();

    void endUpdate();

    void reload();

    void onPositionChanged(int from, int to);
}
