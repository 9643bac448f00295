/*
 * Holds a siglaUf and inscricaoUf pair of strings, both given to the constructor and replaceable
 * through setters; neither value is checked or trimmed.
 */
package selverio.service.impl.spedfiscal.versao013.model;

public class Reg0015 {
    private String siglaUf;
    private String inscricaoUf;

    /**
     * Nulls are accepted and stored as given.
     */
    public Reg0015(final String siglaUf, final String inscricaoUf) {
        this.siglaUf = siglaUf;
        this.inscricaoUf = inscricaoUf;
    }

    public String getSiglaUf() {
        return siglaUf;
    }

    public void setSiglaUf(final String siglaUf) {
        this.siglaUf = siglaUf;
    }

    public String getInscricaoUf() {
        return inscricaoUf;
    }

    public void setInscricaoUf(final String inscricaoUf) {
        this.inscricaoUf = inscricaoUf;
    }
}
