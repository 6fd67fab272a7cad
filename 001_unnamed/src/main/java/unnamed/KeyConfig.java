package unnamed;

import java.util.List;

public class KeyConfig {
    public String name;

    public List<String> aliases;

    public List<String> labels;

    public int[] sizes;


    /**
     * get name.
     *
     * @return name.
     */
    public String getName() {
        return name;
    }

    /** The upload check names its app package by this name. */
    public String getPackageName() {
        return name;
    }

    /**
     * get aliases.
     *
     * @return aliases
     */
    public List<String> getAliases() {
        return aliases;
    }

    /**
     * get labels
     *
     * @return labels
     */
    public List<String> getLabels() {
        return labels;
    }

    /**
     * get sizes
     *
     * @return sizes
     */
    public int[] getSizes() {
        return sizes;
    }

    /**
     * set name.
     * Default null.
     *
     * @param name the name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * set aliases
     * Default null.
     */
    public void setAliases(List<String> aliases) {
        this.aliases = aliases;
    }


    /**
     * set labels.
     * Default null.
     */
    public void setLabels(List<String> labels) {
        this.labels = labels;
    }


    /**
     * set sizes
     * Default null.
     */
    public void setSizes(int[] sizes) {
        this.sizes = sizes;
    }
}
