package jp.co.dreamonline.android.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class ResourceUtility {
	/**
	 * The lines of a text file stored in the app's files dir; empty when it can't be read.
	 */
	public static ArrayList<String> fileRead(String name, Context context) {
		ArrayList<String> lines = new ArrayList<String>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(new File(context.getFilesDir(), name)), StandardCharsets.UTF_8))) {
			for (String line; (line = reader.readLine()) != null; ) {
				lines.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lines;
	}
}
