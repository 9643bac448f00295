/*
 * Holds a UF abbreviation and the registration number for that UF, both given at construction and
 * replaceable later.
 */
package selverio.service.impl.spedfiscal.versao008.model;

public class Reg0015 {

    private String siglaUf;
    private String inscricaoUf;

    /**
     * Neither value is checked; either may be null.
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
