package com.leo.afbaselibrary.uis.fragments.smart;

import com.leo.afbaselibrary.uis.fragments.BaseStateRefreshLoadingFragment;

/**
 * Paged list fragment with the same contract as BaseStateRefreshLoadingFragment.
 */
public abstract class BaseSmartStateRefreshLoadingFragment<T> extends BaseStateRefreshLoadingFragment<T> {
}
