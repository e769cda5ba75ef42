/*
 * Stand-in for the host's launcher: starts Equinox in this JVM with the given bundles and runs the
 * host application. Each argument is a bundle jar, a bundle folder, or a folder of jars; the
 * framework jar is skipped and a plain jar is given a bundle manifest first (into "wrapped").
 * Configuration and workspace go below the working directory.
 */
package com.dravera.ie.pascal.host;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.BundleContext;

public final class Launcher {
	private Launcher() {
	}

	public static void main(String[] args) throws Exception {
		List<Path> locations = new ArrayList<Path>();
		for (String arg : args)
			locations.add(Paths.get(arg));
		startup(locations, Paths.get("").toAbsolutePath(), new HashMap<String, String>());
		EclipseStarter.run(null);
		EclipseStarter.shutdown();
	}

	/** Starts the framework; EclipseStarter.run(null) then runs the application on the calling thread. */
	public static BundleContext startup(List<Path> locations, Path area, Map<String, String> properties) throws Exception {
		List<String> bundles = new ArrayList<String>();
		for (Path location : locations) {
			List<Path> jars = new ArrayList<Path>();
			if (Files.isDirectory(location) && !Files.exists(location.resolve("META-INF/MANIFEST.MF"))) {
				try (Stream<Path> files = Files.list(location)) {
					jars.addAll(files.filter(p -> p.toString().endsWith(".jar")).sorted().collect(Collectors.toList()));
				}
			} else {
				jars.add(location);
			}
			for (Path jar : jars) {
				String name = jar.getFileName().toString();
				if (name.startsWith("org.eclipse.osgi-"))
					continue;
				Path bundle = Files.isDirectory(jar) ? jar : ensureBundle(jar, area.resolve("wrapped"));
				bundles.add("reference:" + bundle.toAbsolutePath().toUri() + (name.startsWith("org.apache.felix.scr-") ? "@2:start" : ""));
			}
		}
		Map<String, String> settings = new HashMap<String, String>(properties);
		settings.put("osgi.bundles", String.join(",", bundles));
		settings.put("osgi.bundles.defaultStartLevel", "4");
		settings.put("osgi.configuration.area", area.resolve("configuration").toUri().toString());
		settings.put("osgi.instance.area", area.resolve("workspace").toUri().toString());
		settings.put("osgi.clean", "true");
		settings.put("eclipse.application", "com.dravera.ie.pascal.host.application");
		settings.put("eclipse.consoleLog", "true");
		EclipseStarter.setInitialProperties(settings);
		return EclipseStarter.startup(new String[0], null);
	}

	/** The jar itself when it is a bundle; otherwise a copy with a manifest that exports all its packages. */
	static Path ensureBundle(Path jar, Path wrappedDirectory) throws IOException {
		try (JarFile jarFile = new JarFile(jar.toFile())) {
			Manifest manifest = jarFile.getManifest();
			if (manifest != null && manifest.getMainAttributes().getValue("Bundle-SymbolicName") != null)
				return jar;
			String file = jar.getFileName().toString();
			Matcher matcher = Pattern.compile("(.+?)-(\\d[\\w.]*)\\.jar").matcher(file);
			if (!matcher.matches())
				throw new IOException("Cannot read the name and version of " + file);
			String artifact = matcher.group(1);
			List<String> numbers = new ArrayList<String>();
			Matcher digits = Pattern.compile("\\d+").matcher(matcher.group(2));
			while (digits.find() && numbers.size() < 3)
				numbers.add(String.valueOf(Integer.parseInt(digits.group())));
			while (numbers.size() < 3)
				numbers.add("0");
			String version = String.join(".", numbers);
			String symbolicName = artifact.equals("xml-apis-ext") ? "org.w3c.css.sac"
					: artifact.equals("xmlgraphics-commons") ? "org.apache.xmlgraphics"
					: artifact.startsWith("batik-") ? "org.apache.batik." + artifact.substring(6).replace('-', '.')
					: artifact.replace('-', '.');
			TreeSet<String> packages = new TreeSet<String>();
			for (Enumeration<JarEntry> entries = jarFile.entries(); entries.hasMoreElements();) {
				String name = entries.nextElement().getName();
				if (name.endsWith(".class") && name.contains("/") && !name.startsWith("META-INF/"))
					packages.add(name.substring(0, name.lastIndexOf('/')).replace('/', '.'));
			}
			Manifest wrapped = new Manifest();
			Attributes attributes = wrapped.getMainAttributes();
			attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
			attributes.putValue("Bundle-ManifestVersion", "2");
			attributes.putValue("Bundle-SymbolicName", symbolicName);
			attributes.putValue("Bundle-Version", version);
			attributes.putValue("DynamicImport-Package", "*");
			if (!packages.isEmpty()) {
				StringJoiner exports = new StringJoiner(",");
				for (String p : packages)
					exports.add(p + ";version=\"" + version + "\"");
				attributes.putValue("Export-Package", exports.toString());
			}
			Files.createDirectories(wrappedDirectory);
			Path target = wrappedDirectory.resolve(file);
			try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(target), wrapped)) {
				for (Enumeration<JarEntry> entries = jarFile.entries(); entries.hasMoreElements();) {
					JarEntry entry = entries.nextElement();
					String name = entry.getName().toUpperCase(Locale.ROOT);
					if (name.equals("META-INF/MANIFEST.MF") || name.endsWith(".SF") || name.endsWith(".RSA") || name.endsWith(".DSA"))
						continue;
					out.putNextEntry(new JarEntry(entry.getName()));
					try (InputStream in = jarFile.getInputStream(entry)) {
						in.transferTo(out);
					}
					out.closeEntry();
				}
			}
			return target;
		}
	}
}
