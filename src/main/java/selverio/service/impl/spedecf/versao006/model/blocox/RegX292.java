package selverio.service.impl.spedecf.versao006.model.blocox;

/**
 * X292 record of block X: one line (code, description, value) of operations with foreign
 * parties outside a favoured-tax jurisdiction.
 */
public class RegX292 {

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
