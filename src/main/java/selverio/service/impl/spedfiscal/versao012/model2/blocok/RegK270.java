/*
 * Holds one K270 correction: a date range, an identifier and product key, two quantity fields, an
 * origin text and the list of K275 child records. Every field is mutable and nothing is checked.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Correction of a production record of earlier periods (register K270) with its K275 items.
 */
public class RegK270 {

    /**
     * dataInicial and dataFinal are java.util.Date objects stored by reference, so a caller that
     * later changes the Date it passed also changes the value held here. Nothing checks that the
     * start comes before the end.
     */
    private Date dataInicial;
    private Date dataFinal;
    private Long codIdentificacaoOP;
    private Long idProduto;
    /**
     * Two separate quantity fields are kept, both starting null. Neither is checked for its sign
     * or for being set together with the other.
     */
    private Double qtdePositiva;
    private Double qtdeNegativa;
    private String origem;
    /**
     * The K275 list starts empty and the getter hands out the live list, so children are added
     * through it. Calling setRegK275 with null leaves the getter returning null.
     */
    private List<RegK275> regK275 = new ArrayList<RegK275>();

    public Date getDataInicial() {
        return dataInicial;
    }

    public void setDataInicial(Date dataInicial) {
        this.dataInicial = dataInicial;
    }

    public Date getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(Date dataFinal) {
        this.dataFinal = dataFinal;
    }

    public Long getCodIdentificacaoOP() {
        return codIdentificacaoOP;
    }

    public void setCodIdentificacaoOP(Long codIdentificacaoOP) {
        this.codIdentificacaoOP = codIdentificacaoOP;
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public Double getQtdePositiva() {
        return qtdePositiva;
    }

    public void setQtdePositiva(Double qtdePositiva) {
        this.qtdePositiva = qtdePositiva;
    }

    public Double getQtdeNegativa() {
        return qtdeNegativa;
    }

    public void setQtdeNegativa(Double qtdeNegativa) {
        this.qtdeNegativa = qtdeNegativa;
    }

    public String getOrigem() {
        return origem;
    }

    public void setOrigem(String origem) {
        this.origem = origem;
    }

    public List<RegK275> getRegK275() {
        return regK275;
    }

    public void setRegK275(List<RegK275> regK275) {
        this.regK275 = regK275;
    }

}
