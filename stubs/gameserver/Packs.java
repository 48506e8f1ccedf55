/*
 * Stand-in for the game's server (not the real server): the placeholder packs that its resource channel
 * hands out. A pack is what the client's Res.getRes reads (big-endian): short id, byte type, then for a
 * picture (type 1) short n, n sub-images (short x, y, w, h), int length and a PNG; for a sprite (3) the id
 * of its picture, the frame delay, the series and their frames; for a map (4) its size and layers.
 * The app bundles the packs of the ids its code names (src/main/assets/data/<id>.dat, written by main),
 * sized as the callers cut and draw them; the ids the client only reads as sprites at run time (the halo
 * tables GameUi.iconIds/iconIdsAlt/iconIdsExtra, the battle unit fallback 249, FiefMapPage's building and
 * building-state tables) are bundled as sprites too. Any other id gets a plain picture made here, with the
 * id asked written inside.
 */
package gameserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The placeholder packs: one solid shape each, coloured by the kind of art the client's code draws. */
public final class Packs {

	/** Where the app's bundled packs are, from the project root. */
	public static final Path DATA = Paths.get("src/main/assets/data");
	/** The picture of every sprite: four frames side by side; and the two ground tiles of every map. */
	static final int SPRITE_PICTURE = 15170, MAP_TILES = 15171;
	static final int FRAME = 48;

	/**
	 * "kind w h id..." (or "digits n id...", "sprite id...", "map w h id..."). Kinds: bg (backgrounds,
	 * dark), panel, frame, title, tile (panels, mid), field (input boxes, dark), btn and btn1 (buttons,
	 * bright), press (a button pressed), bar and fill (bars), icon, digits (strips of n glyphs, light on
	 * dark). Sizes follow the callers: a panel whose size lays out a page, an input box the typed text
	 * is clipped to, a strip of pictures as wide as its wrap-around. Ids 15101-15197 are free ids (no code
	 * names them) for the game's own tables of art ids.
	 */
	static final String[] ART = {
		"bar 6 12 10493",
		"bar 6 14 10190 10288",
		"bar 8 16 647 15129 15133",
		"bar 16 12 10494",
		"bar 16 14 10191 10289",
		"bar 16 16 648 15130 15134",
		"bar 28 18 9023",
		"bar 100 10 666",
		"bar 120 14 466 1893 8063 8126 9026 10454",
		"bg 340 640 7580 7581",
		"bg 344 640 5523",
		"bg 800 480 1054 1055 1056 2119 10406 10471",
		"btn 12 32 7984 8061 8085 8088 15121",
		"btn 14 24 1876",
		"btn 16 32 7985 8062 8086 8089 15122",
		"btn 40 40 10250",
		"btn 64 28 955 2569 2577 2578 2606 2615 2622 2636 2654 2655 2661 2830 2842 2852 2873 2877 2881 2889 2892",
		"btn 64 28 2904 2917 3108 3115 3118 3126 3130 3205 3208 3212 3214 3216 3217 3218 3251 3271 3295 3298 3303",
		"btn 64 28 3307 3496 3521 3522 3553 3680 3706 3712 3776 3787 3797 4413 4756 6744 6747 8104 8107 8254 8255",
		"btn 64 28 8656 8770 8968 9010 9011 9012 10119 10120 10121 10205 10206 10207 10208 10209 10210 10211",
		"btn 64 28 10212 10213 10214 10242 10243 10244 10245 10336 10345 10356 10359 10412 10524 10525 10669",
		"btn 64 28 10670 10671 10672 10673 10674 10675 10689 10690 12088 12259 12269 12292 12357 12358 12427",
		"btn 64 28 12610 12631",
		// the rows of the HD grid's Government, Market, Battlefield and Country lists (FirstMenuPage.menuGroupIds)
		"btn 64 28 10305 10306 10307 10308 10309 12090 10310 10311 10312 10313 10314 10315 10316 10317 10318 10319",
		"btn 64 28 10692 10320 10321 10322 10323 10324",
		// the depot page's tab icons (DepotManagePage.drawBackground)
		"icon 40 40 10256 10257",
		// the arena page's frame titles (ArenaPage.drawArenaPage, drawArenaPage2)
		"title 120 28 10657 10659",
		// the HD main-menu grid's frame title (FirstMenuPage.draw)
		"title 120 28 10188",
		"btn 84 32 15113",
		"btn 100 36 866 7987 7989 7990 7991 7992 8048 8050 8052 8054 8070 8072 8160 8239 8241 8337 9190 10156",
		"btn 100 36 10157 10158 10197 10258 10349 10353 10404 10514 10526 10533 10552 10607 15105",
		// the role creation's buttons (RegisterPage.initLayout2, items 3-7; their names are hidden, so they share one entry)
		"btn 100 36 15189 15190 15191 15192 15193",
		"btn 110 32 15111",
		"btn 120 38 15107",
		"btn 140 40 15109",
		"btn 200 36 15103",
		"btn1 400 44 15101",
		"digits 9 10369",
		"digits 10 252 1030 10367 10368 10555 12621 15140",
		"digits 11 579 15138",
		"digits 12 1678 15139",
		"digits 14 250",
		"digits 19 284 1670 1671 1672 1673 1674 1675 1676 1677 6802 15137",
		"field 8 30 15119",
		"field 8 32 15117",
		"field 12 36 10348",
		"field 16 30 15120",
		"field 16 32 15118",
		"field 16 36 10347",
		"field 24 24 1656 1749 10125",
		"field 28 28 4466 8551",
		"field 40 36 10346",
		"field 160 30 8515",
		"field 220 40 10500",
		"field 260 40 4434 8550 10463 10654",
		"fill 6 10 10495",
		"fill 6 12 639",
		"fill 6 14 10192",
		"fill 10 32 15135",
		"fill 16 10 10496",
		"fill 16 12 640 15131 15132",
		"fill 16 16 15136",
		"fill 24 12 8127",
		"fill 100 8 667 669",
		"fill 240 16 8989",
		"frame 8 8 2826 7957 7961 7967 7972 7976 7982 8090 8122 8188 8936 10375",
		"frame 8 16 7955 7959 7963 7969 7974 7978 8092 8124 8133 8934 10377",
		"frame 10 10 15125",
		"frame 10 16 15127",
		"frame 16 8 7954 7958 7962 7968 7973 7977 8091 8123 8189 8935 10376",
		"frame 16 10 15126",
		"frame 16 16 7994 7995 8118 8119 8120",
		"frame 60 60 9025",
		"frame 340 120 7578 7579",
		"frame 344 120 5524",
		"icon 18 18 1730 1732 1752",
		"icon 28 28 10371",
		"icon 34 24 3489",
		"icon 40 20 8228",
		"icon 40 40 21 33 76 84 189 194 236 242 245 246 280 306 336 337 338 339 340 341 342 343 344 345 346 347",
		"icon 40 40 348 349 350 351 352 446 449 450 467 635 636 637 646 649 650 664 670 671 849 850 851 852 868",
		"icon 40 40 873 874 879 880 881 882 883 885 886 925 926 929 930 931 932 934 935 936 937 938 939 940 941",
		"icon 40 40 942 943 944 945 946 1027 1028 1029 1032 1043 1044 1045 1046 1047 1057 1072 1073 1074 1075",
		"icon 40 40 1076 1078 1081 1082 1083 1085 1086 1090 1117 1644 1726 1728 1756 1785 1863 1864 1907 1908",
		"icon 40 40 1909 1910 1911 1912 1913 1915 1916 1922 1924 1926 1936 1937 1938 1960 1964 1965 1966 1967",
		"icon 40 40 1991 1992 1997 2002 2003 2005 2006 2007 2008 2010 2012 2013 2014 2089 2121 2126 2127 2128",
		"icon 40 40 2129 2165 2166 2175 2176 2250 2251 2254 2255 2256 2269 2270 2274 2275 2290 2338 2339 2350",
		"icon 40 40 2351 2352 2353 2358 2359 2362 2363 2364 2365 2370 2371 2374 2375 2501 2522 2523 2526 2533",
		"icon 40 40 2535 2536 2537 2544 2854 2859 2864 2865 2882 2890 2900 2933 2945 2953 2954 2961 3001 3159",
		"icon 40 40 3160 3171 3177 3178 3179 3180 3181 3182 3188 3189 3190 3191 3230 3275 3292 3294 3304 3377",
		"icon 40 40 3449 3450 3488 3492 3551 3552 3575 3611 3703 3708 3718 3719 3731 3743 3788 3789 3790 3792",
		"icon 40 40 3794 3820 3841 4274 4278 4280 4282 4284 4286 4288 4290 4292 4294 4398 4410 4412 4416 4419",
		"icon 40 40 4420 4460 4464 4468 5141 5724 5725 5726 5727 5742 5746 5832 5833 5834 5835 5977 6280 6281",
		"icon 40 40 6282 6283 6284 6285 6286 6287 6288 6289 6300 6303 6748 6783 6836 7143 7144 7145 7146 7147",
		"icon 40 40 317 3117 2159 2160 2184 2185 2228 2229 2265 2266 2366 2367 2372 2373 3231 3232",
		"icon 40 40 7148 7149 7150 7752 7774 7776 7780 7842 7843 7844 7845 7846 7847 7848 7849 7875 7879 7881",
		"icon 40 40 7947 7948 7965 7966 7970 7971 7980 7981 7997 8000 8040 8045 8067 8069 8095 8121 8128 8129",
		"icon 40 40 8130 8131 8132 8169 8176 8195 8198 8217 8229 8230 8237 8238 8288 8290 8358 8384 8501 8502",
		"icon 40 40 8504 8506 8507 8508 8511 8512 8513 8514 8527 8528 8529 8531 8533 8534 8535 8546 8547 8548",
		"icon 40 40 8549 8574 8575 8576 8586 8590 8592 8594 8596 8599 8604 8611 8615 8621 8625 8659 8663",
		"icon 40 40 8798 8799 8865 8874 8889 8931 8932 8933 8970 8971 8972 8973 8974 8975 8977 8978 8979 8980",
		"icon 40 40 8981 8982 8983 8984 8985 8986 8988 8993 8995 8997 8998 9001 9008 9031 9050 9198",
		// the general page's portrait frame (the 64 px portrait 9005 drawn 8 in): GeneralFiefPage.layoutPage
		"panel 80 80 9009",
		"icon 40 40 9209 9210 9211 9212 9213 9214 9215 9216 9217 9227 9232 9235 10102 10103 10104 10105 10106",
		"icon 40 40 10107 10108 10109 10110 10126 10127 10132 10133 10134 10135 10136 10137 10138 10140 10141",
		"icon 40 40 10142 10143 10144 10145 10146 10147 10148 10149 10150 10154 10155 10159 10160 10162 10173",
		"icon 40 40 10174 10175 10176 10177 10178 10179 10180 10181 10183 10184 10185 10186 10187 10193 10201",
		"icon 40 40 10218 10246 10247 10248 10249 10252 10254 10255 10260 10261 10262 10263 10264 10265 10351",
		"icon 40 40 10361 10362 10363 10364 10365 10366 10370 10372 10373 10374 10380 10381 10390 10408 10409",
		"icon 40 40 10410 10411 10413 10414 10415 10416 10417 10418 10419 10420 10444 10456 10457 10462 10464",
		"icon 40 40 10465 10467 10470 10479 10480 10481 10497 10519 10530 10531 10540 10541 10545 10546 10548",
		"icon 40 40 10608 10621 10622 10656 10660 10661 10662 10663 10664 10665 10667 10676 10680 10682 10685",
		"icon 40 40 10687 10688 10691 10694 10720 10721 10800 10801 10802 10803 12038 12081 12082 12083 12158",
		"icon 40 40 12159 12255 12271 12281 12294 12337 12338 12340 12341 12342 12356 12399 12408 12409 12410",
		"icon 40 40 12411 12412 12413 12414 12415 12477 12542 12547 12549 12603 12607 12612 12613 12614 12616",
		"icon 40 40 12617 12619 12620",
		"icon 40 40 1994 2194 2204 2205",
		"icon 40 40 447 448 7998 7999 8008 8102 8103 8115 8467 10163 10164 10165 10166 10167 10168 10169 10170",
		"icon 40 40 10215 10216 10217 10219 10220 10225 10226 10227 10273 10274 10275 10276 10557 12261 12264",
		"icon 40 40 12302 12628 12629 15172 15173 15174 15175 15176 15177 15178 15179 15180 15181 15182 15183 15184 15185 15186 15187 15188",
		// the after-login page's four row icons (RegisterPage.drawPage2), and the area their rows share: the height of
		// 8658, which is only measured (RegisterPage.layoutLoginButtons2), four rows of 40
		"icon 24 24 15194 15195 15196 15197",
		"panel 40 160 8658",
		"icon 48 24 10421 10422 10423 10424 10425 10426 10427 10428 10429 10431 10432 10433 10434 10435 10436 10437",
		"icon 48 24 10438 10439 10440 10441 10442",
		"icon 64 64 9005",
		"icon 150 50 6766",
		"map 1600 960 656 887 5151 5152",
		"map 1600 960 5150",
		"map 2400 1600 1",
		"panel 16 16 7956 7960 7964 7975 7979 7983 8093 8125 8134 8190 10378 15128",
		"panel 16 48 7796 7797 7798 7799 7800",
		"panel 120 96 8087",
		"panel 120 140 4463",
		"panel 180 60 9024",
		"panel 260 90 10253",
		"panel 392 96 8990",
		"panel 440 300 8649",
		"panel 480 300 8505",
		"panel 480 420 10455 10636",
		"panel 600 340 10407",
		"panel 640 400 10468",
		"press 12 32 15123",
		"press 16 32 15124",
		"press 40 40 10251",
		"press 84 32 15114",
		"press 100 36 865 7986 7988 8041 8042 8043 8049 8053 8055 8071 8073 8161 8240 8353 9189 9191 10198 10202",
		"press 100 36 10203 10204 10259 10350 10354 10405 10515 10527 10534 10553 10606 15106",
		"press 110 32 15112",
		"press 120 38 15108",
		"press 140 40 15110",
		"press 200 36 15104",
		"press 400 44 15102",
		"sprite 128 129 130 131 132 155 190 249 371 417 428 519 547 663 717 718 719 969 985 998 1114 1151 1152",
		"sprite 1379 3030 3031 3032 3526 3702 5104 5105 5106 5107 5108 5109 5110 5111 5112 5113 5114 5115 5116",
		"sprite 5117 5118 5119 5120 5123 5124 5125 5126 5127 5128 5129 5135 5139 5140 5614 5660 5665 5666 5667",
		"sprite 5669 5820 6248 6249 6250 6795 7017 8381 8443 8710 8791 8822 8845 12050 12532 12533 12534 12535",
		"sprite 12536 12537 12538 12539 12540 12541 12604 12605 12606 12623 12624 12625",
		"tile 32 32 214 644 893 956 1004 1919 2975 8303 8307 8321 8866 9228 10189 10482 12273 12416",
		"title 12 36 15115",
		"title 16 36 15116",
		"title 120 28 204 205 209 210 216 222 227 228 229 230 232 234 235 237 238 285 288 289 302 305 307 308 309",
		"title 120 28 311 318 322 323 324 392 393 394 892 895 923 1003 1005 1006 1008 1009 1010 1011 1013 1014",
		"title 120 28 1015 1016 1017 1632 2610 3290 3497 3501 3502 3576 4729 4738 6746 6753 6754 6755 8100 8278",
		"title 120 28 8279 8280 8282 8284 8291 8301 8304 8305 8308 8309 8310 8311 8313 8315 8318 8322 8326 8851",
		"title 120 28 8852 8864 8869 8870 8871 8873 8876 8890 8893 8898 8905 8906 8907 8909 8910 8912 8913 8914",
		"title 120 28 9229 10122 10511 10542 10658 10681 12079 12085 12089 12130 12254 12256 12258 12274 12275",
		"title 120 28 12277 12278 12282 12286 12287 12417 12418 12419 12420 12421 12428 12475 12551 12598",
		"title 120 28 8099",
		"title 160 30 8094",
		"title 200 30 10099",
		"title 200 36 10443",
		"title 300 28 9240"
	};

	/** "id Word ...": the art of a button that has no label carries a short word for what it does; *id: pressed;
	 * =id: the label art of an input field (light word on dark). */
	static final String[] WORDS = {
		"15141 OK 15142 OK 15143 Back 15144 New_game 15145 Login 15146 Options *15147 New_game *15148 Login",
		"*15149 Options 15150 Settings 15156 Shout 15157 Disband 15158 Refresh 15159 Start 15160 Back",
		"15161 Quit 15162 Join 15163 Market *15164 Market 15165 Exchange *15166 Exchange",
		"634 Sign_in 638 Recheck 890 Account 891 Settings 1020 VIP 1023 Guide 1080 Grow 1723 No *1724 No 1729 Yes",
		"2298 Replay 2321 Send 2545 View 2546 Attack 2547 Back 2551 To_top 2557 Top_up 2558 Adjust 2560 Buy",
		"2562 Stamina 2563 Build 2564 Remove 2566 Open 2570 OK 2571 Accept 2573 Promote 2574 Refresh 2579 Extend",
		"2580 Add 2582 Rename 2589 Recruit 2593 Persuade 2595 Release 2601 Agree 2612 Prev 2617 Next 2618 Orders",
		"2632 Seize 2634 Tactics 2637 Title 2638 Text 2639 Claim 2640 Depart 2641 Confirm 2643 Delete",
		"2646 Attack 2647 To 2649 Cancel 2650 Boost 2651 Give_up 2652 Back 2657 Train 2659 Help 2663 Max",
		"2743 Team 2766 Recruit 2792 Delete 2833 Send 2887 Expand 2893 Reject 2894 Adjust 2896 Agree 2899 Map",
		"2912 Recall 2918 Equip 2919 Choose 2923 Change 2937 Open 2938 Back 2956 Purge 2957 Locked 2959 Open",
		"2963 Strong 2964 Best 2965 Enhance 2966 Remove 2967 Equip 2998 Mail 3061 Replay 3066 Login 3067 Shots",
		"3068 Guide 3069 Play 3076 Pay 3133 Back 3136 War 3192 Enter 3204 Enter 3210 Help 3221 Captive 3249 FAQ",
		"3256 Reply 3260 Chat 3262 Build 3264 Support 3266 War 3267 Heroes 3316 Info 3523 Again 3524 Intro",
		"3558 Cancel 3604 Rules 3605 Steps 3610 Transfer 3612 Transfer 3670 Rules 3671 Help 3704 Select",
		"3707 Guide 3715 Sweep 3778 Show 3779 Hide 3787 Guide 3795 Guide 3797 Use_now 3818 Activate 4400 Register 4415 Back 5978 Duel",
		"6077 Settings 6078 Quit 6079 Password 8009 Shop 8024 Expand 8105 Buy 8112 Cancel 8493 Login 8494 Enter",
		"8496 Account 8497 Choose 8498 Server 8499 Guest 8500 Register 8651 Role 8656 Password 10266 Close *10352 Close",
		"10358 Team 10360 Rank 10394 Filter 10461 OK 10476 OK 10513 Close 10543 OK 10544 Reset *10625 Terms",
		"10626 Terms 10677 Save 10678 March 12074 Unbind 12075 Code 12076 Verify 12078 Escort 12084 Random",
		"12257 Close 12288 Appoint 12290 Select 12293 Dismiss 12295 Log 12300 Details 12301 Confirm 12359 Select",
		"12360 Upgrade 12422 Roster 12423 Incite 12425 Demolish 12493 Bind 12494 Delete 12495 ID 12548 Report",
		"12552 Back 12600 Assign",
		"10325 Friends 10326 Tab_3 10327 Tab_4 10328 Tab_5 10329 Chat 10330 Sign_in 10331 Events 10332 Tasks 10333 Tasks_2",
		"10334 Tasks_3 10335 Mail 10337 Notices 10338 Forum 10340 Settings 10342 Server 10343 Version",
		"10341 Relogin 10344 Exit",
		"=8655 Account =8652 Password =8657 Again =10632 Name =10633 ID_no =8530 Remember",
		"8552 \u2713 1657 \u2713 1750 \u2713 4465 \u2713 10123 \u2713"
	};

	private Packs() {
	}

	/** The pack of an id: the bundled one, else a plain picture with that id inside. */
	public static byte[] pack(int id) {
		try {
			Path file = DATA.resolve(id + ".dat");
			if (Files.exists(file)) {
				return Files.readAllBytes(file);
			}
			return picture(id, shape(40, 40, icon(id), 0x202020), null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Writes the bundled packs into the folder given (default DATA). */
	public static void main(String[] args) throws Exception {
		Path dir = args.length > 0 ? Paths.get(args[0]) : DATA;
		Files.createDirectories(dir);
		for (String row : ART) {
			String[] f = row.split(" ");
			String kind = f[0];
			int first = kind.equals("sprite") ? 1 : kind.equals("digits") ? 2 : 3;
			for (int i = first; i < f.length; i++) {
				int id = Integer.parseInt(f[i]);
				byte[] pack;
				if (kind.equals("sprite")) {
					pack = sprite(id);
				} else if (kind.equals("map")) {
					pack = map(id, Integer.parseInt(f[1]), Integer.parseInt(f[2]));
				} else if (kind.equals("digits")) {
					int n = Integer.parseInt(f[1]);
					String glyphs = "0123456789+/:-.x*#=".substring(0, Math.min(n, 19));
					pack = picture(id, magick(10 * n, 16, 0x181818, 0x181818, glyphs, true), null);
				} else {
					int w = Integer.parseInt(f[1]), h = Integer.parseInt(f[2]);
					int[] c = colours(kind, id);
					// pieces that are tiled (16 px or less across) are one flat colour, so that they join
					pack = picture(id, shape(w, h, c[0], w <= 16 || h <= 16 ? c[0] : c[1]), null);
				}
				Files.write(dir.resolve(id + ".dat"), pack);
			}
		}
		for (String row : WORDS) {
			String[] f = row.split(" ");
			for (int i = 0; i < f.length; i += 2) {
				boolean pressed = f[i].startsWith("*"), label = f[i].startsWith("=");
				int id = Integer.parseInt(f[i].substring(pressed || label ? 1 : 0));
				String word = f[i + 1].replace('_', ' ');
				byte[] png = magick(16 + 9 * word.length(), 24, pressed ? 0x9ee6ff : label ? 0x2b323c : 0xfff1c8,
						pressed ? 0x2a6a7a : label ? 0x2b323c : 0x7a5a20, word, false);
				Files.write(dir.resolve(id + ".dat"), picture(id, png, null));
			}
		}
		short[][] frames = new short[4][];
		int[] shades = {0xd060c0, 0xb04aa8, 0xe080d8, 0x903890};
		BufferedImage strip = new BufferedImage(FRAME * 4, FRAME, BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < 4; i++) {
			frames[i] = new short[] {(short) (i * FRAME), 0, FRAME, FRAME};
			paint(strip, i * FRAME, 0, FRAME, FRAME, shades[i], 0x401838);
		}
		Files.write(dir.resolve(SPRITE_PICTURE + ".dat"), picture(SPRITE_PICTURE, png(strip), frames));
		BufferedImage tiles = new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB);
		paint(tiles, 0, 0, 32, 32, 0x3c6e3c, 0x3c6e3c);
		paint(tiles, 32, 0, 32, 32, 0x467a46, 0x467a46);
		Files.write(dir.resolve(MAP_TILES + ".dat"), picture(MAP_TILES, png(tiles), null));
	}

	/** Fill and edge colour of a kind. */
	static int[] colours(String kind, int id) {
		switch (kind) {
		case "bg": return new int[] {0x1b2029, 0x3a4658};
		case "panel": return new int[] {0x4a5666, 0x5c6a7c};
		case "tile": return new int[] {0x4a5666, 0x4a5666};
		case "frame": return new int[] {0x2b323c, 0x141820};
		case "title": return new int[] {0x7a6a48, 0x3d3424};
		case "field": return new int[] {0x1b2029, 0x56637a};
		case "btn": return new int[] {0x2f74d8, 0x17396b};
		case "btn1": return new int[] {0xf2cf70, 0x7a5a20};
		case "press": return new int[] {0x9ee6ff, 0x2a6a7a};
		case "bar": return new int[] {0x2a2a2a, 0x101010};
		case "fill": return new int[] {0x48d048, 0x1f6f1f};
		default: return new int[] {icon(id), 0x202020};
		}
	}

	/** An icon's colour: a hue from the id, so that icons side by side differ. */
	static int icon(int id) {
		return Color.HSBtoRGB((id * 47 % 360) / 360f, 0.5f, 0.85f) & 0xffffff;
	}

	/** A picture pack (type 1) of a PNG and its sub-images. */
	static byte[] picture(int id, byte[] png, short[][] subs) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(id);
		out.writeByte(1);
		out.writeShort(subs == null ? 0 : subs.length);
		for (int i = 0; subs != null && i < subs.length; i++) {
			for (short v : subs[i]) {
				out.writeShort(v);
			}
		}
		out.writeInt(png.length);
		out.write(png);
		return bytes.toByteArray();
	}

	/** A sprite pack (type 3) over SPRITE_PICTURE: 8 series of the 4 frames, the base point in the middle. */
	static byte[] sprite(int id) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(id);
		out.writeByte(3);
		out.writeShort(SPRITE_PICTURE);
		out.writeShort(120);
		out.writeByte(8);
		for (int s = 0; s < 8; s++) {
			for (int v : new int[] {FRAME / 2, FRAME / 2, FRAME, FRAME}) {
				out.writeShort(v);
			}
			out.writeByte(4);
			for (int f = 0; f < 4; f++) {
				out.writeByte(1);
				out.writeShort(f);
				out.writeShort(-FRAME / 2);
				out.writeShort(-FRAME / 2);
				out.writeByte(0);
			}
		}
		return bytes.toByteArray();
	}

	/** A map pack (type 4) of w x h: an open attribute layer, a checkered tile layer and an empty act layer. */
	static byte[] map(int id, int w, int h) throws IOException {
		int cols = w / 32, rows = h / 32;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(id);
		out.writeByte(4);
		out.writeShort(w);
		out.writeShort(h);
		out.writeByte(3);
		out.writeByte(3);
		for (int v : new int[] {32, 32, rows, cols}) {
			out.writeShort(v);
		}
		for (int r = 0; r < rows; r++) {
			out.writeByte(2);
			out.writeByte(cols);
			out.writeByte(0);
		}
		out.writeByte(1);
		out.writeShort(MAP_TILES);
		out.writeByte(-1);
		for (int v : new int[] {rows, cols, 32, 32}) {
			out.writeShort(v);
		}
		out.writeByte(0);
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				out.writeByte((r + c) & 1);
			}
		}
		out.writeByte(7);
		for (int v : new int[] {0, 0, 0}) {
			out.writeShort(v);
		}
		return bytes.toByteArray();
	}

	/** A w x h PNG filled with fill and edged with edge. */
	static byte[] shape(int w, int h, int fill, int edge) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		paint(img, 0, 0, w, h, fill, edge);
		return png(img);
	}

	static void paint(BufferedImage img, int x, int y, int w, int h, int fill, int edge) {
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(edge));
		g.fillRect(x, y, w, h);
		g.setColor(new Color(fill));
		g.fillRect(x + 1, y + 1, w - 2, h - 2);
		g.dispose();
	}

	static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bytes);
		return bytes.toByteArray();
	}

	/** A w x h PNG with text put on it by ImageMagick: a centred word, or glyphs one per 10 px cell. */
	static byte[] magick(int w, int h, int fill, int edge, String text, boolean cells) throws IOException {
		List<String> cmd = new ArrayList<>(List.of("convert", "-size", w + "x" + h, "xc:" + hex(fill), "-fill", "none",
				"-stroke", hex(edge), "-draw", "rectangle 0,0 " + (w - 1) + "," + (h - 1), "-stroke", "none"));
		if (cells) {
			cmd.addAll(List.of("-fill", "#f4f4f4", "-font", "DejaVu-Sans-Mono-Bold", "-pointsize", "13",
					"-gravity", "NorthWest"));
			for (int i = 0; i < text.length(); i++) {
				cmd.addAll(List.of("-annotate", "+" + (i * 10 + 1) + "+0", text.substring(i, i + 1)));
			}
		} else {
			// dark words on light art, light words on dark art
			String ink = (fill >> 16 & 255) + (fill >> 8 & 255) + (fill & 255) < 384 ? "#eeeeee" : "#3a2a10";
			cmd.addAll(List.of("-fill", ink, "-font", "DejaVu-Sans-Bold", "-pointsize", "13", "-gravity", "center",
					"-annotate", "+0+0", text));
		}
		cmd.addAll(List.of("-strip", "-define", "png:exclude-chunks=date,time", "png:-"));
		Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		byte[] png = p.getInputStream().readAllBytes();
		try {
			if (p.waitFor() != 0) {
				throw new IOException("convert failed for " + text);
			}
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		return png;
	}

	static String hex(int rgb) {
		return String.format("#%06x", rgb);
	}
}
