package selverio.service.impl.spedfiscal.versao017.model2.bloco1;

/**
 * Maps a nozzle to its product and tank. idProduto is a numeric key, while codAuxProduto is a
 * separate text code. No constructor is declared, so every field starts null.
 */
public class Reg1370 {

    private String numeroBico; //Numero de Ordem do Bico. Campo obrigatorio
    private Long idProduto;    //Codigo do Coibustivel. Campo obrigatorio
    private String numeroTanque; //numero de ordem do tanque de combustivel. Campo obrigatorio
    private String codAuxProduto;

    public String getNumeroBico() {
        return numeroBico;
    }

    public void setNumeroBico(String numeroBico) {
        this.numeroBico = numeroBico;
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public String getNumeroTanque() {
        return numeroTanque;
    }

    public void setNumeroTanque(String numeroTanque) {
        this.numeroTanque = numeroTanque;
    }

    public String getCodAuxProduto() {
        return codAuxProduto;
    }

    public void setCodAuxProduto(String codAuxProduto) {
        this.codAuxProduto = codAuxProduto;
    }


}
