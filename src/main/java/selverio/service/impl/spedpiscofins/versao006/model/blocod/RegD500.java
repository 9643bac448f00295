/*
 * Holds one document record that owns its PIS lines (RegD501), COFINS lines (RegD505) and process
 * references (RegD509) as three child lists. It also keeps document-level PIS and COFINS amounts
 * of its own. Unlike RegD100, it has no account reference, no key string and no freight fields.
 * Every value is stored exactly as set, with no computation or checking.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blocod;

import selverio.model.vo.ObsFaturamento;

import java.util.Date;
import java.util.List;

public class RegD500 {
    
    /**
     * identificador is a Long that stays null until set, while idParticipante is a primitive long
     * that reads 0 when never set, so 0 and "not set" look the same.
     */
    private Long identificador;
    private long idParticipante;
    private String codModDocFiscal;
    /**
     * The codes and serie are Strings, so a value such as "08" keeps its leading zero.
     */
    private String codSituacaoDoc;
    private String serie;
    /**
     * numeroDoc is an Integer here but a Long in RegD100, so a value taken from RegD100 above
     * 2147483647 cannot be stored here.
     */
    private Integer numeroDoc;
    /**
     * The setters keep the caller's Date object, so a later change to that object also changes
     * this record.
     */
    private Date dataEmissao;
    private Date dataEntSaida;
    private Double valorDoc;
    private Double valorDesconto;
    private Double valorICMS;
    /**
     * The document-level PIS and COFINS amounts sit beside the per-line pis and cofins lists, and
     * nothing here sums the lines into them, so the two can differ unless the caller keeps them in
     * step.
     */
    private Double valorPis;
    private Double valorCofins;
    
    private ObsFaturamento obsFaturamento;
    /**
     * The property names valorTotalMercadorias and valorBcIcms differ from RegD100's
     * valorTotMercadorias and valorBCIcms, so property-name mapping between the two records does
     * not line up.
     */
    private Double valorTotalMercadorias;
    private Double valorDespAcess;
    private Double valorBcIcms;
    
    /**
     * The child lists start null, and their setters store the given list itself, so later changes
     * to that list show here.
     */
    private List<RegD501 > pis;
    private List<RegD505 > cofins;    
    private List<RegD509 > processosReferenciados;

    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public long getIdParticipante() {
        return idParticipante;
    }

    public void setIdParticipante(long idParticipante) {
        this.idParticipante = idParticipante;
    }

    public String getCodModDocFiscal() {
        return codModDocFiscal;
    }

    public void setCodModDocFiscal(String codModDocFiscal) {
        this.codModDocFiscal = codModDocFiscal;
    }

    public String getCodSituacaoDoc() {
        return codSituacaoDoc;
    }

    public void setCodSituacaoDoc(String codSituacaoDoc) {
        this.codSituacaoDoc = codSituacaoDoc;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public Integer getNumeroDoc() {
        return numeroDoc;
    }

    public void setNumeroDoc(Integer numeroDoc) {
        this.numeroDoc = numeroDoc;
    }    

    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public Date getDataEntSaida() {
        return dataEntSaida;
    }

    public void setDataEntSaida(Date dataEntSaida) {
        this.dataEntSaida = dataEntSaida;
    }

    public Double getValorDoc() {
        return valorDoc;
    }

    public void setValorDoc(Double valorDoc) {
        this.valorDoc = valorDoc;
    }   

    public Double getValorICMS() {
        return valorICMS;
    }

    public void setValorICMS(Double valorICMS) {
        this.valorICMS = valorICMS;
    }

    public Double getValorPis() {
        return valorPis;
    }

    public void setValorPis(Double valorPis) {
        this.valorPis = valorPis;
    }

    public Double getValorCofins() {
        return valorCofins;
    }

    public void setValorCofins(Double valorCofins) {
        this.valorCofins = valorCofins;
    }

    public ObsFaturamento getObsFaturamento() {
        return obsFaturamento;
    }

    public void setObsFaturamento(ObsFaturamento obsFaturamento) {
        this.obsFaturamento = obsFaturamento;
    }

    public List<RegD501> getPis() {
        return pis;
    }

    public void setPis(List<RegD501> pis) {
        this.pis = pis;
    }

    public List<RegD505> getCofins() {
        return cofins;
    }

    public void setCofins(List<RegD505> cofins) {
        this.cofins = cofins;
    }

    public List<RegD509> getProcessosReferenciados() {
        return processosReferenciados;
    }

    public void setProcessosReferenciados(List<RegD509> processosReferenciados) {
        this.processosReferenciados = processosReferenciados;
    } 

    public Double getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public Double getValorTotalMercadorias() {
        return valorTotalMercadorias;
    }

    public void setValorTotalMercadorias(Double valorTotalMercadorias) {
        this.valorTotalMercadorias = valorTotalMercadorias;
    }

    public Double getValorDespAcess() {
        return valorDespAcess;
    }

    public void setValorDespAcess(Double valorDespAcess) {
        this.valorDespAcess = valorDespAcess;
    }

    public Double getValorBcIcms() {
        return valorBcIcms;
    }

    public void setValorBcIcms(Double valorBcIcms) {
        this.valorBcIcms = valorBcIcms;
    }

}
