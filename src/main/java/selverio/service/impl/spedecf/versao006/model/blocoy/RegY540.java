package selverio.service.impl.spedecf.versao006.model.blocoy;

/**
 * Y540 record of block Y: gross revenue of one establishment (CNPJ) by CNAE.
 */
public class RegY540 {

    private String cnpj;
    private Double valor;
    private String cnae;

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public String getCnae() {
        return cnae;
    }

    public void setCnae(String cnae) {
        this.cnae = cnae;
    }
}
