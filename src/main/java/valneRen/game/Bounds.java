/*
 * Mirrors GuideData's current entry into stage and step, lets a tap on that entry's confirm
 * rectangle mark it completed and flag GuideData dirty, and draws a finger sprite on the building
 * cell NewHandGuide.highlight names. update calls getState first, so stage, step and the bounds
 * check on currentIndex are fresh before the tap test. onReturn records the current page status as
 * the temporary one.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;

import valneRen.PageMain;
import valneRen.gameHD.NewHandGuide;

/**
 * The guide layer over the fief map: the guide entry (GuideData) that holds the map's input while
 * it is shown, and the new-hand guide's pointer over the building it points at.
 */
public class Bounds {
   /** 1 while a guide entry is shown, else 0. */
   public static int stage;
   /** Guide id of the entry shown, -1 when none is. */
   public static int step = -1;

   /** Reads the guide entry shown; answers stage. */
   public static int getState() {
      // An entry counts as shown only with state 0, both arrays loaded and currentIndex inside
      // guideIds; e.g. currentIndex 3 with 3 ids gives stage 0 and step -1.
      boolean shown = GuideData.state == 0 && GuideData.texts != null && GuideData.guideIds != null
            && GuideData.currentIndex >= 0 && GuideData.currentIndex < GuideData.guideIds.length;
      stage = shown ? 1 : 0;
      step = shown ? GuideData.guideIds[GuideData.currentIndex] : -1;
      return stage;
   }

   /**
    * 0 when no guide entry is shown, so the map's HUD takes the input. While one is shown a tap on
    * its confirm button closes it and marks it done; the answer is 1.
    */
   public static int update() {
      if (getState() == 0) {
         return 0;
      }
      // currentIndex is in range here because getState just returned 1; with no sureRects the
      // entry stays open but still holds the input.
      short[] sure = GuideData.sureRects == null ? null : GuideData.sureRects[GuideData.currentIndex];
      if (sure != null && BaseInput.isPointerAction(1, sure[0], sure[1], sure[2], sure[3])) {
         BaseInput.clearState();
         GuideData.completed[GuideData.currentIndex] = 1;
         GuideData.state = 1;
         GuideData.dirty = true;
         stage = 0;
      }
      return 1;
   }

   /** Draws the guide finger over the building the new-hand guide points at. */
   public static void drawMarkers() {
      short[] mark = NewHandGuide.highlight;
      if (mark == null || mark[0] < 0 || mark[0] >= FiefMapPage.buildingPositions.length) {
         return;
      }
      short[] cell = FiefMapPage.buildingPositions[mark[0]];
      short[] pt = FiefMapPage.toScreen(cell);
      // The finger goes to the cell's screen origin plus half of cell[2] and half of cell[3], i.e.
      // the cell's centre.
      BaseRes.moveSprite("guideFinger", pt[0] + cell[2] / 2, pt[1] + cell[3] / 2);
      BaseRes.drawSprite("guideFinger", 0);
   }

   /** Keeps the map page (6, 9 or 30) the achievement list returns to, its chat view reset. */
   public static void onReturn() {
      PageMain.setTempStatus(PageMain.getStatus());
      ChatPanel.resetView();
   }
}
