package com.evrovan.passportsdk.i;

/**
 * A layout pass of a view tree (ViewUtil.addOnGlobalLayoutListener): returns true once it has done
 * its work, and is then removed.
 */
public interface IOnGlobalLayoutListener {
    boolean onGlobal();
}
