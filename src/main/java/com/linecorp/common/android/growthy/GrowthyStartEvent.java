package com.linecorp.common.android.growthy;

final class GrowthyStartEvent extends GrowthyEvent {
}
