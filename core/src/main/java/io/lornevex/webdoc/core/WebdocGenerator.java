package io.lornevex.webdoc.core;

import io.lornevex.webdoc.api.WebdocContext;
import io.lornevex.webdoc.core.callback.TransformerCallback;
import io.lornevex.webdoc.core.template.TemplateTransformer;
import io.lornevex.webdoc.core.template.TransformFileVisitor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * Generates the site: the template directory's files first, with no template, then the content
 * directory's, each page put into template.html when the template directory has one.
 */
public class WebdocGenerator {

    private final WebdocContext ctx = new WebdocContext();
    private final Path templateDir;
    private final Path contentDir;

    public WebdocGenerator(File templateDir, File contentDir) {
        // normalized, so that a default such as "target/../src" works before target/ exists
        this.templateDir = templateDir.toPath().normalize();
        this.contentDir = contentDir.toPath().normalize();
    }

    public Map<String, Object> getContext() {
        return ctx.getContext();
    }

    public void transform(File outputDir, TransformerCallback callback) throws IOException {
        Path targetPath = outputDir.toPath();
        if (Files.isDirectory(templateDir)) {
            Files.walkFileTree(templateDir, new TransformFileVisitor(targetPath, null, callback, ctx));
        }
        Path templateFile = templateDir.resolve("template.html");
        TemplateTransformer templateTransformer = Files.isRegularFile(templateFile) ? new TemplateTransformer(templateFile, ctx) : null;
        Files.walkFileTree(contentDir, new TransformFileVisitor(targetPath, templateTransformer, callback, ctx));
    }

}
