/*
 * Holds fixed integer ids in two nested groups: one id per view name, and styleable arrays with
 * constants that name each array position.
 */
package unnamed;

public final class ResourceIds {
	/**
	 * Every value in this group is distinct, so each name identifies exactly one id.
	 */
	public static final class ViewIds {
		public static final int action_container = 2131558717;
		public static final int action_divider = 2131558724;
		public static final int action_image = 2131558718;
		public static final int action_text = 2131558719;
		public static final int actions = 2131558733;
		public static final int async = 2131558473;
		public static final int blocking = 2131558474;
		public static final int chronometer = 2131558729;
		public static final int forever = 2131558475;
		public static final int icon = 2131558520;
		public static final int icon_group = 2131558734;
		public static final int info = 2131558730;
		public static final int italic = 2131558476;
		public static final int line1 = 2131558425;
		public static final int line3 = 2131558426;
		public static final int normal = 2131558457;
		public static final int notification_background = 2131558731;
		public static final int notification_main_column = 2131558726;
		public static final int notification_main_column_container = 2131558725;
		public static final int right_icon = 2131558732;
		public static final int right_side = 2131558727;
		public static final int tag_transition_group = 2131558434;
		public static final int text = 2131558435;
		public static final int text2 = 2131558436;

		public static final int time = 2131558728;
		public static final int title = 2131558438;
	}

	/**
	 * The scalar constants are positions, not ids. Each prefix's six values are a permutation of 0
	 * to 5, matching its six-element array, and declaration order differs from position order:
	 * FontFamilyFont_android_fontWeight is 1 while FontFamilyFont_android_fontStyle is 2.
	 */
	public static final class StyleableIds
	{
		public static final int FontFamilyFont_android_font = 0;
		public static final int FontFamilyFont_android_fontStyle = 2;
		public static final int FontFamilyFont_android_fontWeight = 1;
		public static final int FontFamilyFont_font = 4;
		public static final int FontFamilyFont_fontStyle = 3;
		public static final int FontFamilyFont_fontWeight = 5;
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 3;
		public static final int FontFamily_fontProviderFetchStrategy = 4;
		public static final int FontFamily_fontProviderFetchTimeout = 5;
		public static final int FontFamily_fontProviderPackage = 1;
		public static final int FontFamily_fontProviderQuery = 2;
		/**
		 * Read through the FontFamily_ constants, e.g. FontFamily_fontProviderQuery reads index 2;
		 * reordering an array silently changes what every named position reads.
		 */
		public static final int[] FontFamily = { 2130772228, 2130772229, 2130772230, 2130772231, 2130772232, 2130772233 };
		/**
		 * Indexed by the FontFamilyFont_ constants, e.g. FontFamilyFont_font picks index 4.
		 */
		public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 2130772234, 2130772235, 2130772236 };
	}
}
