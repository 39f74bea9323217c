// Stand-in for the game's marker interface on its own activities (the host game is not in this
// project); the event tracker times the pages that carry it.
package com.android.hgj.ui;

public interface IBase {
}
