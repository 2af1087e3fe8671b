/*
 * Positions an arrow hint overlay next to a four-cornered region and hides it when the arrow would
 * not fit. setData takes the corners in the order top-left, top-right, bottom-right, bottom-left.
 * It finds an anchor point a quarter of the way from the left edge's midpoint to the right edge's
 * midpoint. For direction 0, 1, 2 or 3 it turns the whole view by 0, 90, 180 or -90 degrees about
 * its own top-left corner, and two bounds checks pick which of the four arrow children is shown.
 * If the second check fails, or the direction is unknown, the view is hidden and detached from the
 * parent passed in.
 */
package com.evrovan.translator.cameratranslate.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util3.DensityUtils;
import app.util2.ScreenUtils;

import com.evrovan.translator.R;

import java.util.List;

public class FingerView extends ConstraintLayout {
    private List<PointF> mPointList;
    private int mDirection;
    private View mLeftTopArrowView;
    private View mRightTopArrowView;
    private View mLeftBottomArrowView;
    private View mRightBottomArrowView;
    /**
     * Smallest y the arrow may reach. It is checked in directions 2 and 3, where the rotated view
     * extends upward from the anchor.
     */
    private float mTitleHeight;
    /**
     * Largest y the arrow may reach. It is compared with the anchor's y in directions 0 and 1,
     * where the view extends downward from the anchor.
     */
    private float mNavHeight;
    /**
     * Container that setData removes this view from when it hides it; when null, the view is only
     * set GONE.
     */
    private ViewGroup mParent;

    public FingerView(Context context) {
        this(context, null);
    }

    public FingerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the arrow layout into this view itself and keeps its four arrow children, which
     * setData switches between on every call.
     */
    public FingerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.view_finger, this, true);

        mLeftTopArrowView = findViewById(R.id.finger_left_top_arrow);
        mRightTopArrowView = findViewById(R.id.finger_right_top_arrow);
        mLeftBottomArrowView = findViewById(R.id.finger_left_bottom_arrow);
        mRightBottomArrowView = findViewById(R.id.finger_right_bottom_arrow);
    }


    /**
     * pointList needs at least four points in the corner order read below, because get(3) throws
     * on a shorter list. Each call overwrites the previous placement.
     */
    public void setData(List<PointF> pointList, int direction, float titleHeight, float navHeight, ViewGroup parent) {
        mPointList = pointList;
        mDirection = direction;
        mTitleHeight = titleHeight;
        mNavHeight = navHeight;
        mParent = parent;

        PointF pointTopLeft = pointList.get(0);
        PointF pointTopRight = pointList.get(1);
        PointF pointBottomRight = pointList.get(2);
        PointF pointBottomLeft = pointList.get(3);

        // L1 is the midpoint of the right edge (top-right to bottom-right), and L2 is the midpoint
        // of the left edge.
        PointF pointCenterL1 = new PointF();
        PointF pointCenterL2 = new PointF();
        pointCenterL1.x = pointTopRight.x + (pointBottomRight.x - pointTopRight.x) / 2;
        pointCenterL1.y = pointTopRight.y + (pointBottomRight.y - pointTopRight.y) / 2;
        pointCenterL2.x = pointTopLeft.x + (pointBottomLeft.x - pointTopLeft.x) / 2;
        pointCenterL2.y = pointTopLeft.y + (pointBottomLeft.y - pointTopLeft.y) / 2;

        // The anchor lies a quarter of the way from L2 to L1. Example: corners (100,200),
        // (500,200), (500,300), (100,300) give L1 = (500,250) and L2 = (100,250), so the anchor is
        // at (100 + 400/4, 250) = (200,250).
        PointF pointArrow = new PointF();
        pointArrow.x = pointCenterL2.x + (pointCenterL1.x - pointCenterL2.x) / 4;
        pointArrow.y = pointCenterL2.y + (pointCenterL1.y - pointCenterL2.y) / 4;


        // Right-hand limit for the anchor's x in directions 0 and 3; the left-hand limit in
        // directions 1 and 2 is 0.
        int width = ScreenUtils.getRealScreenWidth(getContext());

        boolean isVisible = true;
        // Every direction follows the same pattern. The first check tests the 100dp extent along
        // the view's own x axis and chooses the left arrows (anchor 18dp in) or the right arrows
        // (anchor 100dp in). The second check tests the 42dp extent along the view's own y axis
        // and chooses the top arrows (anchor 6dp down) or the bottom arrows (anchor 54dp down).
        // Only the second check decides whether the view stays shown.
        switch (direction) {
            // Case 0 clears any rotation from an earlier call with another direction, so the
            // pivot left from that call has no effect.
            case 0:
                setRotation(0f);
                boolean topVisible = true;
                boolean rightVisible = true;

                // Direction 0 is unrotated, so the view extends right and down from the anchor.
                // Example at 3 px per dp on a 1080 px wide screen: an anchor at x = 900 gives 900
                // + 300 = 1200 > 1080, so the right-hand variants are used and the view shifts
                // 100dp left instead of 18dp.
                if (pointArrow.x + DensityUtils.dpToPx(getContext(), 100) > width) {
                    topVisible = false;
                }
                // The room below the anchor for the 42dp height is measured against mNavHeight,
                // not the screen height.
                if (pointArrow.y + DensityUtils.dpToPx(getContext(), 42) > mNavHeight) {
                    rightVisible = false;
                }
                if (topVisible && rightVisible) {
                    mLeftTopArrowView.setVisibility(View.VISIBLE);
                    mRightTopArrowView.setVisibility(View.GONE);
                    mLeftBottomArrowView.setVisibility(View.GONE);
                    mRightBottomArrowView.setVisibility(View.GONE);

                    // Subtracting (18dp, 6dp) puts the view's point at those offsets exactly on
                    // the anchor.
                    setTranslationX(pointArrow.x - DensityUtils.dpToPx(getContext(), 18));
                    setTranslationY(pointArrow.y - DensityUtils.dpToPx(getContext(), 6));
                } else if (topVisible && !rightVisible) {
                    mLeftTopArrowView.setVisibility(View.GONE);
                    mRightTopArrowView.setVisibility(View.GONE);
                    mLeftBottomArrowView.setVisibility(View.VISIBLE);
                    mRightBottomArrowView.setVisibility(View.GONE);

                    setTranslationX(pointArrow.x - DensityUtils.dpToPx(getContext(), 18));
                    setTranslationY(pointArrow.y - DensityUtils.dpToPx(getContext(), 54));

                    // The left-bottom arrow is selected and positioned here, but the view is still
                    // hidden and detached at the end of setData because the 42dp check failed.
                    isVisible = false;
                } else if (!topVisible && rightVisible) {
                    // Unlike the other branches, the left-top arrow is INVISIBLE rather than GONE
                    // here, so it still takes up layout space while not drawn.
                    mLeftTopArrowView.setVisibility(View.INVISIBLE);
                    mRightTopArrowView.setVisibility(View.VISIBLE);
                    mLeftBottomArrowView.setVisibility(View.GONE);
                    mRightBottomArrowView.setVisibility(View.GONE);

                    setTranslationX(pointArrow.x - DensityUtils.dpToPx(getContext(), 100));
                    setTranslationY(pointArrow.y - DensityUtils.dpToPx(getContext(), 6));
                } else {
                    mLeftTopArrowView.setVisibility(View.GONE);
                    mRightTopArrowView.setVisibility(View.GONE);
                    mLeftBottomArrowView.setVisibility(View.GONE);
                    mRightBottomArrowView.setVisibility(View.VISIBLE);

                    setTranslationX(pointArrow.x - DensityUtils.dpToPx(getContext(), 100));
                    setTranslationY(pointArrow.y - DensityUtils.dpToPx(getContext(), 54));

                    isVisible = false;
                }
                break;
            case 1:
                // After a 90-degree clockwise turn about the top-left corner, the view's x axis
                // points down the screen and its y axis points left. So the 100dp extent is
                // checked against mNavHeight and the 42dp extent against the left edge at 0.
                boolean rightVisible2 = true;
                boolean bottomVisible2 = true;

                if (pointArrow.y + DensityUtils.dpToPx(getContext(), 100) > mNavHeight) {
                    rightVisible2 = false;
                }
                if (pointArrow.x - DensityUtils.dpToPx(getContext(), 42) < 0) {
                    bottomVisible2 = false;
                }

                if (rightVisible2 && bottomVisible2) {
                    mLeftTopArrowView.setVisibility(View.VISIBLE);
                    mRightTopArrowView.setVisibility(View.GONE);
                    mLeftBottomArrowView.setVisibility(View.GONE);
                    mRightBottomArrowView.setVisibility(View.GONE);

                    // A pivot of (0,0) makes the rotation turn the view about the same top-left
                    // corner that the translation places.
                    setPivotX(0);
                    setPivotY(0);
                    setRotation(90f);
                    // Under the 90-degree turn, the view's point (18dp, 6dp) lands at (-6dp,
                    // +18dp) from the corner, so the corner goes to anchor + (6dp, -18dp). The
                    // other branches apply the same mapping to (18,54), (100,6) and (100,54).
                    setTranslationX(pointArrow.x + DensityUtils.dpToPx(getContext(), 6));
                    setTranslationY(pointArrow.y - DensityUtils.dpToPx(getContext(), 18));
                } else if (rightVisible2 && !bottomVisible2) {
                    mLeftTopArrowView.setVisibility(View.GONE);
                    mRightTopArrowView.setVisibility(View.GONE);
                    mLeftBottomArrowView.setVisibility(View.VISIBLE);
                    mRightBottomArrowView.setVisibility(View.GONE);

                    setPivotX(0);
                    setPivotY(0);
                    setRotation(90f);
                    setTranslationX(pointArrow.x + DensityUtils.dpToPx(getContext(), 54));
                    setTranslationY(pointArrow.y - DensityUtils.dpToPx(getContext(), 18));

                    isVisible = false;
                } else if (!rightVisible2 && bottomVisible2) {
                    mLeftTopArrowView.setVisibility(View.INVISIBLE);
                    mRightTopArrowView.setVisibility(View.VISIBLE);
                    mLeftBottomArrowView.setVisibility(View.GONE);
                    mRightBottomArrowView.setVisibility(View.GONE);

                    setPivotX(0);
                    setPivotY(0);
                    setRotation(90f);
                    setTranslationX(pointArrow.x + DensityUtils.dpToPx(getContext(), 6));
                    setTranslationY(pointArrow.y - DensityUtils.dpToPx(getContext(), 100));
                } else {
                    mLeftTopArrowView.setVisibility(View.GONE);
                    mRightTopArrowView.setVisibility(View.GONE);
                    mLeftBottomArrowView.setVisibility(View.GONE);
                    mRightBottomArrowView.setVisibility(View.VISIBLE);

                    setPivotX(0);
                    setPivotY(0);
                    setRotation(90f);
                    setTranslationX(pointArrow.x + DensityUtils.dpToPx(getContext(), 54));
                    setTranslationY(pointArrow.y - DensityUtils.dpToPx(getContext(), 100));

                    isVisible = false;
                }
                break;
            case 2:
                // At 180 degrees both of the view's axes are reversed. Its 100dp extent runs left
                // toward x = 0, and its 42dp extent runs up toward mTitleHeight.
                boolean bottomVisible3 = true;
                boolean leftVisible3 = true;

                if (pointArrow.x - DensityUtils.dpToPx(getContext(), 100) < 0) {
                    bottomVisible3 = false;
                }
                if (pointArrow.y - DensityUtils.dpToPx(getContext(), 42) < mTitleHeight) {
                    leftVisible3 = false;
                }

                if (bottomVisible3 && leftVisible3) {
                    mLeftTopArrowView.setVisibility(View.VISIBLE);
                    mRightTopArrowView.setVisibility(View.GONE);
                    mLeftBottomArrowView.setVisibility(View.GONE);
                    mRightBottomArrowView.setVisibility(View.GONE);

                    setPivotX(0);
                    setPivotY(0);
                    setRotation(180f);
                    // The view's point (18dp, 6dp) lands at (-18dp, -6dp), so the corner goes to
                    // anchor + (18dp, 6dp).
                    setTranslationX(pointArrow.x + DensityUtils.dpToPx(getContext(), 18));
                    setTranslationY(pointArrow.y + DensityUtils.dpToPx(getContext(), 6));
                } else if (bottomVisible3 && !leftVisible3) {
                    mLeftTopArrowView.setVisibility(View.GONE);
                    mRightTopArrowView.setVisibility(View.GONE);
                    mLeftBottomArrowView.setVisibility(View.VISIBLE);
                    mRightBottomArrowView.setVisibility(View.GONE);

                    setPivotX(0);
                    setPivotY(0);
                    setRotation(180f);
                    setTranslationX(pointArrow.x + DensityUtils.dpToPx(getContext(), 18));
                    setTranslationY(pointArrow.y + DensityUtils.dpToPx(getContext(), 54));

                    isVisible = false;
                } else if (!bottomVisible3 && leftVisible3) {
                    mLeftTopArrowView.setVisibility(View.INVISIBLE);
                    mRightTopArrowView.setVisibility(View.VISIBLE);
                    mLeftBottomArrowView.setVisibility(View.GONE);
                    mRightBottomArrowView.setVisibility(View.GONE);

                    setPivotX(0);
                    setPivotY(0);
                    setRotation(180f);
                    setTranslationX(pointArrow.x + DensityUtils.dpToPx(getContext(), 100));
                    setTranslationY(pointArrow.y + DensityUtils.dpToPx(getContext(), 6));
                } else {
                    mLeftTopArrowView.setVisibility(View.GONE);
                    mRightTopArrowView.setVisibility(View.GONE);
                    mLeftBottomArrowView.setVisibility(View.GONE);
                    mRightBottomArrowView.setVisibility(View.VISIBLE);

                    setPivotX(0);
                    setPivotY(0);
                    setRotation(180f);
                    setTranslationX(pointArrow.x + DensityUtils.dpToPx(getContext(), 100));
                    setTranslationY(pointArrow.y + DensityUtils.dpToPx(getContext(), 54));

                    isVisible = false;
                }
                break;
            case 3:
                // At -90 degrees the view's x axis points up the screen and its y axis points
                // right. So the 100dp extent is checked against mTitleHeight and the 42dp extent
                // against the screen width.
                boolean leftVisible4 = true;
                boolean topVisible4 = true;

                if (pointArrow.y - DensityUtils.dpToPx(getContext(), 100) < mTitleHeight) {
                    leftVisible4 = false;
                }
                if (pointArrow.x + DensityUtils.dpToPx(getContext(), 42) > width) {
                    topVisible4 = false;
                }
                if (leftVisible4 && topVisible4) {
                    mLeftTopArrowView.setVisibility(View.VISIBLE);
                    mRightTopArrowView.setVisibility(View.GONE);
                    mLeftBottomArrowView.setVisibility(View.GONE);
                    mRightBottomArrowView.setVisibility(View.GONE);

                    setPivotX(0);
                    setPivotY(0);
                    setRotation(-90f);
                    // The view's point (18dp, 6dp) lands at (6dp, -18dp), so the corner goes to
                    // anchor + (-6dp, 18dp).
                    setTranslationX(pointArrow.x - DensityUtils.dpToPx(getContext(), 6));
                    setTranslationY(pointArrow.y + DensityUtils.dpToPx(getContext(), 18));
                } else if (leftVisible4 && !topVisible4) {
                    mLeftTopArrowView.setVisibility(View.GONE);
                    mRightTopArrowView.setVisibility(View.GONE);
                    mLeftBottomArrowView.setVisibility(View.VISIBLE);
                    mRightBottomArrowView.setVisibility(View.GONE);

                    setPivotX(0);
                    setPivotY(0);
                    setRotation(-90f);
                    setTranslationX(pointArrow.x - DensityUtils.dpToPx(getContext(), 54));
                    setTranslationY(pointArrow.y + DensityUtils.dpToPx(getContext(), 18));

                    isVisible = false;
                } else if (!leftVisible4 && topVisible4) {
                    mLeftTopArrowView.setVisibility(View.INVISIBLE);
                    mRightTopArrowView.setVisibility(View.VISIBLE);
                    mLeftBottomArrowView.setVisibility(View.GONE);
                    mRightBottomArrowView.setVisibility(View.GONE);

                    setPivotX(0);
                    setPivotY(0);
                    setRotation(-90f);
                    setTranslationX(pointArrow.x - DensityUtils.dpToPx(getContext(), 6));
                    setTranslationY(pointArrow.y + DensityUtils.dpToPx(getContext(), 100));
                } else {
                    mLeftTopArrowView.setVisibility(View.GONE);
                    mRightTopArrowView.setVisibility(View.GONE);
                    mLeftBottomArrowView.setVisibility(View.GONE);
                    mRightBottomArrowView.setVisibility(View.VISIBLE);

                    setPivotX(0);
                    setPivotY(0);
                    setRotation(-90f);
                    setTranslationX(pointArrow.x - DensityUtils.dpToPx(getContext(), 54));
                    setTranslationY(pointArrow.y + DensityUtils.dpToPx(getContext(), 100));

                    isVisible = false;
                }
                break;
            // Any direction outside 0 to 3 leaves the arrows and transform as they were and only
            // hides and detaches the view.
            default:
                isVisible = false;
                break;
        }
        // A hidden view is also removed from mParent when one was given, so showing it again
        // requires adding it back to a parent.
        if (isVisible) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
            if (mParent != null) {
                mParent.removeView(this);
            }
        }
    }
}
