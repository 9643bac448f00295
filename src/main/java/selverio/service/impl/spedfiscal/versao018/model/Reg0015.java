package selverio.service.impl.spedfiscal.versao018.model;

/**
 * Holds one state and its state ICMS registration, passed in through the constructor.
 */
public class Reg0015 {
    private String siglaUf;//sigla do estado
    private String inscricaoUf;//Número da inscrição no Cadastro de Contribuintes do ICMS do estado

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
