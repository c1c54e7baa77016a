package model;

import base.EventData;

/** First-event data of the host's custom event. */
public final class CustomEventData extends EventData {

}
