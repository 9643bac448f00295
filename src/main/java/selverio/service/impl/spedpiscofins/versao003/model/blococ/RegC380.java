/*
 * Holds one C380 consolidated record with its PIS and COFINS detail lists: pis takes RegC381
 * entries and cofins takes RegC385 entries, and both start empty.
 */
package selverio.service.impl.spedpiscofins.versao003.model.blococ;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds one consolidated sales document (C380) record of the SPED PIS/COFINS file, as read by the
 * BD utilities and written by the block writers.
 */
public class RegC380 {

    private String codModDocFiscal;
    /**
     * The date range and the numDocInicial to numDocFinal range are stored as given; nothing here
     * checks that the start is not after the end.
     */
    private Date dataInicial;
    private Date dataFinal;
    private Integer numDocInicial;
    private Integer numDocFinal;
    /**
     * valorCancelado and valorTotal are independent Doubles, null until set; valorTotal is not
     * derived from the child lists.
     */
    private Double valorCancelado;
    private Double valorTotal;
    /**
     * Both lists start empty, so writers can add through getPis and getCofins; the setters swap in
     * the caller's list by reference, and passing null makes the getters return null.
     */
    private List<RegC381> pis = new ArrayList<>();
    private List<RegC385> cofins = new ArrayList<>();

    public String getCodModDocFiscal() {
        return codModDocFiscal;
    }

    public void setCodModDocFiscal(String codModDocFiscal) {
        this.codModDocFiscal = codModDocFiscal;
    }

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

    public Integer getNumDocInicial() {
        return numDocInicial;
    }

    public void setNumDocInicial(Integer numDocInicial) {
        this.numDocInicial = numDocInicial;
    }

    public Integer getNumDocFinal() {
        return numDocFinal;
    }

    public void setNumDocFinal(Integer numDocFinal) {
        this.numDocFinal = numDocFinal;
    }

    public Double getValorCancelado() {
        return valorCancelado;
    }

    public void setValorCancelado(Double valorCancelado) {
        this.valorCancelado = valorCancelado;
    }

    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public List<RegC381> getPis() {
        return pis;
    }

    public void setPis(List<RegC381> pis) {
        this.pis = pis;
    }

    public List<RegC385> getCofins() {
        return cofins;
    }

    public void setCofins(List<RegC385> cofins) {
        this.cofins = cofins;
    }
}
