package io.lornevex.webdoc.core.transformer;

import io.lornevex.webdoc.api.Transformer;
import io.lornevex.webdoc.api.WebdocContext;

/**
 * CSS is very simply, we simply return the CSS itself by returning the str
 * parameter, example of simple CSS transformation
 *
 */
public class CSSTransformer implements Transformer {

    @Override
    public String getSourceFileExtension() {
        return "css";
    }

    @Override
    public String getTargetFileExtension() {
        return "css";
    }

    @Override
    public String transform(final String str, WebdocContext ctx) {
        return str;
    }
}
