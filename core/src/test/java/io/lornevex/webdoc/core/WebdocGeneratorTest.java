/*
 * Runs the generator end to end in a temporary folder, with three test plug-ins for text,
 * templating and raw bytes, and checks both the written files and the source-to-target pairs
 * passed to the callback. A second test expects a missing content directory to fail the run.
 */
package io.lornevex.webdoc.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import io.lornevex.webdoc.api.RawTransformer;
import io.lornevex.webdoc.api.TemplateEngine;
import io.lornevex.webdoc.api.Transformer;
import io.lornevex.webdoc.api.WebdocContext;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WebdocGeneratorTest {

    /** txt to html, upper-cased: registered in src/test/resources/META-INF/services. */
    public static class UpperTransformer implements Transformer {
        public String getSourceFileExtension() { return "txt"; }
        public String getTargetFileExtension() { return "html"; }
        public String transform(String source, WebdocContext context) { return "<p>" + source.toUpperCase() + "</p>"; }
    }

    /** Replaces @name@ by the context's "name". */
    public static class NameEngine implements TemplateEngine {
        public String apply(String document, WebdocContext context) { return document.replace("@name@", (String) context.getContext().get("name")); }
    }

    /** bin to out, bytes reversed. */
    public static class ReverseRawTransformer implements RawTransformer {
        public String getSourceFileExtension() { return "bin"; }
        public String getTargetFileExtension() { return "out"; }
        public byte[] transform(byte[] source, WebdocContext context) {
            byte[] reversed = new byte[source.length];
            // Index i of the result takes index length-1-i of the source, so {1, 2, 3} becomes {3,
            // 2, 1}.
            for (int i = 0; i < source.length; i++) {
                reversed[i] = source[source.length - 1 - i];
            }
            return reversed;
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Text is encoded with the platform default charset, the one read decodes with, so both
     * helpers agree.
     */
    private File write(String path, String text) throws Exception {
        File file = new File(tmp.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    private String read(File output, String path) throws Exception {
        return new String(Files.readAllBytes(new File(output, path).toPath()));
    }

    @Test
    public void generatesTheSiteThroughTemplateAndPlugins() throws Exception {
        // basedir is never put in the context here, yet the expected pages show it as the way back
        // to the output root: empty at the top and ../ one level down.
        write("template/template.html", "[${basedir}|${title}|${missing}]${content}");
        write("template/style.css", "body { color: red; }");
        write("content/index.txt", "hello @name@");
        write("content/sub/page.txt", "page");
        write("content/notes.xyz", "left out");
        // write takes text, so the file is made first and then overwritten with the raw bytes 1,
        // 2, 3.
        File bin = write("content/data.bin", "");
        Files.write(bin.toPath(), new byte[] {1, 2, 3});

        // The x directory never exists, so this path resolves only because the generator
        // normalizes it.
        WebdocGenerator generator = new WebdocGenerator(new File(tmp.getRoot(), "x/../template"), new File(tmp.getRoot(), "content"));
        // The $1 checks that a value goes into the template literally and is not read as a regex
        // group reference.
        generator.getContext().put("title", "Site $1");
        generator.getContext().put("name", "world");
        File output = new File(tmp.getRoot(), "out");
        Map<String, String> calls = new HashMap<>();
        generator.transform(output, calls::put);

        assertEquals("body { color: red; }", read(output, "style.css"));
        // HELLO WORLD shows the template engine ran before the text transformer, since
        // upper-casing first would give @NAME@, which NameEngine does not match.
        assertEquals("[|Site $1|${missing}]<p>HELLO WORLD</p>", read(output, "index.html"));
        assertEquals("[../|Site $1|${missing}]<p>PAGE</p>", read(output, "sub/page.html"));
        assertArrayEquals(new byte[] {3, 2, 1}, Files.readAllBytes(new File(output, "data.out").toPath()));
        assertFalse(new File(output, "notes.xyz").exists());
        assertEquals(new File(output, "sub/page.html").getPath(), calls.get(new File(tmp.getRoot(), "content/sub/page.txt").getPath()));
        // There are four entries: style.css, both txt pages and data.bin; template.html and
        // notes.xyz are not reported.
        assertEquals(4, calls.size());
    }

    /**
     * The absent template directory is skipped by the generator's isDirectory check, so the
     * failure comes from walking the absent content directory.
     */
    @Test(expected = NoSuchFileException.class)
    public void failsOnAMissingContentDirectory() throws Exception {
        new WebdocGenerator(new File(tmp.getRoot(), "template"), new File(tmp.getRoot(), "nowhere")).transform(tmp.getRoot(), (source, target) -> { });
    }

}
