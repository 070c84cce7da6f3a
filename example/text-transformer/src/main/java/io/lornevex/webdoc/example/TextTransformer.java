package io.lornevex.webdoc.example;

import io.lornevex.webdoc.api.Transformer;
import io.lornevex.webdoc.api.WebdocContext;

/**
 * Turns plain text into HTML: the text inside a pre element, with & and < escaped.
 */
public class TextTransformer implements Transformer {

    @Override
    public String getSourceFileExtension() {
        return "txt";
    }

    @Override
    public String getTargetFileExtension() {
        return "html";
    }

    @Override
    public String transform(String source, WebdocContext ctx) {
        return "<pre>" + source.replace("&", "&amp;").replace("<", "&lt;") + "</pre>";
    }
}
