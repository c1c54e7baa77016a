// Stand-in for Vungle's file locations (com.vungle.ads.internal.util.PathProvider): a type handed on.
package com.vungle.ads.internal.util;

public class PathProvider {
}
