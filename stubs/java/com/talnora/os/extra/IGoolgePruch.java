// Stand-in for the Google Play billing module's purchase bean type.
package com.talnora.os.extra;

public interface IGoolgePruch {
}
