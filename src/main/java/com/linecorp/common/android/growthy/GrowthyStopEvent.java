package com.linecorp.common.android.growthy;

final class GrowthyStopEvent extends GrowthyEvent {
}
