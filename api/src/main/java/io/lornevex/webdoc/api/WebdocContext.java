package io.lornevex.webdoc.api;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * State shared by the generator, the template and the plug-ins: the variables, and the directory
 * of the file being processed.
 */
public class WebdocContext {
	private final Map<String, Object> context = new HashMap<>();

	private File currentDir;

	public Map<String, Object> getContext() {
		return context;
	}

	public File getCurrentDir() {
		return currentDir;
	}

	public void setCurrentDir(File currentDir) {
		this.currentDir = currentDir;
	}
}
