/*
 * Holds a lot-level detail: lot text, quantity, manufacture and expiry dates, two Short reference
 * indicators and a maximum value. All seven fields start null, and the setters store the given
 * objects directly, so both Dates remain shared with the caller.
 */
package selverio.service.impl.spedfiscal.versao007.model2.blococ;

import java.util.Date;

public class RegC173 {

    private String loteFabricacao;

    private Double quantidade;

    private Date dataFabricacao;


    /**
     * Nothing here checks dataValidade against dataFabricacao; an expiry date earlier than the
     * manufacture date is stored as given.
     */
    private Date dataValidade;

    /**
     * indTipoReferencia and tipoReferencia are separate nullable Shorts; setting one does not set
     * or clear the other.
     */
    private Short indTipoReferencia;

    private Short tipoReferencia;

    /**
     * Todos os produtos medicamentos e matérias primas
     * <p>
     * Preço máximo de consumidor - Ppc exclusivo para medicamentos
     */
    private Double valorMaximo;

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
