/*
 * Marker event type with no fields, so only its class carries meaning.
 */
package com.zalvotia.box.eventbus;

public class CloseSearchCorrelationLayerEvent {
}
