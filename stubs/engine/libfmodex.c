/* Stand-in for FMOD Ex (libfmodex.so): the host only loads it; the game engine stand-in makes no FMOD calls. */
