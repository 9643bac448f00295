/*
 * Holds the values valorFrete, valorDespAcessoria, valorSeguro and one combined valorPisCofins,
 * keyed by cnpj, codigoModeloDocFiscal, serie, nrNota and cfop. The constructor sets numeroItem to
 * 0 itself rather than taking it as an argument. Every instance therefore starts at item 0, and
 * only setNumeroItem changes that.
 */
package selverio.service.impl.sintegra;

public class Registro54Opcional {

    private String cnpj;
    private String codigoModeloDocFiscal;
    private String serie;
    private Integer nrNota;
    private String cfop;
    /**
     * The only field not taken from a constructor argument.
     */
    private Integer numeroItem;
    /* Registro Opcional */
    private Double valorFrete;
    private Double valorDespAcessoria;
    private Double valorSeguro;
    /**
     * A single field where Registro54 has separate valorPis and valorCofins; nothing in this class
     * combines or splits them.
     */
    private Double valorPisCofins; 

    /**
     * Takes nine arguments, and numeroItem is not one of them. The four trailing Doubles compile
     * in any order, so a swap between valorFrete and valorSeguro goes unnoticed.
     */
    public Registro54Opcional(String cnpj, String codigoModeloDocFiscal, String serie, Integer nrNota, String cfop, Double valorFrete, Double valorDespAcessoria, Double valorSeguro, Double valorPisCofins) {
        this.cnpj = cnpj;
        this.codigoModeloDocFiscal = codigoModeloDocFiscal;
        this.serie = serie;
        this.nrNota = nrNota;
        this.cfop = cfop;
        // Autoboxed to Integer 0, so getNumeroItem never returns null unless setNumeroItem is
        // later called with null.
        this.numeroItem = 0;
        this.valorFrete = valorFrete;
        this.valorDespAcessoria = valorDespAcessoria;
        this.valorSeguro = valorSeguro;
        this.valorPisCofins = valorPisCofins;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getCodigoModeloDocFiscal() {
        return codigoModeloDocFiscal;
    }

    public void setCodigoModeloDocFiscal(String codigoModeloDocFiscal) {
        this.codigoModeloDocFiscal = codigoModeloDocFiscal;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public Integer getNrNota() {
        return nrNota;
    }

    public void setNrNota(Integer nrNota) {
        this.nrNota = nrNota;
    }

    public String getCfop() {
        return cfop;
    }

    public void setCfop(String cfop) {
        this.cfop = cfop;
    }

    public Integer getNumeroItem() {
        return numeroItem;
    }

    public void setNumeroItem(Integer numeroItem) {
        this.numeroItem = numeroItem;
    }

    public Double getValorFrete() {
        return valorFrete;
    }

    public void setValorFrete(Double valorFrete) {
        this.valorFrete = valorFrete;
    }

    public Double getValorDespAcessoria() {
        return valorDespAcessoria;
    }

    public void setValorDespAcessoria(Double valorDespAcessoria) {
        this.valorDespAcessoria = valorDespAcessoria;
    }

    public Double getValorSeguro() {
        return valorSeguro;
    }

    public void setValorSeguro(Double valorSeguro) {
        this.valorSeguro = valorSeguro;
    }

    public Double getValorPisCofins() {
        return valorPisCofins;
    }

    public void setValorPisCofins(Double valorPisCofins) {
        this.valorPisCofins = valorPisCofins;
    }

}
