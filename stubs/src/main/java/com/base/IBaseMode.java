// Stand-in for the com.base MVP library, which no registry serves: a model cancels its requests.
package com.base;

import android.content.Context;

public interface IBaseMode {
    void cancleTasks(Context context);
}
