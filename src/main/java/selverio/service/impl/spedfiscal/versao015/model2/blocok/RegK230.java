/*
 * Mutable holder for one K230 entry: a start and end date, a numeric code, a finished quantity and
 * a String product id, plus a list of RegK235 children it owns. The list starts as an empty
 * ArrayList, so callers may add children through getRegK235() without creating it first.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegK230 {

    private Date dataInicialOP;
    private Date dataFinalOP;
    private Long codIdentificacaoOP;
    /**
     * Defaults to 0.0, so an entry with no production set reads as zero, not null.
     */
    private Double qtdeProducaoAcabada = 0.0;
    private String idProduto;
    /**
     * Returned without copying, so additions made through the getter change this entry; setRegK235
     * replaces the whole list and may leave it null.
     */
    private List<RegK235> regK235 = new ArrayList<>();
    private Long identificador;

    public Date getDataInicialOP() {
        return dataInicialOP;
    }

    public void setDataInicialOP(Date dataInicialOP) {
        this.dataInicialOP = dataInicialOP;
    }

    public Date getDataFinalOP() {
        return dataFinalOP;
    }

    public void setDataFinalOP(Date dataFinalOP) {
        this.dataFinalOP = dataFinalOP;
    }

    public Long getCodIdentificacaoOP() {
        return codIdentificacaoOP;
    }

    public void setCodIdentificacaoOP(Long codIdentificacaoOP) {
        this.codIdentificacaoOP = codIdentificacaoOP;
    }

    public Double getQtdeProducaoAcabada() {
        return qtdeProducaoAcabada;
    }

    public void setQtdeProducaoAcabada(Double qtdeProducaoAcabada) {
        this.qtdeProducaoAcabada = qtdeProducaoAcabada;
    }

    public String getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(String idProduto) {
        this.idProduto = idProduto;
    }

    public List<RegK235> getRegK235() {
        return regK235;
    }

    public void setRegK235(List<RegK235> regK235) {
        this.regK235 = regK235;
    }

    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

}
