package app.state

// The names AppState reads its sub-states under.

val PointPaymentAdState.inProMode: Boolean
    get() = isInProMode
