// Stand-in for GDCompress (com.wgd.gdcp.gdcplibrary), which no registry serves.
package com.wgd.gdcp.gdcplibrary;

public interface GDCompressImageListener {
    void OnSuccess(String path);

    void OnError(int errCode, String errInfo);
}
