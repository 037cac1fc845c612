// Stand-in for the Balloon tooltip library's com.skydoves.balloon.ArrowOrientation: the side of the
// balloon its arrow is on. The plain stand-in balloon draws no arrow.
package com.skydoves.balloon;

public enum ArrowOrientation {
    BOTTOM, TOP
}
