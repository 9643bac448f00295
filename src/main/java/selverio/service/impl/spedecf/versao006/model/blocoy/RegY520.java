package selverio.service.impl.spedecf.versao006.model.blocoy;

/**
 * Y520 record of block Y: payments ("P") or receipts ("R") from abroad, in layout order: type,
 * country, form, operation nature and value.
 */
public class RegY520 {

    private String tipo;
    private String pais;
    private String forma;
    private String naturezaOperacao;
    private Double valor;

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public String getForma() {
        return forma;
    }

    public void setForma(String forma) {
        this.forma = forma;
    }

    public String getNaturezaOperacao() {
        return naturezaOperacao;
    }

    public void setNaturezaOperacao(String naturezaOperacao) {
        this.naturezaOperacao = naturezaOperacao;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }
}
