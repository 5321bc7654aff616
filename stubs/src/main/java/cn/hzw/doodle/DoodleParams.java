// Stand-in for Doodle's settings (cn.hzw.doodle), which no registry serves.
package cn.hzw.doodle;

import java.io.Serializable;

public class DoodleParams implements Serializable {
    public boolean mIsFullScreen;
    public String mImagePath;
    public float mPaintUnitSize = 5;
    public int mPaintColor = 0xffff0000;
    public boolean mSupportScaleItem;
}
