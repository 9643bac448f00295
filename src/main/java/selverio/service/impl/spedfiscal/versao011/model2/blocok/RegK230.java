/*
 * Holds one production order line: start and end dates, the order code, the produced product id
 * and the finished quantity, plus the list of RegK235 inputs consumed by that order. The
 * constructor creates an empty list, so children can be added through getRegK235 straight away.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegK230 {

    //Itens Produzidos
    private Date dataInicialOP;
    private Date dataFinalOP;
    private Long codIdentificacaoOP;
    /**
     * Starts at 0 so an order with no finished output reads as zero.
     */
    private Double qtdeProducaoAcabada = 0d;
    private Long idProduto;
    /**
     * getRegK235 returns this same list instance, so adding to the returned list changes the
     * record; setRegK235 replaces it, and passing null makes the getter return null.
     */
    private List<RegK235> regK235;

    public RegK230() {
        regK235 = new ArrayList<RegK235>();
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
