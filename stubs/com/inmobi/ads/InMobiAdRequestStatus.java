// Stand-in for InMobi's ad request status: a type handed to the SDK's calls.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
}
