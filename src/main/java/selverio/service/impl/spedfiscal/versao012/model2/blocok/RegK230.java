/*
 * Mutable holder for one dated production order with a finished quantity and a product id, owning
 * a list of RegK235 child rows. The constructor creates the list empty and the getter hands it out
 * live, so callers add children through getRegK235().add(...), and those rows stay attached to
 * this order.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegK230 {

    private Date dataInicialOP;
    private Date dataFinalOP;
    private Long codIdentificacaoOP;
    private Double qtdeProducaoAcabada;
    private Long idProduto;
    private List<RegK235> regK235;

    /**
     * setRegK235 replaces the list with the caller's own reference, so later edits through either
     * side affect both. Passing null leaves getRegK235 returning null.
     */
    public RegK230() {
        this.qtdeProducaoAcabada = 0.0;
        this.regK235 = new ArrayList<RegK235>();
    }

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

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public List<RegK235> getRegK235() {
        return regK235;
    }

    public void setRegK235(List<RegK235> regK235) {
        this.regK235 = regK235;
    }
}
