/*
 * Renders every page of the PDF named by the FILE_NAME extra, taken from the app's files dir, into
 * bitmaps stacked in a vertical scroll. That scroll is the body of the shared screen. If the file
 * cannot be opened or read, the body is a single error message in the current language instead.
 */
package jp.co.draderel.jsp;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

/** The pages of the downloaded file FILE_NAME, or a message when it can't be shown. */
public class PdfActivity extends ScreenActivity {
	public PdfActivity() {
		super(R.string.TITLE_MAP, R.string.TITLE_MAP_EN);
	}

	@Override
	protected View createBody() {
		LinearLayout pages = new LinearLayout(this);
		pages.setOrientation(LinearLayout.VERTICAL);
		// FILE_NAME is resolved against getFilesDir, the directory where the downloads are
		// written.
		File file = new File(getFilesDir(), getIntent().getStringExtra("FILE_NAME"));
		try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
			for (int i = 0; i < renderer.getPageCount(); i++) {
				// PdfRenderer allows only one open page at a time, so each page is closed before
				// the next one opens.
				try (PdfRenderer.Page page = renderer.openPage(i)) {
					// The bitmap is twice the page size in points, for a sharper image; for
					// example, a 595x842 page gives a 1190x1684 bitmap.
					Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
					// Blank areas render transparent, so the bitmap is filled with white first.
					bitmap.eraseColor(Color.WHITE);
					page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
					ImageView image = new ImageView(this);
					// This keeps the page's aspect ratio when the image is scaled to the screen
					// width.
					image.setAdjustViewBounds(true);
					image.setImageBitmap(bitmap);
					pages.addView(image);
				}
			}
		} catch (IOException | SecurityException e) {
			// A missing or unreadable file ends up here, and the message replaces the whole body,
			// including any pages already rendered.
			TextView message = new TextView(this);
			message.setText(mLanguage == 0 ? R.string.PDF_ERR : R.string.PDF_ERR_EN);
			return message;
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(pages);
		return scroll;
	}
}
