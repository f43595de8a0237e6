package app.playback

/** The menus' click adapter: one of the identical lambda-to-OnClickListener classes. */
typealias FunctionClickListener = FunctionClickListenerA
