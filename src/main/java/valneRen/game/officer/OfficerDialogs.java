/*
 * open is overloaded, so the static type of the caller's argument picks the screen. A long opens
 * an officer and an int a department. Only a value typed short, such as open((short) 3), reaches
 * the post panel, because a plain 3 is an int and opens a department instead. Each update method
 * returns its OfficerPanel state method's result unchanged, so the codes callers see are
 * OfficerPanel's own.
 */
package valneRen.game.officer;

/**
 * The officer screens of OfficerPanel under the names the court pages call them by: open picks
 * the screen by the kind of its key (an officer id, a department text or a post), and each
 * update drives the matching OfficerPanel state machine.
 */
public class OfficerDialogs extends OfficerPanel {

   /** Opens the detail page of one officer. */
   public static void open(long officerId) {
      loadOfficer(officerId);
   }

   /** Opens the loading dialog of a department text. */
   public static void open(int department) {
      loadDepartment(department);
   }

   /** Opens the level-up panel of a post. */
   public static void open(short post) {
      setDeptId(post);
   }

   /** Opens the appoint screen of a post. */
   public static void openAppoint(short post) {
      selectPost(post);
   }

   public static int updateAppoint() {
      return updateAppointState();
   }

   public static int updateDetail() {
      return handleInputState();
   }

   public static int updatePost() {
      return updateLevelUpState();
   }
}
