package com.eldemex.app.ui.common;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

}
