/*
 * Each method calls one MailPage2 method with its arguments unchanged and keeps no state of its
 * own.
 */
package valneRen.game;

/** The mail page of status 24 (MailPage2) under its callers' names. */
public class Mailbox {
   public static void init() {
      MailPage2.resetAll();
   }

   public static void setTab(int tab) {
      MailPage2.openMenu(tab);
   }

   public static void setPage(int index) {
      // The index is stored by MailPage2 as its pending choice, not applied here.
      MailPage2.setPending(index);
   }

   /** Ids of box 0 of the given kind; filter 2 takes every item type. */
   public static long[] listMails(int type, int filter) {
      // The returned array is MailPage2's own, passed straight through.
      return MailPage2.用攻击种类取得四种邮件ID(type, filter);
   }

   /** Mails of box 0 whose item type is the given one. */
   public static int countUnread(int type) {
      return MailPage2.回传这个种类1有几个(type);
   }

   /** Messages still unread. */
   public static int countPending() {
      return MailPage2.countUnreadMails();
   }
}
