/*
 * Holds one production order entry of block K. It stores the start and end dates, the order id,
 * the finished quantity and the produced item. It also owns the list of RegK235 consumption lines
 * that belong to that order.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegK230 {

    private Date dataInicialOP;
    private Date dataFinalOP;
    private Long codIdentificacaoOP; //ID ORDEM
    /**
     * Starts at 0, so an order with no finished quantity set still sums as zero.
     */
    private Double qtdeProducaoAcabada = 0d;
    /**
     * The product id is a String here while the order id is a Long, so lookups by product use text
     * keys.
     */
    private String idProduto; //PRODUTO ACABADO OU INTERMEDIO
    /**
     * Created empty so children can be appended through getRegK235().add(...) on a fresh object.
     * The getter returns this live list, and the setter stores the caller's list as is.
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
