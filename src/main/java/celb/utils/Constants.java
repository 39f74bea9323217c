package celb.utils;

/** The game's constant names. */
public class Constants {
    // the disk-cache key of the flag that a reward video was asked for (GameApi.saveRewardFlag)
    public static String Keys = "buff_reward";
}
