/*
 * Runs webdoc generation as a Maven goal that is bound by default to prepare-package. When
 * templateDependencies is set, it first unpacks the project's dependencies, leaving out class
 * files, into webdoc-template under the build directory and uses that folder as the template
 * directory. It then creates the generator and fills its context from property files, configured
 * variables and project properties, in that order, so later sources overwrite earlier keys. It
 * also adds the project object under the key "project". The generator writes into outputDir and
 * reports each source and target pair back through callback, which logs it.
 */
package io.lornevex.webdoc.plugin;

import static org.twdata.maven.mojoexecutor.MojoExecutor.artifactId;
import static org.twdata.maven.mojoexecutor.MojoExecutor.configuration;
import static org.twdata.maven.mojoexecutor.MojoExecutor.element;
import static org.twdata.maven.mojoexecutor.MojoExecutor.executeMojo;
import static org.twdata.maven.mojoexecutor.MojoExecutor.executionEnvironment;
import static org.twdata.maven.mojoexecutor.MojoExecutor.goal;
import static org.twdata.maven.mojoexecutor.MojoExecutor.groupId;
import static org.twdata.maven.mojoexecutor.MojoExecutor.name;
import static org.twdata.maven.mojoexecutor.MojoExecutor.plugin;
import static org.twdata.maven.mojoexecutor.MojoExecutor.version;

import io.lornevex.webdoc.core.WebdocGenerator;
import io.lornevex.webdoc.core.callback.TransformerCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.BuildPluginManager;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugin.logging.Log;
import org.apache.maven.plugins.annotations.Component;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.plugins.annotations.ResolutionScope;
import org.apache.maven.project.MavenProject;

@Mojo(requiresDependencyResolution = ResolutionScope.TEST,
      name = "generate",
      defaultPhase = LifecyclePhase.PREPARE_PACKAGE)
public class GenerateMojo extends AbstractWebdocMojo implements TransformerCallback {

   @Parameter(defaultValue = "false")
   boolean templateDependencies;

   @Parameter
   String[] propertyFiles;

   @Parameter(defaultValue = "${project}", readonly = true)
   MavenProject project;

   @Parameter(defaultValue = "${session}", readonly = true)
   MavenSession session;

   @Component
   BuildPluginManager pluginManager;


   public void execute() throws MojoExecutionException, MojoFailureException {
      Log logger = getLog();
      logger.info("Generating Webdoc: "+ contentDir);

      try {

         // This reassigns templateDir, so a configured templateDir is ignored when this flag is
         // true.
         if (templateDependencies) {
            logger.info("Using dependencies as template");
            templateDir = new File(project.getBuild().getDirectory(), "/webdoc-template");
            executeMojo(
                  plugin(groupId("org.apache.maven.plugins"), artifactId("maven-dependency-plugin"), version("2.8")),
                  goal("unpack-dependencies"),
                  configuration(
                        element(name("outputDirectory"), templateDir.getAbsoluteFile().toString()),
                        element(name("excludes"), "**/*.class")
                  ),
                  executionEnvironment(project, session, pluginManager)
            );
         }

         // The generator is created after the unpack step, so it receives the replaced
         // templateDir.
         final WebdocGenerator generator = new WebdocGenerator(templateDir, contentDir);
         final Map<String, Object> vars = generator.getContext();

         final Properties fileProperties = new Properties();
         // All files load into one Properties object, so a key in a later file replaces the same
         // key from an earlier file; a missing file throws and fails the goal through the catch
         // below.
         if (propertyFiles != null) {
            for (String propertyFile : propertyFiles) {
               try (InputStream input = new FileInputStream(propertyFile)) {
                  fileProperties.load(input);
               }
            }
         }
         // Keys and values are stored as strings by calling toString on each.
         for (Entry<Object, Object> entry : fileProperties.entrySet()) {
            vars.put(entry.getKey().toString(), entry.getValue().toString());
         }

         //configured variables override file properties
         //then maven project properties are added last to take precedence
         if (variables != null) vars.putAll(variables);
         // For example, if a property file sets version=1 and the project defines version=2, the
         // context ends with version=2.
         for (Entry<Object, Object> entry : project.getProperties().entrySet()) {
            vars.put(entry.getKey().toString(), entry.getValue().toString());
         }

         //The current maven project
         vars.put("project", project);
         generator.transform(outputDir, this);
      } catch (Exception e) {
         // Any failure, including the dependency unpack and file loading, is logged and then
         // rethrown as MojoExecutionException so that the build stops.
         logger.error(e);
         throw new MojoExecutionException("execute", e);
      }
   }

   /**
    * The generator calls this once per transformed file, and it logs the pair as "source ->
    * target".
    */
   @Override
   public void callback(String source, String target) {
      getLog().info(source + " -> " + target);
   }

}
