/*
 * Describes one production order: its start and end dates, an order code, the finished quantity
 * and the produced item, plus a list of RegK235 entries that sit beneath it. Callers fill the list
 * either by adding to what getRegK235 returns or by passing a whole list to setRegK235. Nothing
 * here checks the dates or the totals, or that the children match the produced item.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * ------------------------------------------------------
 * ----------------TABELA : K230 -------------------
 * ------------------------------------------------------
 */
public class RegK230 {

    //Data inicial de produção
    private Date dataInicialOP;
    //Data final de produção
    private Date dataFinalOP;
    //Código de identificação da Ordem de Produção
    private Long codIdentificacaoOP;
    //Quantidade Produzida
    private Double qtdeProducaoAcabada = 0.0;
    //Identifica o item produzido.
    private String idProduto;


    /**
     * Starts as an empty list, so a new record has zero children and getRegK235 returns null only
     * if setRegK235 was given null.
     */
    private List<RegK235> regK235 = new ArrayList<RegK235>();

    /*
     * Controle da Seção.
     */
    private Long identificador;

    /*
     * ------------------------------------------------------
     * ----------------FIM TABELA : K230 ----------------
     * ------------------------------------------------------
     */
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

    /**
     * Returns the live list, not a copy, so whatever the caller adds lands in this record.
     */
    public List<RegK235> getRegK235() {
        return regK235;
    }

    /**
     * Keeps the reference it is given, so later changes to the caller's list also show up here.
     */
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
