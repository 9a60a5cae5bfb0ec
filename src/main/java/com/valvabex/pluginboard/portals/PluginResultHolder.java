/*
 * Empty generic marker interface with one type parameter and no members.
 */
package com.valvabex.pluginboard.portals;

public interface PluginResultHolder<T> {
}
