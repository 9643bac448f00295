/*
 * Holds the document number, process number and indicator, two descriptions and a value for a
 * Reg1921 adjustment. All of them start null and are stored without checks.
 */
package selverio.service.impl.spedfiscal.versao008.model2.bloco1;

/**
 * Document or process information of an adjustment (register 1922).
 */
public class Reg1922 {

    private String nrDoc;
    private String nrProcesso;
    /**
     * A String rather than a number, so any code value, including one with leading zeros, is kept
     * exactly as given.
     */
    private String indicadorProcesso;
    private String descricao;
    private String descricaoCompl;
    /**
     * Starts null, unlike the 0.0 default of Reg1921.valor. Unboxing it into a primitive double
     * before it is set throws NullPointerException.
     */
    private Double valor;

    public String getNrDoc() {
        return nrDoc;
    }

    public void setNrDoc(String nrDoc) {
        this.nrDoc = nrDoc;
    }

    public String getNrProcesso() {
        return nrProcesso;
    }

    public void setNrProcesso(String nrProcesso) {
        this.nrProcesso = nrProcesso;
    }

    public String getIndicadorProcesso() {
        return indicadorProcesso;
    }

    public void setIndicadorProcesso(String indicadorProcesso) {
        this.indicadorProcesso = indicadorProcesso;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricaoCompl() {
        return descricaoCompl;
    }

    public void setDescricaoCompl(String descricaoCompl) {
        this.descricaoCompl = descricaoCompl;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

}
