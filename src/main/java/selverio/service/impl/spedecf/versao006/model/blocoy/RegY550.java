package selverio.service.impl.spedecf.versao006.model.blocoy;

/**
 * Y550 record of block Y: export sales through a trading company, by customer CNPJ and NCM.
 */
public class RegY550 {

    private String cnpj;
    private String ncm;
    private Double valor;

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getNcm() {
        return ncm;
    }

    public void setNcm(String ncm) {
        this.ncm = ncm;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }
}
