package com.google.android.play.core.review;

/** Stand-in for Play Core's review info: what a review request returns, needed to start the flow. */
public abstract class ReviewInfo
{
}
