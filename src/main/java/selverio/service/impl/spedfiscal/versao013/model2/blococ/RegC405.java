/*
 * Holds one record of daily totals with its child rows: counters, a date and amounts as boxed
 * values, an optional single RegC410, and three lists of RegC420, RegC460 and RegC490 rows. Scalar
 * fields start null and each list starts as an empty ArrayList, so callers can add children
 * through the getters without a setter call. Getters return the live list rather than a copy, so
 * additions made through them change this object. A setter given null replaces the list, and later
 * getters then return null.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blococ;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegC405 {

    /**
     * Boxed Long, so null marks an id that was never set; unboxing it in arithmetic or a
     * comparison throws NullPointerException.
     */
    private Long idReducaoZ;    
    private Date dataMovimento;
    private Long contadorReinicio;
    private Long contadorCRZ;
    private Long ultimoCOO;
    /**
     * Amounts are boxed Double: each stays null until set, so sums taken over several records need
     * a null check first.
     */
    private Double valorVendaBruta;
    private Double valorTotalGeral;
    private Double vrCancelamentoIcms;
    private Double vrDescontoIcms;
    private Double vrAcrescimoIcms;

    /**
     * A single child, unlike the three lists below; it starts null and stays null until
     * setPisCofins is called.
     */
    private RegC410 pisCofins;
    /**
     * Created at construction so getTotalizadoresParciais().add(...) works on a new object; the
     * list is shared with every caller of the getter.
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

    public List<RegC420> getTotalizadoresParciais() {
        return totalizadoresParciais;
    }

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
