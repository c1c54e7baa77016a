// Stand-in for InMobi's unified-id listener: a type handed to the SDK's calls.
package com.inmobi.unifiedId;

public interface InMobiUnifiedIdInterface {
}
