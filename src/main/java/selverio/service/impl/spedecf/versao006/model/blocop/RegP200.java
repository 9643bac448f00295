package selverio.service.impl.spedecf.versao006.model.blocop;

/**
 * P200 record of block P: one IRPJ presumed-profit base line (code, description, value) of a
 * P030 period.
 */
public class RegP200 {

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
