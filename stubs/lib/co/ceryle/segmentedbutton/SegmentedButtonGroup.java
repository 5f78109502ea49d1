/*
 * Stand-in for SegmentedButton (com.github.ceryle:SegmentedButton, served only by JitPack):
 * co.ceryle.segmentedbutton.SegmentedButtonGroup, a horizontal group of segment buttons that
 * activity_plans declares and PlansActivity binds. Its children are laid out as in a
 * LinearLayout; the library's selection animation is not reproduced. The app calls no member.
 */
package co.ceryle.segmentedbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SegmentedButtonGroup extends LinearLayout {

    public SegmentedButtonGroup(Context context) {
        super(context);
    }

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
