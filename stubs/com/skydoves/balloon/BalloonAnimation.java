// Stand-in for the Balloon tooltip library's com.skydoves.balloon.BalloonAnimation: how a balloon
// appears and disappears. FADE fades it in and out.
package com.skydoves.balloon;

public enum BalloonAnimation {
    FADE
}
