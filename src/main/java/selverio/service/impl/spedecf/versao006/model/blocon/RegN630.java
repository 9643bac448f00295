package selverio.service.impl.spedecf.versao006.model.blocon;

/**
 * N630 record of block N: one IRPJ calculation line (code, description, value) of an N030
 * period.
 */
public class RegN630 {

    private String codigo;
    private String descricao;
    private Double valor;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }
}
