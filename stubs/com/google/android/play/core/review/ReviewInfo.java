// Stand-in for Play Core 1.x in-app review (app store service, served only by Google's repository).
package com.google.android.play.core.review;

public class ReviewInfo {
}
