/*
 * Walks a source tree and mirrors it under targetPath, rebuilding each file through the providers
 * found by the three loaders. The first directory visited becomes the root, and later directories
 * are recreated relative to it. For each file, it sets "basedir" and the current directory in the
 * shared context, then applies the first matching raw transformer. It then applies the first
 * matching text transformer, which runs after every template engine and before the optional page
 * template. Matched files are reported to the callback and written under the new extension, while
 * unmatched files are skipped.
 */
package io.lornevex.webdoc.core.template;

import io.lornevex.webdoc.api.RawTransformer;
import io.lornevex.webdoc.api.TemplateEngine;
import io.lornevex.webdoc.api.Transformer;
import io.lornevex.webdoc.api.WebdocContext;
import io.lornevex.webdoc.core.callback.TransformerCallback;
import io.lornevex.webdoc.core.spi.RawTransformerLoader;
import io.lornevex.webdoc.core.spi.TemplateEngineLoader;
import io.lornevex.webdoc.core.spi.TransformerLoader;
import io.lornevex.webdoc.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransformFileVisitor extends SimpleFileVisitor<Path> {
    
    private static final Logger logger = LoggerFactory.getLogger(TransformFileVisitor.class);
    
    private final Path targetPath;
    private final TemplateTransformer templateTransformer;
    private final TransformerCallback callback;
    private final WebdocContext ctx;
    /**
     * Stays null until the first directory is visited, so the walk must start on a directory or
     * visitFile fails.
     */
    private Path sourcePath = null;
    
    public TransformFileVisitor(Path targetPath, TemplateTransformer templateTransformer, TransformerCallback callback, WebdocContext ctx) {
        this.targetPath = targetPath;
        this.callback = callback;
        this.templateTransformer = templateTransformer;
        this.ctx = ctx;
    }

    @Override
    public FileVisitResult preVisitDirectory(final Path dir, final BasicFileAttributes attrs) throws IOException {
        // The first call is the walk root: it is only recorded, not created, because targetPath
        // itself stands for it.
        if (sourcePath == null) {
            sourcePath = dir;
        } else {
            Files.createDirectories(targetPath.resolve(sourcePath.relativize(dir)));
        }
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFile(final Path file, final BasicFileAttributes attrs) throws IOException {
        
        String baseDir = "";
        Path relativePath = sourcePath.relativize(file);
        // One "../" for each directory level below the root, so "a/b/c.md" has three names and
        // gives "../../".
        for (int i=1;i<relativePath.getNameCount();i++) {
            baseDir+="../";
        }
        
        Path newPath = targetPath.resolve(relativePath);

        // The entry is overwritten for every file, so template engines see the relative path of
        // the file being processed.
        ctx.getContext().put("basedir", baseDir);

        File sourceFile = file.toFile();
        byte[] outputData = null;
        
        ctx.setCurrentDir(sourceFile.getParentFile());

        // Only the first raw transformer whose extension matches is used, because of the break
        // below. The check is a plain suffix match with no dot, so "css" also matches "x.scss".
        for (RawTransformer t : RawTransformerLoader.getTransformerList()) {
            if (!file.toString().endsWith(t.getSourceFileExtension())) {
                continue;
            }
            try (FileInputStream fileInput = new FileInputStream(sourceFile);) {
                logger.debug("visit file : '{}'", file);


                // convert to bytes
                outputData = StreamUtil.streamToBytes(fileInput);
                logger.debug("\t- read {} bytes", outputData.length);
                
                outputData = t.transform(outputData, ctx);
                logger.debug("\t- bytes after markup transformation: {}", outputData.length);

                // calculate new file name with the new file extension
                // Cuts the source extension off the end and appends the target extension. For
                // example, with "md" and "html", "docs/x.md" becomes "docs/x.html".
                String newFileString = relativePath.toString().substring(0, relativePath.toString().length() - t.getSourceFileExtension().length());
                newFileString += t.getTargetFileExtension();
                newPath = targetPath.resolve(newFileString);

                
            } catch (Exception e) {
                // Wrapping as IOException makes the error propagate out of the tree walk and stop
                // it.
                throw new IOException("rawtransform", e);
            }
            break;
        }
        
        // This loop also runs for a file the raw step already handled. If a transformer matches
        // too, its output and path replace the raw result.
        for (Transformer t : TransformerLoader.getTransformerList()) {
            if (!file.toString().endsWith(t.getSourceFileExtension())) {
                continue;
            }
            try (FileInputStream fileInput = new FileInputStream(sourceFile);) {
                logger.debug("visit file : '{}'", file);

                String str = StreamUtil.streamToString(fileInput);
                logger.debug("\t- read {} bytes", str.length());
                
                // Engines run in discovery order, each one receiving the previous engine's output.
                for (TemplateEngine engine : TemplateEngineLoader.getList()) {
                    str = engine.apply(str, ctx);
                }
                logger.debug("\t- bytes after templating engine: {}", str.length());
                
                // applies the transformer
                str = t.transform(str, ctx);

                logger.debug("\t- bytes after markup transformation: {}", str.length());

                if (templateTransformer != null) {
                    // applies the template to the generated content
                    str = templateTransformer.applyTemplate(str);
                }

                logger.debug("\t- bytes after template application: {}", str.length());

                // calculate new file name with the new file extension
                String newFileString = relativePath.toString().substring(0, relativePath.toString().length() - t.getSourceFileExtension().length());
                newFileString += t.getTargetFileExtension();
                newPath = targetPath.resolve(newFileString);
            
                // Encodes with the platform default charset.
                outputData = str.getBytes();
            } catch (Exception e) {
                throw new IOException("transform", e);
            }
            break;
        }
        
        
        // A null value means no transformer of either kind matched, so the file is neither
        // reported nor copied.
        if (outputData != null) {

            
            // The callback runs before the file is written, so it fires even if the write below
            // then fails.
            callback.callback(file.toString(), newPath.toString());
            
            // creates the output file (and possible directory)
            File newFile = newPath.toFile();
            // The raw or text step may change the name, so the parent directory is ensured here as
            // well as in preVisitDirectory.
            newFile.getParentFile().mkdirs();

            // write to file
            try (FileOutputStream outputStream = new FileOutputStream(newFile)) {
                outputStream.write(outputData);
            }
        }
        
        return FileVisitResult.CONTINUE;
    }

}
