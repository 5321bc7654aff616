// Stand-in for the com.base MVP library, which no registry serves: what every screen of a contract shows.
package com.base;

public interface IBaseView {
    void showsLoading();

    void successLoading();

    void failLoading(String msg);

    void codeMessage(String code, String message);
}
