package jp.co.draderel.jsp;

/** The venue map rows (common-list type 10). */
public class MapActivity extends CommonListActivity {
	public MapActivity() {
		super(R.string.TITLE_MAP, R.string.TITLE_MAP_EN);
	}

	@Override
	protected int listType() {
		return 10;
	}
}
