package com.zalrelio.happymoments;

import android.support.v4.app.Fragment;

/**
 * 各个tab页Fragment的基类
 */
public abstract class BaseFragment extends Fragment {
}
