/*
 * Payload-free bus event; subscribers recognise it by its class alone.
 */
package com.linecorp.common.android.growthy;

final class GrowthyFlushPresentSentEvent extends GrowthyEvent {
}
