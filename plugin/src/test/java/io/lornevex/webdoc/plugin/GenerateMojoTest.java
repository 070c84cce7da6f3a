/*
 * Drives GenerateMojo by setting its fields directly instead of through a Maven build, all over a
 * temporary folder. One test checks which source wins when a variable is set in several places.
 * The other expects a missing property file to fail the run.
 */
package io.lornevex.webdoc.plugin;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.project.MavenProject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GenerateMojoTest {

   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   private File write(String path, String text) throws Exception {
      File file = new File(tmp.getRoot(), path);
      file.getParentFile().mkdirs();
      Files.write(file.toPath(), text.getBytes());
      return file;
   }

   /**
    * Each argument becomes a path in propertyFiles, and the three directories sit under this
    * test's own temporary folder.
    */
   private GenerateMojo mojo(String... propertyFiles) throws Exception {
      GenerateMojo mojo = new GenerateMojo();
      mojo.templateDir = new File(tmp.getRoot(), "template");
      mojo.contentDir = new File(tmp.getRoot(), "content");
      mojo.outputDir = new File(tmp.getRoot(), "out");
      mojo.propertyFiles = propertyFiles;
      mojo.project = new MavenProject();
      return mojo;
   }

   @Test
   public void projectPropertiesOverrideVariablesOverrideFiles() throws Exception {
      // all is set in the file, the variables and the project; fileOnly only in the file; varOnly
      // in the file and the variables. So project|file|variable shows project over variables over
      // file.
      write("template/template.html", "${all}|${fileOnly}|${varOnly}|${content}");
      // the built-in CSSTransformer is the one transformer here: a content file gets the template
      write("content/page.css", "body");
      File properties = write("site.properties", "all=file\nfileOnly=file\nvarOnly=file\n");
      GenerateMojo mojo = mojo(properties.getPath());
      mojo.variables = new HashMap<>();
      mojo.variables.put("all", "variable");
      mojo.variables.put("varOnly", "variable");
      mojo.project.getProperties().setProperty("all", "project");

      mojo.execute();

      assertEquals("project|file|variable|body", new String(Files.readAllBytes(new File(tmp.getRoot(), "out/page.css").toPath())));
   }

   @Test(expected = MojoExecutionException.class)
   public void failsOnAMissingPropertyFile() throws Exception {
      // Only the content directory exists, and execute is expected to fail with
      // MojoExecutionException because the listed property file does not.
      write("content/page.css", "body");
      mojo(new File(tmp.getRoot(), "missing.properties").getPath()).execute();
   }

}
