/*
 * Builds a space-separated string of name/version pairs from a set of dependencies fixed at
 * construction. On each getVersion call it appends the registrar's current dependencies, when
 * there are any.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

/** Builds a version string from a set of library name/version pairs. */
public class LibraryVersionComponent implements Component {

  private final String libraryVersions;
  private final ComponentRegistrar infoProvider;

  LibraryVersionComponent(Set<ComponentDependency> modules, ComponentRegistrar infoProvider) {
    this.libraryVersions = formatLibraries(modules);
    this.infoProvider = infoProvider;
  }

  /**
   * @return the component definition that creates instances of this class.
   */
  public static unnamed.Component<Component> getComponent() {
    return unnamed.Component.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Component.class)
        .add(
            com.google.firebase.components.Dependency.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(ComponentDependency.class))
        .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(LibraryVersionComponentFactory.getInstance())
        .build();
  }

  @Override
  public String getVersion() {
    // With no registrar dependencies, only the string built in the constructor is returned, with
    // no trailing space.
    if (infoProvider.getDependencies().isEmpty()) {
      return libraryVersions;
    }
    return libraryVersions
        + " "
        + formatLibraries(infoProvider.getDependencies());
  }

  /**
   * For entries a/1 and b/2 this yields "a/1 b/2". The order follows the set's iterator, and an
   * empty set gives "".
   */
  private static String formatLibraries(Set<ComponentDependency> modules) {
    StringBuilder builder = new StringBuilder();
    Iterator<ComponentDependency> iterator = modules.iterator();
    while (iterator.hasNext()) {
      ComponentDependency dependency = iterator.next();
      builder.append(dependency.getName());
      builder.append('/');
      builder.append(dependency.getVersion());
      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  /**
   * Creates the component from the container's set of dependencies and the shared registrar
   * instance.
   */
  static Component access$6200(com.google.firebase.components.ComponentContainer container) {
    return new LibraryVersionComponent(container.setOf(ComponentDependency.class),
        ComponentRegistrar.getInstance());
  }
}
