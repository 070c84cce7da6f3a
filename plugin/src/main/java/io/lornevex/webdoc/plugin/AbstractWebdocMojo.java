/*
 * Holds the template, content and output directories and the extra variables for the webdoc goals;
 * Maven fills these fields, with the template and content defaults taken relative to the parent of
 * the build directory.
 */
package io.lornevex.webdoc.plugin;

import java.io.File;
import java.util.Map;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugins.annotations.Parameter;

public abstract class AbstractWebdocMojo extends AbstractMojo {

   @Parameter(defaultValue = "${project.build.directory}/../src/webdoc/template")
   File templateDir;

   @Parameter(defaultValue = "${project.build.directory}/../src/webdoc/content")
   File contentDir;

   @Parameter(defaultValue = "${project.build.directory}/webdoc")
   File outputDir;

   @Parameter
   Map<String, String> variables;

}
