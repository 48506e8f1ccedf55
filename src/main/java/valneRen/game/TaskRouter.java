/*
 * Wraps TaskAchievePanel for the fief map and the clan footer. Callers set mode or requestType
 * before the request calls. Every draw and update runs sync, which ticks the panel and copies the
 * bag time and new-task hint into this class's fields. queueState becomes 1 when the list is
 * requested and falls back to 0 on any sync that finds TaskAchievePanel.listRequest at 0.
 */
package valneRen.game;

/**
 * The task list the fief map shows over the map (pending modes 12 and 19) and the clan panel
 * footer 18: TaskAchievePanel's list and detail, with the map's online bag, task hint and side
 * button counts read from it.
 */
public class TaskRouter {
   /** Page (awardFrom) an achievement claim answers to, set by the claiming page. */
   public static int mode;
   /** Page (source) the task list reply returns to, set before request(). */
   public static int requestType;
   /** Tab the map opens the located task in. */
   public static byte tab;
   /** Online bag time left in ms as TaskAchievePanel counts it, -1 when there is no bag. */
   public static long bagRemaining = -1L;
   /** A new task arrived since the list was last run. */
   public static boolean hasTasks;
   /** Count shown on the friends side button. */
   public static int friendRequests;
   /** Activity the map's activity button opens. */
   public static long activityId;
   /** Build queues of the map's queue box: times, kinds (1 running) and names per queue row. */
   public static long[][] queueTimes;
   public static byte[][] queueKinds;
   public static String[][] queueNames;
   /** 0 idle, 1 while the task list (and the queue box with it) is being requested. */
   public static int queueState;

   public static void sync() {
      TaskAchievePanel.tick();
      bagRemaining = TaskAchievePanel.remainTime;
      hasTasks = TaskAchievePanel.newTaskHint;
      // queueState follows listRequest back to idle; sync never sets it to 1.
      if (TaskAchievePanel.listRequest == 0) {
         queueState = 0;
      }
   }

   /** Asks for the task list for the page requestType names. */
   public static void request() {
      TaskAchievePanel.requestType = requestType;
      // The page asked for is the panel's current tab.
      TaskAchievePanel.requestPage = TaskAchievePanel.tab;
      TaskAchievePanel.sendRequest();
      // Stays 1 until a later sync sees listRequest at 0.
      queueState = 1;
   }

   /** Claims the award of achievement id (with its activation code, or null) for the page mode names. */
   public static void request(long id, String code) {
      // pageMode is copied before requestClaim, so the claim answers to the page the caller set in
      // mode.
      TaskAchievePanel.pageMode = mode;
      TaskAchievePanel.requestClaim(id, code);
   }

   /** Opens the detail of task id in the list of the given type. */
   public static void locateTask(long id, long type) {
      // The long type is narrowed to int for TaskAchievePanel.
      TaskAchievePanel.openDetail((int) type, id);
   }

   /** Moves the list selection onto task id of the given type. */
   public static void selectTask(long id, long type) {
      int index = TaskAchievePanel.indexOf((int) type, id);
      // An id missing from that list (index below 0) leaves the selection unchanged.
      if (index >= 0) {
         TaskAchievePanel.selected = index;
      }
   }

   public static void draw() {
      // sync runs before drawing so this frame paints fresh fields, while update runs it after
      // input so that the input's effects are copied.
      sync();
      TaskAchievePanel.draw();
   }

   public static void drawPanel() {
      sync();
      TaskAchievePanel.drawContent();
   }

   public static int update() {
      int result = TaskAchievePanel.update();
      sync();
      return result;
   }
}
