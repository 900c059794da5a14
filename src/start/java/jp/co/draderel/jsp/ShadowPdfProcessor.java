package jp.co.draderel.jsp;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A stand-in for Android's PDF renderer, for the README's start only: Robolectric lacks the native
 * part of the hidden android.graphics.pdf.PdfProcessor that PdfRenderer hands its work to. This
 * shadow finds the pages of the file (the /MediaBox of each /Type /Page object) and draws nothing,
 * so a page stays as PdfActivity cleared it.
 */
@Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false)
public class ShadowPdfProcessor {
	private static final Pattern OBJECT = Pattern.compile("(?s)\\d+\\s+\\d+\\s+obj(.*?)endobj");
	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
	private static final Pattern MEDIA_BOX = Pattern.compile(
			"/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");

	private final List<int[]> mPages = new ArrayList<int[]>();

	@Implementation
	protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
		ensurePdfDestroyed();
		// left open: closing it would close the descriptor, which PdfRenderer closes itself
		FileInputStream in = new FileInputStream(input.getFileDescriptor());
		in.getChannel().position(0);
		Matcher object = OBJECT.matcher(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
		while (object.find()) {
			Matcher box = MEDIA_BOX.matcher(object.group(1));
			if (PAGE.matcher(object.group(1)).find() && box.find()) {
				mPages.add(new int[] {
						Math.round(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1))),
						Math.round(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2))) });
			}
		}
		if (mPages.isEmpty()) {
			throw new IOException("Unable to load the document!");
		}
	}

	@Implementation
	protected int getNumPages() {
		return mPages.size();
	}

	@Implementation
	protected int getPageWidth(int pageNum) {
		return mPages.get(pageNum)[0];
	}

	@Implementation
	protected int getPageHeight(int pageNum) {
		return mPages.get(pageNum)[1];
	}

	@Implementation
	protected void retainPage(int pageNum) {
	}

	@Implementation
	protected void releasePage(int pageNum) {
	}

	@Implementation
	protected void renderPage(int pageNum, Bitmap bitmap, Rect destClip, Matrix transform, RenderParams params,
			boolean renderFormFields) {
	}

	@Implementation
	protected void ensurePdfDestroyed() {
		mPages.clear();
	}
}
