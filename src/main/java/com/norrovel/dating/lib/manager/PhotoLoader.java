package com.norrovel.dating.lib.manager;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;

public class PhotoLoader {
    /**
     * Shows the picture at full size; path is a URL, a URI or a file path.
     */
    public static void setOriginPicture(SimpleDraweeView view, String path, ControllerListener<ImageInfo> listener) {
        Uri uri = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setControllerListener(listener)
                .setOldController(view.getController())
                .build());
    }
}
