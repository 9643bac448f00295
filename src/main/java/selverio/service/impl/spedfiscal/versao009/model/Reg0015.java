/*
 * Pairs a state abbreviation with the registration in that state. Both are set by the only
 * constructor, which accepts null for either, and both can be changed later through the setters.
 */
package selverio.service.impl.spedfiscal.versao009.model;

public class Reg0015 {

    private String siglaUf;
    private String inscricaoUf;

    public Reg0015(String siglaUf, String inscricaoUf) {
        this.siglaUf = siglaUf;
        this.inscricaoUf = inscricaoUf;
    }

    public String getSiglaUf() {
        return siglaUf;
    }

    public void setSiglaUf(String siglaUf) {
        this.siglaUf = siglaUf;
    }

    public String getInscricaoUf() {
        return inscricaoUf;
    }

    public void setInscricaoUf(String inscricaoUf) {
        this.inscricaoUf = inscricaoUf;
    }

}
