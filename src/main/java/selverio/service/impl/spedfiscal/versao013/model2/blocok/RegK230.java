/*
 * Describes one production order as a mutable bean: its start and end dates, order code, produced
 * product and finished quantity. Its child list of K235 records is filled by callers through
 * getRegK235(). Nothing here compares the two dates or ties the child records to this product.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegK230 {

    private Date dataInicialOP;
    private Date dataFinalOP;
    private Long codIdentificacaoOP;
    /**
     * Defaults to 0.0, while the date, id and code fields start null.
     */
    private Double qtdeProducaoAcabada = 0.00;
    private Long idProduto;
    private List<RegK235> regK235 = new ArrayList<RegK235>();
    /**
     * Long with no default; it is separate from codIdentificacaoOP, and nothing in this class sets
     * or reads it.
     */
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

    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

}
