/* Stand-in for FMOD Event (libfmodevent.so): the host only loads it; the game engine stand-in makes no FMOD calls. */
