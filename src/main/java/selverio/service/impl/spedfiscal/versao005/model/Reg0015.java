/*
 * Holds a state abbreviation and the registration number in that state as a pair set through the
 * constructor. The setters may later replace either value, with no validation.
 */
package selverio.service.impl.spedfiscal.versao005.model;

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
