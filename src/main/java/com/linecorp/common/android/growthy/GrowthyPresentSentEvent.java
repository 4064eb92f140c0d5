package com.linecorp.common.android.growthy;

/**
 * A present (gift) sent; kept in its own queue and sent to its own endpoint.
 */
final class GrowthyPresentSentEvent extends GrowthyEvent {
}
