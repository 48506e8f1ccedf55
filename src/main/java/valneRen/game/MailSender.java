/*
 * Forwards mail counting, mail sending and the combat-course pages to MailPage2. It keeps its own
 * combat id and an unread flag.
 */
package valneRen.game;

/**
 * Mail sending and the combat-course pages of the mail page (MailPage2) under their callers'
 * names.
 */
public class MailSender {
   /** Combat whose course is requested; the course pages page through it. */
   public static long courseId;
   /** Whether the last count found unread mail. */
   public static boolean hasNew;

   /** Opens the mail page of status 24 at its default view. */
   public static void init() {
      MailPage2.resetAll();
   }

   public static void open() {
      init();
   }

   /** Unread mails; 0 counts every box, another value the mails of that item type. */
   public static int count(int type) {
      // Type 0 counts all unread mails; for example, 3 unread sets hasNew true and 0 sets it
      // false.
      int n = type == 0 ? MailPage2.countUnreadMails() : MailPage2.回传这个种类1有几个(type);
      // Only the full count updates hasNew; a per-type count leaves it unchanged.
      if (type == 0) {
         hasNew = n > 0;
      }
      return n;
   }

   public static void send(int id, String receiver, String title, String content) {
      MailPage2.请求发送邮件(id, receiver, title, content);
   }

   public static void sendMail(int id, String receiver, String title, String content) {
      send(id, receiver, title, content);
   }

   /** Which request path the course pages use: 0 the mail page's, 1 the battle menu's. */
   public static void setMode(int mode) {
      // The mode is narrowed to a byte, so only its low 8 bits reach MailPage2.
      MailPage2.menuMode = (byte) mode;
   }

   /** Runs the course pages of courseId; 0 once they are closed. */
   public static int update() {
      // courseId is copied into MailPage2 before every update, so a new courseId takes effect on
      // the next frame.
      MailPage2.battleId = courseId;
      return MailPage2.update();
   }

   public static void draw() {
      MailPage2.drawProcess();
   }
}
