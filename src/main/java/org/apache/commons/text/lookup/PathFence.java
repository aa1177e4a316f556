package org.apache.commons.text.lookup;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import unnamed.ErrorLogger;

/**
 * A path fence allows paths as long as they are in a local root directory.
 *
 * <p>
 * You can use the fence to prevent interpolation of files and other resources outside the specified fence.
 * </p>
 *
 * @see Builder
 */
final class PathFence {

    /**
     * Builds a new immutable instance.
     */
    public static final class Builder implements Supplier<PathFence> {

        private static final Path[] EMPTY = new Path[0];

        private Path[] roots = EMPTY;

        @Override
        public PathFence get() {
            return new PathFence(this);
        }

        /**
         * Sets the root of this builder.
         *
         * @param roots The roots.
         * @return {@code this}.
         */
        public Builder setRoots(final Path... roots) {
            // Copies the array so later changes to the caller's array don't reach the builder;
            // null means no roots.
            this.roots = roots != null ? roots.clone() : EMPTY;
            return this;
        }
        
    }

    /**
     * Creates a new builder.
     *
     * @return a new builder.
     */
    public static Builder builder() {
        return new Builder();
    }

    private final List<Path> roots;

    private PathFence(final Builder builder) {
        // Roots become absolute here, against the working directory at build time.
        this.roots = Arrays.stream(builder.roots).map(Path::toAbsolutePath).collect(Collectors.toList());
    }

    /**
     * Returns the path for the input if no roots are set or it lies within one of the roots.
     *
     * @param input String to insert a value for.
     * @return The path of the input, or {@code null} if it lies outside the fence.
     */
    public Path apply(final String input) {
        final Path path = Paths.get(input);
        // With no roots every path passes.
        if (roots.isEmpty()) {
            return path;
        }
        // Normalizing the absolute path removes ".." segments, so "/root/../etc" is checked as "/etc".
        final Path absolutePath = path.toAbsolutePath().normalize();
        // startsWith compares whole name elements: "/data/app/x" is inside "/data/app",
        // "/data/apps" is not.
        if (roots.stream().filter(absolutePath::startsWith).findFirst().isPresent()) {
            // The caller gets the path as given, not the normalized one.
            return path;
        }
        ErrorLogger.i("[%s] -> [%s] not in the fence %s", new Object[]{input, absolutePath, roots});
        return null;
    }
}
