package com.teltavex.fighttv.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Common parent of the app's screen fragments. It adds nothing to the support Fragment; the
 * screens only share this type.
 */
public abstract class BaseFragment extends Fragment {
}
