/*
 * Plain mutable holder for one lot record: a lot string, a quantity, two dates, two short codes
 * and a maximum value, each read and written through its own getter and setter with no checks or
 * conversion. Every field starts null, so reading before setting returns null, and unboxing any
 * numeric getter at that point throws NullPointerException.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blococ;

import java.util.Date;

public class RegC173 {

    private String loteFabricacao;
    private Double quantidade;
    /**
     * The date setters keep the Date object passed in rather than a copy, so changing that Date
     * later also changes what this record returns.
     */
    private Date dataFabricacao;
    private Date dataValidade;
    private Short indTipoReferencia;
    private Short tipoReferencia;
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
