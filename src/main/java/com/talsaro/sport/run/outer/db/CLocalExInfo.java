package com.talsaro.sport.run.outer.db;

/**
 * One row of local_recode_info_ex_&lt;uid&gt;: a run's feeling text and expand JSON.
 */
public class CLocalExInfo {
    public long m_local_id;
    public String m_intro;
    public String m_expand;
}
