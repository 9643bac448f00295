/*
 * Stores one summary: model, situation, series, first and last document numbers, CFOP, reference
 * date, total and discount, plus PIS and COFINS child lists. The child lists are raw List types,
 * so the compiler does not restrict what is added, and readers must cast each element to whatever
 * type the writer put in.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blocod;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds one CT-e summary by day (D200) record of the SPED PIS/COFINS file, as read by the BD
 * utilities and written by the block writers.
 */
public class RegD200 {

    private String codModDocFiscal;
    private String codSituacaoDocumento;
    private String serie;
    /**
     * Both ends of the range are Long and are kept as given. Nothing here checks that
     * numeroInicial is at most numeroFinal, and for a range from 100 to 150 the count of 51 is not
     * computed here.
     */
    private Long numeroInicial;
    private Long numeroFinal;
    private String cfop;
    /**
     * Date is mutable and is shared with the caller through getDataRef and setDataRef.
     */
    private Date dataRef;
    private Double valorTotal;
    private Double valorDescontos;
    /**
     * Both lists start as empty ArrayLists, so adding works on a new instance. setPis and
     * setCofins replace the list itself, and getPis and getCofins return the live list, not a
     * copy.
     */
    private List pis = new ArrayList();
    private List cofins = new ArrayList();

    public String getCodModDocFiscal() {
        return codModDocFiscal;
    }

    public void setCodModDocFiscal(String codModDocFiscal) {
        this.codModDocFiscal = codModDocFiscal;
    }

    public String getCodSituacaoDocumento() {
        return codSituacaoDocumento;
    }

    public void setCodSituacaoDocumento(String codSituacaoDocumento) {
        this.codSituacaoDocumento = codSituacaoDocumento;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public Long getNumeroInicial() {
        return numeroInicial;
    }

    public void setNumeroInicial(Long numeroInicial) {
        this.numeroInicial = numeroInicial;
    }

    public Long getNumeroFinal() {
        return numeroFinal;
    }

    public void setNumeroFinal(Long numeroFinal) {
        this.numeroFinal = numeroFinal;
    }

    public String getCfop() {
        return cfop;
    }

    public void setCfop(String cfop) {
        this.cfop = cfop;
    }

    public Date getDataRef() {
        return dataRef;
    }

    public void setDataRef(Date dataRef) {
        this.dataRef = dataRef;
    }

    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public Double getValorDescontos() {
        return valorDescontos;
    }

    public void setValorDescontos(Double valorDescontos) {
        this.valorDescontos = valorDescontos;
    }

    public List getPis() {
        return pis;
    }

    public void setPis(List pis) {
        this.pis = pis;
    }

    public List getCofins() {
        return cofins;
    }

    public void setCofins(List cofins) {
        this.cofins = cofins;
    }
}
