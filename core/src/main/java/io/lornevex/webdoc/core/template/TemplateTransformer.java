package io.lornevex.webdoc.core.template;

import io.lornevex.webdoc.api.WebdocContext;
import io.lornevex.webdoc.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Puts each transformed document into the template (template.html of the template directory).
 */
public class TemplateTransformer {

    private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");

    private final String template;
    private final WebdocContext ctx;

    public TemplateTransformer(Path templateFile, WebdocContext ctx) throws IOException {
        try (InputStream input = Files.newInputStream(templateFile)) {
            this.template = StreamUtil.streamToString(input);
        }
        this.ctx = ctx;
    }

    /**
     * Replaces each ${name} of the template that the context holds by its value, then ${content}
     * by the document. Names that the context lacks are left as they are.
     */
    public String applyTemplate(String content) {
        Matcher matcher = VARIABLE.matcher(template);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            Object value = ctx.getContext().get(matcher.group(1));
            String replacement = value == null ? matcher.group() : value.toString();
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(result);
        return result.toString().replace("${content}", content);
    }

}
