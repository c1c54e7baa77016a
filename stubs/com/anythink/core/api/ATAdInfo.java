// Stand-in for the ad SDK's ATAdInfo: the info about one shown ad that its listeners are handed.
package com.anythink.core.api;

/**
 * Empty in this stub, unlike the SDK's ATAdInfo, which carries the shown ad's network and revenue
 * details.
 */
public class ATAdInfo {
}
