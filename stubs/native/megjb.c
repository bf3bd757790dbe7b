/* Stand-in for the carrier billing SDK's native library "megjb": empty, so that System.loadLibrary finds it. */
