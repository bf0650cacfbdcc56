/*
 * Empty interface that declares no constants and no methods.
 */
package com.norrovel.dating.lib.config;

public interface ActivityIntentConfig {
}
