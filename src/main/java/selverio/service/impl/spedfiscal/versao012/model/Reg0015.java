/*
 * Holds one state abbreviation with the registration number the taxpayer has in that state, both
 * given to the constructor.
 */
package selverio.service.impl.spedfiscal.versao012.model;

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
