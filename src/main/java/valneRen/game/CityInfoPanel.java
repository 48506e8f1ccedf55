package valneRen.game;

/**
 * A city of the role shown on the clan page's role info screen: the city picked from the list
 * (kingInfoState 4, showDetail), in the info dialog of GameUi, with the owner's fields the role
 * info carries.
 */
public class CityInfoPanel {
   public static String cityName = "";
   public static int cityType;
   public static int cityX;
   public static int cityY;
   public static String ownerLabel = "";
   public static String ownerOffice = "";
   public static String cityTitle = "";
   public static String ownerRemark = "";
   public static int ownerRank;
   /** 0 for a player owner, otherwise an NPC. */
   public static int ownerNpcFlag;
   public static long cityId;
   public static int cityState;
   public static int ownerStatus;

   /** Keeps the city's fields and opens the info dialog with them. */
   public static void showDetail(String name, int type, int x, int y, String label, String office, String title,
         String remark, int rank, int npcFlag, long id, int state, int status) {
      cityName = name == null ? "" : name;
      cityType = type;
      cityX = x;
      cityY = y;
      ownerLabel = label == null ? "" : label;
      ownerOffice = office == null ? "" : office;
      cityTitle = title == null ? "" : title;
      ownerRemark = remark == null ? "" : remark;
      ownerRank = rank;
      ownerNpcFlag = npcFlag;
      cityId = id;
      cityState = state;
      ownerStatus = status;
      GameUi.showIllu(detailText(), 0);
   }

   /** The lines of the dialog: name with coordinates, title, owner label and office, remark. */
   public static String detailText() {
      StringBuilder sb = new StringBuilder();
      sb.append(cityName).append(" (").append(cityX).append(',').append(cityY).append(')');
      if (cityTitle.length() > 0) {
         sb.append('\n').append(cityTitle);
      }
      if (ownerLabel.length() > 0 || ownerOffice.length() > 0) {
         sb.append('\n').append(ownerLabel);
         if (ownerOffice.length() > 0) {
            sb.append(ownerLabel.length() > 0 ? " " : "").append(ownerOffice);
         }
      }
      if (ownerRemark.length() > 0) {
         sb.append('\n').append(ownerRemark);
      }
      return sb.toString();
   }

   /** Input of the picked city's detail: 0 once it is closed (back to the list). */
   public static int updateDetail() {
      return GameUi.updateIllu();
   }
}
