// Stand-in for IEmoticonTab of the RongCloud IM kit (io.rong.imkit.emoticon): a tab of the
// emoticon board, named by the app only as a type.
package io.rong.imkit.emoticon;

public interface IEmoticonTab {
}
