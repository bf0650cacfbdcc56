package com.norrovel.dating.lib.event;

/**
 * A new photo picked to replace the one under verification.
 */
public class VerifyRetryPhotoEvent {
    public String photoPath;
    public boolean isVeriryPhoto;
    public boolean isCapturePhoto;
}
