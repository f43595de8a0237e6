package com.dramelin.ugotoru.common.models.enums

/** The field the video list is sorted by, as App's legacy migration names it. */
typealias SortType = app.video.enums.SortField
