package selverio.service.impl.spedfiscal.versao018.model2.blococ;

/**
 * The process number is kept as a String so its exact written form is preserved.
 */
public class RegC111 {

    private String numeroProcesso;
    /**
     * Short is enough for the few origin codes listed below, and null means no origin was set.
     */
    private Short codOrigem;//Código da origem do processo: 1 – SEFAZ; 2 - Justiça Federal; 3 - Justiça Estadual;9 – Outros;

    public String getNumeroProcesso() {
        return numeroProcesso;
    }

    public void setNumeroProcesso(String numeroProcesso) {
        this.numeroProcesso = numeroProcesso;
    }

    public Short getCodOrigem() {
        return codOrigem;
    }

    public void setCodOrigem(Short codOrigem) {
        this.codOrigem = codOrigem;
    }
}
