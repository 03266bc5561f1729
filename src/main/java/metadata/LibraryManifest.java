package metadata;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON model whose fields map to the SerializedName keys. Only name and version are copied from the
 * Builder. integrations and packages are always null after construction. Later changes to the
 * builder's public fields do not affect an already built manifest.
 */
public final class LibraryManifest {

    // region Fields.
    /**
     * The name.
     */
    @SerializedName("name")
    private String name;


    /**
     * The version.
     */
    @SerializedName("version")
    private String version;


    /**
     * The integrations.
     */
    @SerializedName("integrations")
    private List<String> integrations;


    /**
     * The packages.
     */
    @SerializedName("packages")
    private List<?> packages;
    // endregion.


// region Constructors.

    /**
     * Initializes an instance of the {@link LibraryManifest} class with a {@link Builder} object.
     *
     * @param builder The {@link Builder} object.
     */
    public LibraryManifest(final Builder builder) {

        // Set the name.
        this.name = builder.name;

        // Set the version.
        this.version = builder.version;

        // Set the integrations.
        this.integrations = null;

        // Set the packages.
        this.packages = null;
    }
    // endregion.


    // region Builder.

    /**
     * The {@link LibraryManifest} builder.
     */
    public static final class Builder {

        // region Fields.

        /**
         * The name.
         */
        public String name;


        /**
         * The version.
         */
        public String version;
        // endregion.
    }
    // endregion.
}
