/*
 * Payload-free bus event, told apart from other flush signals only by its class.
 */
package com.linecorp.common.android.growthy;

final class GrowthyFlushSequentialEvent extends GrowthyEvent {
}
