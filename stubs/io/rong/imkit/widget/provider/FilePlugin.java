// Stand-in for FilePlugin of the RongCloud IM kit (io.rong.imkit.widget.provider): the
// send-a-file plugin; no file is sent.
package io.rong.imkit.widget.provider;

import io.rong.imkit.plugin.IPluginModule;

public class FilePlugin implements IPluginModule {
}
