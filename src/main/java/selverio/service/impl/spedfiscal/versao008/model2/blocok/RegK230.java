/*
 * Groups one production order, with its start and end dates, identification code, finished
 * quantity and product id, together with the RegK235 consumption lines that belong to it. The
 * constructor creates an empty child list and zeroes the quantity, so callers can add children and
 * quantities at once.
 */
package selverio.service.impl.spedfiscal.versao008.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegK230 {

    // Campos
    private Date dataInicialOP;
    private Date dataFinalOP;
    private String codIdentificacaoOP;
    private Double qtdeProducaoAcabada;
    private Long idProduto;
    private List<RegK235> regK235;

    public RegK230() {
        // Created here so getRegK235().add works without a null check on a fresh object.
        regK235 = new ArrayList<RegK235>();
        qtdeProducaoAcabada = 0.0;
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

    /**
     * Replaces the list reference rather than copying it, so later changes to the passed list show
     * up in this order.
     */
    public void setRegK235(List<RegK235> regK235) {
        this.regK235 = regK235;
    }
}
