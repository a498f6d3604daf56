/*
 * Creates the set of plugins from a PluginContext. As a fun interface it can be given as a lambda,
 * and returning a Set collapses equal plugins.
 */
package nl.telmelia.tag.sdk

public fun interface PluginsFactory {
    public fun createWith(context: PluginContext): Set<TagPlugin>
}
