package com.zalvatra.anzenbokusu.mvp.entity;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.zalvatra.anzenbokusu.db.entity.HideApp;

/**
 * A row of the hidden-app list: a letter header, or one hidden app.
 */
public class HideAppSection extends SectionEntity<HideApp> {

    public HideAppSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public HideAppSection(HideApp app) {
        super(app);
    }
}
