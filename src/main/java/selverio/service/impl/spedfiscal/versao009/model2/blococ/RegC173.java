/*
 * Holds one RegC173 entry: loteFabricacao, quantidade, dataFabricacao, dataValidade, two Short
 * reference fields and valorMaximo. RegC170 keeps a list of these, reached through getRegC173.
 * Unlike RegC170, whose constructor sets its Double fields to 0.0, every field here starts null,
 * including quantidade and valorMaximo.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blococ;

import java.util.Date;

public class RegC173 {

    private String loteFabricacao;
    private Double quantidade;
    private Date dataFabricacao;
    private Date dataValidade;
    private Short indTipoReferencia;
    private Short tipoReferencia;
    private Double valorMaximo;

    /**
     * Sets nothing, so a caller that unboxes getQuantidade or getValorMaximo into a double gets a
     * NullPointerException until the matching setter has run.
     */
    public RegC173() {
    }

    public String getLoteFabricacao() {
        return loteFabricacao;
    }

    public void setLoteFabricacao(String loteFabricacao) {
        this.loteFabricacao = loteFabricacao;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public Date getDataFabricacao() {
        return dataFabricacao;
    }

    public void setDataFabricacao(Date dataFabricacao) {
        this.dataFabricacao = dataFabricacao;
    }

    public Date getDataValidade() {
        return dataValidade;
    }

    public void setDataValidade(Date dataValidade) {
        this.dataValidade = dataValidade;
    }

    public Short getIndTipoReferencia() {
        return indTipoReferencia;
    }

    public void setIndTipoReferencia(Short indTipoReferencia) {
        this.indTipoReferencia = indTipoReferencia;
    }

    public Short getTipoReferencia() {
        return tipoReferencia;
    }

    public void setTipoReferencia(Short tipoReferencia) {
        this.tipoReferencia = tipoReferencia;
    }

    public Double getValorMaximo() {
        return valorMaximo;
    }

    public void setValorMaximo(Double valorMaximo) {
        this.valorMaximo = valorMaximo;
    }
}
