package selverio.service.impl.spedecf.versao006.model.blocol;

/**
 * L210 record of block L: one cost composition line (dynamic table code, description and value)
 * under an L200.
 */
public class RegL210 {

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
