package com.dralanor.scratch.core.storage.descriptor;

/**
 * Descriptor of a file inside the internal storage of the system.
 *
 * A SCRATCHFileDescriptor allows to define a location (basePath), a sub folder (path), and a file name (filename).
 */
public class SCRATCHFileDescriptor {

    private String basePath;
    private String path;
    private String filename;

    /**
     * Default constructor
     *
     * @param basePath Base folder location.
     * @param path Sub folder.
     * @param filename File name to save.
     */
    public SCRATCHFileDescriptor(String basePath, String path, String filename) {
        this.basePath = basePath;
        this.path = path;
        this.filename = filename;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SCRATCHFileDescriptor that = (SCRATCHFileDescriptor) o;

        // Compares each field null-safely: two nulls are equal, and null never equals a non-null
        // value. This keeps it consistent with hashCode.
        return !(basePath != null ? !basePath.equals(that.basePath) : that.basePath != null)
                && !(path != null ? !path.equals(that.path) : that.path != null)
                && !(filename != null ? !filename.equals(that.filename) : that.filename != null);
    }

    @Override
    public int hashCode() {
        // A null field contributes 0. Fields are mixed with the usual multiplier of 31, in the
        // same order equals compares them.
        int result = basePath != null ? basePath.hashCode() : 0;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (filename != null ? filename.hashCode() : 0);
        return result;
    }

    /**
     * Returns the base path of the descriptor. The base path is declared when creating the instance of the
     * {@link SCRATCHFileDescriptor}.
     *
     * @return Base path of the file descriptor
     */
    public String getBasePath() {
        return basePath;
    }

    /**
     * Returns the sub-directory in witch the file will be saved. This directory is declared when creating the instance of the
     * {@link SCRATCHFileDescriptor}.
     *
     * @return Sub-directory of the file descriptor.
     */
    public String getPath() {
        return path;
    }

    /**
     * Returns the name of the file.
     *
     * @return Filename of the {@link SCRATCHFileDescriptor}.
     */
    public String getFilename() {
        return filename;
    }

    /**
     * Joins the parts with "/", for example "/data" + "cache" + "a.txt" gives "/data/cache/a.txt".
     * A null part is written as the text "null".
     */
    public String getGeneratedFilePath() {
        String filepath = getBasePath() + "/";
        filepath += getPath() + "/" + getFilename();

        return filepath;
    }

}
