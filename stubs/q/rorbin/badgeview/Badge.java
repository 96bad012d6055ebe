// Stand-in for BadgeView (q.rorbin.badgeview): a badge (number, text or dot) shown on a target view. Not the library.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    /** 0 hides the badge, a negative number shows a dot, more than 99 shows "99+". */
    Badge setBadgeNumber(int badgeNum);

    /** null hides the badge, "" shows a dot. */
    Badge setBadgeText(String badgeText);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge bindTarget(View view);

    void hide(boolean animate);
}
