package com.zalvatra.anzenbokusu.mvp.entity;

import java.util.List;

/**
 * Body of the recommendation request, parsed by Gson.
 */
public class RecommendedResponse {
    private List<AppRecommend> data;

    public List<AppRecommend> getData() {
        return data;
    }
}
