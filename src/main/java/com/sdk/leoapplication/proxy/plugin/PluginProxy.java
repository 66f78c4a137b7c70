package com.sdk.leoapplication.proxy.plugin;

/**
 * Base of a channel plugin: the plugin implements every IPluginProxy call itself.
 */
public abstract class PluginProxy implements IPluginProxy {
}
