/*
 * Carries one reduction record: a date, three Long counters, two Double totals, a Long id and
 * three ICMS-related Doubles, plus two child lists for PIS and COFINS entries. The fields are
 * plain wrapper values set by whoever builds the record. The class computes nothing and checks
 * nothing.
 */
package selverio.service.impl.spedpiscofins.versao003.model.blococ;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds one Z reduction (C405) record of the SPED PIS/COFINS file, as read by the BD utilities
 * and written by the block writers.
 */
public class RegC405 {

    private Date dataMovimento;
    /**
     * The Long, Double and Date fields default to null, so a value never set reads back as null.
     * Unboxing such a value to a primitive throws NullPointerException.
     */
    private Long contadorCRZ;
    private Long ultimoCOO;
    private Long contadorReinicio;
    private Double valorTotalGeral;
    private Double valorVendaBruta;
    private Long idReducaoZ;
    private Double vrCancelamentoIcms;
    private Double vrDescontoIcms;
    private Double vrAcrescimoIcms;
    /**
     * Both child lists are raw and start empty. getPis and getCofins return the lists themselves,
     * so entries are added in place and must be cast by the caller.
     */
    private List pis = new ArrayList();
    private List cofins = new ArrayList();

    public Date getDataMovimento() {
        return dataMovimento;
    }

    public void setDataMovimento(Date dataMovimento) {
        this.dataMovimento = dataMovimento;
    }

    public Long getContadorCRZ() {
        return contadorCRZ;
    }

    public void setContadorCRZ(Long contadorCRZ) {
        this.contadorCRZ = contadorCRZ;
    }

    public Long getUltimoCOO() {
        return ultimoCOO;
    }

    public void setUltimoCOO(Long ultimoCOO) {
        this.ultimoCOO = ultimoCOO;
    }

    public Long getContadorReinicio() {
        return contadorReinicio;
    }

    public void setContadorReinicio(Long contadorReinicio) {
        this.contadorReinicio = contadorReinicio;
    }

    public Double getValorTotalGeral() {
        return valorTotalGeral;
    }

    public void setValorTotalGeral(Double valorTotalGeral) {
        this.valorTotalGeral = valorTotalGeral;
    }

    public Double getValorVendaBruta() {
        return valorVendaBruta;
    }

    public void setValorVendaBruta(Double valorVendaBruta) {
        this.valorVendaBruta = valorVendaBruta;
    }

    public Long getIdReducaoZ() {
        return idReducaoZ;
    }

    public void setIdReducaoZ(Long idReducaoZ) {
        this.idReducaoZ = idReducaoZ;
    }

    public Double getVrCancelamentoIcms() {
        return vrCancelamentoIcms;
    }

    public void setVrCancelamentoIcms(Double vrCancelamentoIcms) {
        this.vrCancelamentoIcms = vrCancelamentoIcms;
    }

    public Double getVrDescontoIcms() {
        return vrDescontoIcms;
    }

    public void setVrDescontoIcms(Double vrDescontoIcms) {
        this.vrDescontoIcms = vrDescontoIcms;
    }

    public Double getVrAcrescimoIcms() {
        return vrAcrescimoIcms;
    }

    public void setVrAcrescimoIcms(Double vrAcrescimoIcms) {
        this.vrAcrescimoIcms = vrAcrescimoIcms;
    }

    public List getPis() {
        return pis;
    }

    /**
     * Replaces the list reference rather than copying into it. Passing null makes getPis return
     * null from then on.
     */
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
