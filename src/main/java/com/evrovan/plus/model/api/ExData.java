package com.evrovan.plus.model.api;

import java.util.Map;

/**
 * A counted event: its kind and name, the time it was last counted (epoch milliseconds), and how
 * many times it happened in each hour (hour start in epoch milliseconds).
 */
public class ExData {

    public int type;
    public String id;
    public long ts;
    public Map<Long, Long> counts;
}
