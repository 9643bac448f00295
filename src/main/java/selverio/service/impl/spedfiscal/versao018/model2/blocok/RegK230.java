/*
 * A parent record whose regK235 list holds RegK235 children. It also carries start and end dates,
 * a Long codIdentificacaoOP, a String product id, a finished quantity and a Long identificador.
 * Children are attached by adding them to the list the getter returns.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegK230 {

    private Date dataInicialOP;
    private Date dataFinalOP;
    private Long codIdentificacaoOP;
    private Double qtdeProducaoAcabada = 0.0;
    /**
     * idProduto is a String here, as in RegK235, while RegK200 and RegK220 use Long product ids.
     * Values passed between these records therefore need converting.
     */
    private String idProduto;
    /**
     * Starts as an empty ArrayList, so getRegK235().add(...) works on a new instance. The setter
     * replaces the reference without copying, and after a null is set, adds throw
     * NullPointerException.
     */
    private List<RegK235> regK235 = new ArrayList<RegK235>();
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
