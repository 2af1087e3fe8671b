package app.worddetail.delegates;

/**
 * 模块排序更改事件
 */

public final class ModuleOrderChangedEvent {
}
