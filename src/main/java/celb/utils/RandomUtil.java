package celb.utils;

import java.util.Random;

public class RandomUtil {
    private static final Random random = new Random();

    // a number from 0 to bound - 1
    public static int random(int bound) {
        return random.nextInt(bound);
    }
}
