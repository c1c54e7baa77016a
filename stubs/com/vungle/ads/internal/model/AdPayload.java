// Stand-in for Vungle's ad payload (com.vungle.ads.internal.model.AdPayload): a type handed on.
package com.vungle.ads.internal.model;

public class AdPayload {
}
