package app.ui;

import ui.util.LayoutUtils;

/** The dp/px helpers of ui.util.LayoutUtils under the name most callers import. */
public class DensityUtils extends LayoutUtils {
}
