/*
 * Holds one record with dataInicialOP and dataFinalOP dates, a codIdentificacaoOP code, a finished
 * quantity and a product id, together with its RegK235 child entries. Children are added through
 * getRegK235, which returns the live list. Nothing here checks that the start date comes before
 * the end date.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegK230 {

    private Date dataInicialOP;
    private Date dataFinalOP;
    private String codIdentificacaoOP;
    private Double qtdeProducaoAcabada = 0.0;
    private Long idProduto;

    /**
     * The list starts empty and is returned without copying, so callers add children to it in
     * place. setRegK235 replaces it and can set it to null.
     */
    private List<RegK235> regK235 = new ArrayList<>();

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

    public String getCodIdentificacaoOP() {
        return codIdentificacaoOP;
    }

    public void setCodIdentificacaoOP(String codIdentificacaoOP) {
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
