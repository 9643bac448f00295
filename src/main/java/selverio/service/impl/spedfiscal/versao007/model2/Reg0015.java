/*
 * Holds the two strings siglaUf and inscricaoUf. The only constructor takes both, so every
 * instance starts with both values, and the setters can replace either one later.
 */
package selverio.service.impl.spedfiscal.versao007.model2;

public class Reg0015 {

    private String siglaUf;
    private String inscricaoUf;

    public Reg0015(String siglaUf, String inscricaoUf){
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
