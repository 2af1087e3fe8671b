/*
 * Implemented by collect pages that report whether they can be edited and that accept a
 * BaseCollectFragment.Status to change their state.
 */
package collect.ui;

import com.evrovan.translator.collect.BaseCollectFragment;

import org.jetbrains.annotations.NotNull;

/**
 * 是否可编辑接口类
 */
public interface CollectEditable {
    boolean canEditor();
    /**
     * 编辑该fragment的状态
     */
    void setStatus(@NotNull BaseCollectFragment.Status status);
}
