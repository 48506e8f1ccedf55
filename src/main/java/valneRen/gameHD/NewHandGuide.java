/*
 * Tracks the six-step new-hand guide in static fields. The server's savedPhase picks the starting
 * step, init resets the pointer and per-step indices, and loadStep or the startStep methods move
 * it on. point writes the highlight array: entries 0 and 1 hold the finger's target and order, and
 * 2 and 3 hold the training and upgrade building slots. isActive and isGuiding tell callers
 * whether the guide still runs; loadStep past the last step, or startStepSix, ends it and frees
 * the input.
 */
package valneRen.gameHD;

import valneRen.game.GuideData;

/**
 * The new-hand guide of the fief: which of its six steps the player is on, the building slots and
 * command buttons it points at, and whether its resources stay loaded while it runs.
 */
public class NewHandGuide {
   /** Number of guide steps; a saved phase past it means the guide is done. */
   public static final byte STEP_COUNT = 6;

   /** Phase the server stored for this player, one more than the value it sent. */
   public static byte savedPhase;
   /** Current step, 1 to STEP_COUNT. */
   public static byte step;
   /** Set once every step has been passed. */
   public static boolean completed;
   /** True while the guide runs and its scripts and sprites must be kept. */
   public static boolean loadedFlag;
   /** True while the guide holds the input to the target it points at. */
   public static boolean locked;
   /** True once the last step has started. */
   public static boolean finished;
   /** True when the fief was shown as the building list rather than the map. */
   public static boolean listMode;
   /** Pointer target, pointer order, training-building slot, upgrade-building slot. */
   public static short[] highlight;
   /** First level-1 building of kind 2 and of kind 8 in the current city. */
   public static byte upgradeSlot = -1;
   /**
    * Both slots start at -1; loadStep copies their values at the moment it runs into the step
    * target arrays, so they must be set before it.
    */
   public static byte trainSlot = -1;

   /**
    * The buildings steps one, four and five point at in turn, each with the index of the one now
    * shown; init zeroes the indices and loadStep rebuilds the arrays.
    */
   public static short[] stepOneTargets;
   public static byte stepOneIndex;
   public static short[] stepFourTargets;
   public static byte stepFourIndex;
   public static short[] stepFiveTargets;
   public static byte stepFiveIndex;
   public static boolean stepFiveActive;

   /** The guide runs while the saved phase lies within the steps and it has not completed. */
   public static boolean isActive() {
      // A saved phase above 6 sets completed for good, so phase 7 ends the guide; phase 0 or below
      // leaves it inactive without completing it.
      if (savedPhase > STEP_COUNT) {
         completed = true;
      }
      return !completed && savedPhase > 0;
   }

   /** True while a guide step is running, during which the server leaves out optional fields. */
   public static boolean isGuiding() {
      return loadedFlag && !completed && !finished;
   }

   /** Starts the guide at the saved phase with no pointer shown. */
   public static void init() {
      step = savedPhase;
      // The array is created once and reused; only the pointer entries are reset, so the building
      // slots in entries 2 and 3 survive a restart.
      if (highlight == null) {
         highlight = new short[4];
      }
      highlight[0] = -1;
      highlight[1] = 0;
      // A snapshot taken at start; a later change to listOpen does not reach listMode.
      listMode = GameHdListHelper.listOpen;
      stepOneIndex = 0;
      stepFourIndex = 0;
      stepFiveIndex = 0;
      stepFiveActive = false;
      loadedFlag = true;
   }

   /**
    * Sets up the step at the given index (step - 1): the buildings each step points at in turn. An
    * index past the last step ends the guide.
    */
   public static void loadStep(int index) {
      // An index of 6 or more ends the guide: completed and finished are set, and input and
      // resources are released.
      if (index >= STEP_COUNT) {
         completed = true;
         finished = true;
         locked = false;
         loadedFlag = false;
         return;
      }
      // Index i gives step i + 1, and a negative index gives step 1, so loadStep(-1) and
      // loadStep(0) both start step 1.
      step = (byte) (index < 0 ? 1 : index + 1);
      // Steps one and five point at the upgrade building first; step four points at the training
      // building first.
      stepOneTargets = new short[]{upgradeSlot, trainSlot};
      stepFourTargets = new short[]{trainSlot, upgradeSlot};
      stepFiveTargets = new short[]{upgradeSlot, trainSlot};
   }

   /**
    * Points the guide at a target. A positive order makes the target the one the finger shows; a
    * negative order marks a building slot the guide uses (-2 training, -3 upgrade).
    */
   public static void point(int target, int order) {
      if (highlight == null) {
         highlight = new short[4];
      }
      // The negated order is the index: -2 writes highlight[2] and -3 writes highlight[3].
      if (order < 0) {
         highlight[-order] = (short) target;
      } else {
         // The target is narrowed to short; target -1 with order 0 clears the pointer, as
         // startStepSix does.
         highlight[0] = (short) target;
         highlight[1] = (short) order;
      }
   }

   /** Step two points at the building to upgrade. */
   public static void startStepTwo() {
      step = 2;
      locked = true;
      point(upgradeSlot, 1);
   }

   /** Step three points at the training building. */
   public static void startStepThree() {
      step = 3;
      locked = true;
      point(trainSlot, 1);
   }

   /** The last step hands the fief back to the player: no pointer and no locked input. */
   public static void startStepSix() {
      // finished turns isGuiding false from here on, although completed stays unset.
      step = STEP_COUNT;
      stepFiveActive = false;
      locked = false;
      finished = true;
      point(-1, 0);
   }

   /** Left edge of a command button of the map's bottom row: 0 check-in, 1 activity, 2 notice. */
   public static int getButtonX(int index) {
      // Any index other than 0 or 1 gives the notice button; for example, 5 gives noticeButton.
      short[] rect = index == 0 ? GameHdListHelper.checkInButton : index == 1 ? GameHdListHelper.activityButton : GameHdListHelper.noticeButton;
      // Until the button's rectangle exists, the row's starting x is returned, so the pointer
      // still has a position.
      if (rect == null) {
         return GameHdListHelper.checkInRowX;
      }
      return rect[0];
   }

   /** Shows one more character of the guide text per call, up to the whole text. */
   public static void updateTextTyping() {
      // Nothing happens without texts, with currentIndex past the array, or on a null entry.
      if (GuideData.texts == null || GuideData.currentIndex >= GuideData.texts.length
            || GuideData.texts[GuideData.currentIndex] == null) {
         return;
      }
      // The count stops at the text's length, so calls after the whole text shows change nothing.
      if (GuideData.textCharCount < GuideData.texts[GuideData.currentIndex].length()) {
         GuideData.textCharCount++;
      }
   }
}
