/*
 * A process-wide singleton holding one drawable resource id. It starts as DrawableIds.circle, and
 * setCircleIcon replaces it for every later getCircleIcon caller.
 */
package ui;

import res.DrawableIds;

/** The icon set shared by the player views; holds the circle (live dot) icon. */
public final class IconStyle {
    private static final IconStyle INSTANCE = new IconStyle();

    private int circleIcon = DrawableIds.circle;

    public static IconStyle getInstance() {
        return INSTANCE;
    }

    public void setCircleIcon(int resource) {
        circleIcon = resource;
    }

    public int getCircleIcon() {
        return circleIcon;
    }
}
