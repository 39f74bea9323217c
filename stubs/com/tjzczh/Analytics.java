// Stand-in for an outside analytics SDK that the analytics start sets up (com.tjzczh.Analytics),
// served by no registry. It sends nothing; it counts the set-ups so a run can show it was started.
package com.tjzczh;

public class Analytics {
    public static int setupCount;

    public static void setup() {
        setupCount++;
    }
}
