package com.linecorp.common.android.growthy;

/**
 * A present (gift) received; kept in its own queue and sent to its own endpoint.
 */
final class GrowthyPresentReceivedEvent extends GrowthyEvent {
}
