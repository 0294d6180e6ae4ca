package com.midevex.photogridmixer;

/**
 * Static state of the collage editor: which frame group (two, three or four photos) it edits, the
 * frames of each group, the photo slot being filled and whether the bottom bar is open.
 */
public class EditorState {

    public static boolean isDualMode, isTripleMode, isQuadMode;

    public static int[] dualFrameIds = FrameGroup1Fragment.frameIds;
    public static int[] tripleFrameIds = FrameGroup2Fragment.frameIds;
    public static int[] quadFrameIds = FrameGroup3Fragment.frameIds;

    public static int selectedSlot;

    public static boolean isBottomOpen;

    public static int frameSelection;
}
