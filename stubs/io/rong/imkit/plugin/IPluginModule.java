// Stand-in for IPluginModule of the RongCloud IM kit (io.rong.imkit.plugin): an input-bar plugin,
// named by the app only as a type.
package io.rong.imkit.plugin;

public interface IPluginModule {
}
