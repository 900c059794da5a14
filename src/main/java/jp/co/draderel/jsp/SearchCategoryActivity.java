/*
 * Shows the shared screen with the category-search title, listing the extras it was handed.
 */
package jp.co.draderel.jsp;

public class SearchCategoryActivity extends ScreenActivity {
	public SearchCategoryActivity() {
		super(R.string.TITLE_SEARCH_CATEGORY, R.string.TITLE_SEARCH_CATEGORY_EN);
	}
}
