/*
 * Holds one item-level row of a document. It carries the document keys cnpj,
 * codigoModeloDocFiscal, serie, nrNota and cfop, the item's numeroItem and produto, its quantidade
 * and amounts, and the optional frete, despesa acessoria, seguro, pis and cofins values. Unlike
 * the document-level classes it has no inscEst, uf or dataMovimento. The constructor is the one
 * place that shapes data: it cuts procedencia to its first character, and every other argument is
 * stored as given. Setters store values unchecked, so that cut holds only for values that came in
 * through the constructor.
 */
package selverio.service.impl.sintegra;

public class Registro54 {

    private String cnpj;
    private String codigoModeloDocFiscal;
    private String serie;
    private Integer nrNota;
    private String cfop;
    /**
     * Kept as a String with no length rule, unlike procedencia, which the constructor limits to
     * one character.
     */
    private String incidenciaIcms;
    private String procedencia;
    private Integer numeroItem;
    /**
     * A Long product key; it is stored as given and is never looked up or checked here.
     */
    private Long produto;
    /**
     * Double, so fractional quantities are allowed; null stays null.
     */
    private Double quantidade;
    private Double valorProduto;
    private Double valorDesconto;
    private Double valorIcmsTributado;
    private Double valorBaseCalcIcmsSt;
    private Double valorIpi;
    /* ICMS */
    private Double aliquotaIcms;
    /* Registro Opcional */
    private Double valorFrete;
    /**
     * This field and the four after it are the optional values, in the same order as the
     * constructor's last five arguments. Registro54Opcional carries the same first three but
     * merges pis and cofins into valorPisCofins.
     */
    private Double valorDespAcessoria;
    private Double valorSeguro;
    private Double valorPis; 
    private Double valorCofins;

    /**
     * Takes twenty-one positional arguments, including a long run of Doubles from quantidade to
     * valorCofins that compile in any order. A caller who swaps two of them, say valorFrete and
     * valorSeguro, gets no error and a wrong row.
     */
    public Registro54(String cnpj, String codigoModeloDocFiscal, String serie, Integer nrNota, String cfop, String incidenciaIcms, String procedencia, Integer numeroItem, Long produto, Double quantidade, Double valorProduto, Double valorDesconto, Double valorIcmsTributado, Double valorBaseCalcIcmsSt, Double valorIpi
            , Double aliquotaIcms, Double valorFrete, Double valorDespAcessoria, Double valorSeguro, Double valorPis, Double valorCofins) {
        this.cnpj = cnpj;
        this.codigoModeloDocFiscal = codigoModeloDocFiscal;
        this.serie = serie;
        this.nrNota = nrNota;
        this.cfop = cfop;
        this.incidenciaIcms = incidenciaIcms;
        // Throws NullPointerException when procedencia is null, since length() is called before
        // any check. A longer value keeps only its first character, so "12" becomes "1", while a
        // value of length 0 or 1 is stored unchanged.
        if (procedencia.length() > 1)
            procedencia = procedencia.substring(0, 1);
        // Assigns the possibly shortened parameter, not the original argument, because the
        // parameter variable was reassigned above.
        this.procedencia = procedencia;
        this.numeroItem = numeroItem;
        this.produto = produto;
        this.quantidade = quantidade;
        this.valorProduto = valorProduto;
        this.valorDesconto = valorDesconto;
        this.valorIcmsTributado = valorIcmsTributado;
        this.valorBaseCalcIcmsSt = valorBaseCalcIcmsSt;
        this.valorIpi = valorIpi;
        this.aliquotaIcms = aliquotaIcms;
        this.valorFrete = valorFrete;
        this.valorDespAcessoria = valorDespAcessoria;
        this.valorSeguro = valorSeguro;
        this.valorPis = valorPis;
        this.valorCofins = valorCofins;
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

    public String getIncidenciaIcms() {
        return incidenciaIcms;
    }

    public void setIncidenciaIcms(String incidenciaIcms) {
        this.incidenciaIcms = incidenciaIcms;
    }

    public String getProcedencia() {
        return procedencia;
    }

    /**
     * Unlike the constructor, this stores the value with no one-character cut, so a longer string
     * set here stays long.
     */
    public void setProcedencia(String procedencia) {
        this.procedencia = procedencia;
    }

    public Integer getNumeroItem() {
        return numeroItem;
    }

    public void setNumeroItem(Integer numeroItem) {
        this.numeroItem = numeroItem;
    }

    public Long getProduto() {
        return produto;
    }

    public void setProduto(Long produto) {
        this.produto = produto;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public Double getValorProduto() {
        return valorProduto;
    }

    public void setValorProduto(Double valorProduto) {
        this.valorProduto = valorProduto;
    }

    public Double getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public Double getValorIcmsTributado() {
        return valorIcmsTributado;
    }

    public void setValorIcmsTributado(Double valorIcmsTributado) {
        this.valorIcmsTributado = valorIcmsTributado;
    }

    public Double getValorBaseCalcIcmsSt() {
        return valorBaseCalcIcmsSt;
    }

    public void setValorBaseCalcIcmsSt(Double valorBaseCalcIcmsSt) {
        this.valorBaseCalcIcmsSt = valorBaseCalcIcmsSt;
    }

    public Double getValorIpi() {
        return valorIpi;
    }

    public void setValorIpi(Double valorIpi) {
        this.valorIpi = valorIpi;
    }

    public Double getAliquotaIcms() {
        return aliquotaIcms;
    }

    public void setAliquotaIcms(Double aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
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

    public Double getValorPis() {
        return valorPis;
    }

    public void setValorPis(Double valorPis) {
        this.valorPis = valorPis;
    }

    public Double getValorCofins() {
        return valorCofins;
    }

    public void setValorCofins(Double valorCofins) {
        this.valorCofins = valorCofins;
    }
    
    
    
}
