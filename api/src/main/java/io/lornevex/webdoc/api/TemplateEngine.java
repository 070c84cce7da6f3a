package io.lornevex.webdoc.api;

/**
 * Applies templating to a whole document as text, unlike the per-extension transformers.
 */
public interface TemplateEngine
{
	/**
	 * Apply the template engine to the input document
	 * @param document Input document
	 * @return Processed document
	 */
	String apply( String document, WebdocContext context ) throws Exception ;


}
