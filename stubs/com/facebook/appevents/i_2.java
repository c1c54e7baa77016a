// Stands in for an obfuscated Facebook app-events base class that this project's uploaders and
// pollers extend; they use nothing of it.
package com.facebook.appevents;

public class i_2 {
}
