/*
 * Holds one C405 entry of the block C model: the movement date, its counters, gross and
 * grand-total sale values and ICMS cancellation, discount and surcharge amounts, with child
 * entries beneath it. It owns one RegC410 for PIS and COFINS and three lists of RegC420, RegC460
 * and RegC490 entries, which callers fill through the getters. Each field is a plain value with no
 * checks, so any consistency among them is left to the code that builds and reads the object.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blococ;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegC405 {

    /**
     * Read only through its getter and setter here, and null until set.
     */
    private Long idReducaoZ;

    private Date dataMovimento;
    private Long contadorReinicio;
    private Long contadorCRZ;
    private Long ultimoCOO;
    private Double valorVendaBruta;
    private Double valorTotalGeral;

    /**
     * These three ICMS adjustments are boxed Doubles, so each is null until set and unboxing an
     * unset one throws NullPointerException.
     */
    private Double vrCancelamentoIcms;
    private Double vrDescontoIcms;
    private Double vrAcrescimoIcms;

    /**
     * A single child, not a list, and it starts null, so readers must check it before calling its
     * getters.
     */
    private RegC410 pisCofins;
    /**
     * Each child list starts as an empty ArrayList, so a fresh instance can be iterated or
     * appended to without a null check.
     */
    private List<RegC420> totalizadoresParciais = new ArrayList<>();
    private List<RegC460> cuponsFiscais = new ArrayList<>();
    private List<RegC490> livrosFiscais = new ArrayList<>();

    public Date getDataMovimento() {
        return dataMovimento;
    }

    public void setDataMovimento(Date dataMovimento) {
        this.dataMovimento = dataMovimento;
    }

    public Long getContadorReinicio() {
        return contadorReinicio;
    }

    public void setContadorReinicio(Long contadorReinicio) {
        this.contadorReinicio = contadorReinicio;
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

    public Double getValorVendaBruta() {
        return valorVendaBruta;
    }

    public void setValorVendaBruta(Double valorVendaBruta) {
        this.valorVendaBruta = valorVendaBruta;
    }

    public Double getValorTotalGeral() {
        return valorTotalGeral;
    }

    public void setValorTotalGeral(Double valorTotalGeral) {
        this.valorTotalGeral = valorTotalGeral;
    }

    public Long getIdReducaoZ() {
        return idReducaoZ;
    }

    public void setIdReducaoZ(Long idReducaoZ) {
        this.idReducaoZ = idReducaoZ;
    }

    public RegC410 getPisCofins() {
        return pisCofins;
    }

    public void setPisCofins(RegC410 pisCofins) {
        this.pisCofins = pisCofins;
    }

    /**
     * Returns the stored list itself, so adding to the result changes this record; the other two
     * list getters behave the same way.
     */
    public List<RegC420> getTotalizadoresParciais() {
        return totalizadoresParciais;
    }

    /**
     * Replaces the list reference outright, and passing null makes the getter return null; the
     * same holds for the other list setters.
     */
    public void setTotalizadoresParciais(List<RegC420> totalizadoresParciais) {
        this.totalizadoresParciais = totalizadoresParciais;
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

    public List<RegC460> getCuponsFiscais() {
        return cuponsFiscais;
    }

    public void setCuponsFiscais(List<RegC460> cuponsFiscais) {
        this.cuponsFiscais = cuponsFiscais;
    }

    public List<RegC490> getLivrosFiscais() {
        return livrosFiscais;
    }

    public void setLivrosFiscais(List<RegC490> livrosFiscais) {
        this.livrosFiscais = livrosFiscais;
    }
}
