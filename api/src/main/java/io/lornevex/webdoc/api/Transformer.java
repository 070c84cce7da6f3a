/*
 * Declares text conversion from files of a source extension to a target extension.
 */
package io.lornevex.webdoc.api;

import java.io.IOException;

public interface Transformer {
	String getSourceFileExtension();

	String getTargetFileExtension();

	String transform(String source, WebdocContext context) throws IOException;
}
