package app.ui.dialog

/** 不変オブジェクトとして使用する、何もしないアクション */
internal object NoOpAction : () -> Unit {
    /**
     * Shared default for onDismissed, so callers never need a null check.
     */
    override fun invoke() {
        // Nothing to do.
    }
}
