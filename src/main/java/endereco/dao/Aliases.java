package endereco.dao;

/**
 * An alias a criteria query creates for an association path (property), as findCriterials applies it.
 */
public class Aliases {

    private String property;

    private String alias;

    /**
     * property is the association path to join, and alias is the name that later criteria use for
     * that path.
     */
    public Aliases(String property, String alias) {
        this.property = property;
        this.alias = alias;
    }

    public String getProperty() {
        return property;
    }

    public String getAlias() {
        return alias;
    }
}
