// Stand-in for the game's marker interface on its in-app activity (the host game is not in this
// project): the pay channel starts whole (login, missed orders, exit) only with that activity.
package com.android.hgj.inapp;

public interface IInApp {
}
