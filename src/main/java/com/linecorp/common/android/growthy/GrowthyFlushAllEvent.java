/*
 * Payload-free bus event; stop, flush and each heartbeat post it.
 */
package com.linecorp.common.android.growthy;

final class GrowthyFlushAllEvent extends GrowthyEvent {
}
