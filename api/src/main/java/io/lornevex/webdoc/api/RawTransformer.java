/*
 * Declares byte-array conversion from files of a source extension to a target extension.
 */
package io.lornevex.webdoc.api;

import java.io.IOException;

public interface RawTransformer {
	String getSourceFileExtension();

	String getTargetFileExtension();

	byte[] transform(byte[] source, WebdocContext context) throws IOException;

}
