package com.netease.game;

/** Reads what the engine stand-in printed (its "engine: " lines, without the prefix). */
final class EngineLines {
    static {
        System.loadLibrary("Game");
    }

    /** The lines printed since the last call, each ending in a newline. */
    static native String take();
}
