// Stand-in for the com.base MVP library, which no registry serves: a presenter lets go of its screen.
package com.base;

public interface IBasePresenter {
    void destroy();
}
