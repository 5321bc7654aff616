// Stand-in for com.others.PhotoViewAttacher, a copy of PhotoView's attacher that no registry serves: it
// hands on to the served PhotoView library (uk.co.senab.photoview), whose attacher zooms and pans the
// image and reports taps (OnPhotoTapListener is inherited from it).
package com.others;

import android.widget.ImageView;

public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {
    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
