package com.ixneren.photosuite.editor.debugging;

/**
 * The debug commands runDebugCommand understands; a command text names one of these, spaces
 * written as underscores.
 */
enum PhotosuiteCommand {
  /**
   * A command text names one of these constants, so renaming a constant changes the command it
   * answers to.
   */
  EXPERIMENTS,
  PURCHASES,
  UNLOCK_ALL_PACKS,
  REINSTALL_PACK,
  RESET_TIPS,
  REMOVE_ADS,
  MEMORY_PROFILE,
  RUN_CLEANUP,
  DETAILS,
  CRASH
}
