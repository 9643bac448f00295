/*
 * Mutable holder for an order with start and end dates, a Long order code, a finished quantity, a
 * String product id, a Long identificador and a child list of RegK235 records. The child list
 * lives inside this object. Callers append RegK235 entries through getRegK235, and the parent then
 * carries those lines.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegK230 {

    private Date dataInicialOP;
    private Date dataFinalOP;
    private Long codIdentificacaoOP;
    private Double qtdeProducaoAcabada = 0D;
    /**
     * Kept as a String here, while RegK200 and RegK220 keep product ids as Long. Matching across
     * those records needs a conversion.
     */
    private String idProduto;
    /**
     * Starts empty, so getRegK235().add works at once. The getter hands out the live list, and
     * setRegK235 replaces it outright, null included.
     */
    private List<RegK235> regK235 = new ArrayList<>();
    private Long identificador;

    public RegK230() {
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
