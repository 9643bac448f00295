/*
 * Mutable record for one document header: identifiers, codes, series and number, two dates, a run
 * of Double amounts, several String and Short fields, an ObsFaturamento reference and an owned
 * list of RegC590 rows. The class only stores what callers set and computes, validates and totals
 * nothing, so any agreement between the header amounts and the RegC590 rows is kept by the code
 * that fills them. Getters hand back the stored references themselves, so changes made through a
 * returned list or Date show up in this object.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blococ;

import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegC500 {

    private Long identificador;
    /**
     * entSaiNatOP, indTipoEmitente and idParticipante are primitives, so an unset record reads 0
     * rather than null, and a caller cannot tell an unset value from a real zero.
     */
    private int entSaiNatOP;
    private int indTipoEmitente;
    private long idParticipante;
    private String codModDocFiscal;
    private String codSituacaoDoc;
    private String serie;
    /**
     * numeroDoc is an Integer, so it holds at most 2147483647 and is null until set; RegD100 keeps
     * its number as a Long instead.
     */
    private Integer numeroDoc;
    private String codConsumoEnergia;
    private Date dataEmissao;
    private Date dataEntSaida;
    /**
     * All amount fields are nullable Double with no default, so code that unboxes them must set or
     * null-check them first; Double arithmetic can also leave binary rounding residue, e.g. 0.1 +
     * 0.2 gives 0.30000000000000004.
     */
    private Double valorDoc;
    private Double valorDesconto;
    private Double valorDespAcessorias;
    private Double valorBCIcms;
    private Double valorICMS;
    private Double valorBCIcmsST;
    private Double valorIcmsST;
    private Double valorPis;
    private Double valorCofins;
    private String tipoLigacao;
    private String grupoTensao;
    private ObsFaturamento obsFaturamento;
    /**
     * Starts as an empty list so a new record can take RegC590 rows without setup; setRegC590
     * replaces it outright and accepts null, after which getRegC590 returns null.
     */
    private List<RegC590> regC590 = new ArrayList<>();

    private String chave;

    /**
     * These four fields are wrapper or String types and stay null until set, unlike the primitive
     * fields above.
     */
    private Short indicadorDestinatario;
    private String codigoMunicipioDestinatario;
    private Short finalidadeEmissao;
    private String contaContabil;

    public int getEntSaiNatOP() {
        return entSaiNatOP;
    }

    public void setEntSaiNatOP(int entSaiNatOP) {
        this.entSaiNatOP = entSaiNatOP;
    }

    public int getIndTipoEmitente() {
        return indTipoEmitente;
    }

    public void setIndTipoEmitente(int indTipoEmitente) {
        this.indTipoEmitente = indTipoEmitente;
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

    public String getCodConsumoEnergia() {
        return codConsumoEnergia;
    }

    public void setCodConsumoEnergia(String codConsumoEnergia) {
        this.codConsumoEnergia = codConsumoEnergia;
    }

    public Date getDataEmissao() {
        return dataEmissao;
    }

    /**
     * The Date is stored by reference, not copied, so later mutation of the passed Date changes
     * this record's value too.
     */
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

    public Double getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public Double getValorDespAcessorias() {
        return valorDespAcessorias;
    }

    public void setValorDespAcessorias(Double valorDespAcessorias) {
        this.valorDespAcessorias = valorDespAcessorias;
    }

    public Double getValorBCIcms() {
        return valorBCIcms;
    }

    public void setValorBCIcms(Double valorBCIcms) {
        this.valorBCIcms = valorBCIcms;
    }

    public Double getValorICMS() {
        return valorICMS;
    }

    public void setValorICMS(Double valorICMS) {
        this.valorICMS = valorICMS;
    }

    public Double getValorBCIcmsST() {
        return valorBCIcmsST;
    }

    public void setValorBCIcmsST(Double valorBCIcmsST) {
        this.valorBCIcmsST = valorBCIcmsST;
    }

    public Double getValorIcmsST() {
        return valorIcmsST;
    }

    public void setValorIcmsST(Double valorIcmsST) {
        this.valorIcmsST = valorIcmsST;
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

    public String getTipoLigacao() {
        return tipoLigacao;
    }

    public void setTipoLigacao(String tipoLigacao) {
        this.tipoLigacao = tipoLigacao;
    }

    public String getGrupoTensao() {
        return grupoTensao;
    }

    public void setGrupoTensao(String grupoTensao) {
        this.grupoTensao = grupoTensao;
    }

    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Returns the live list, so adding or removing rows through it changes this record; RegC590
     * equality ignores amounts, so contains or remove on this list matches any row with the same
     * key.
     */
    public List<RegC590> getRegC590() {
        return regC590;
    }

    public void setRegC590(List<RegC590> regC590) {
        this.regC590 = regC590;
    }

    public ObsFaturamento getObsFaturamento() {
        return obsFaturamento;
    }

    public void setObsFaturamento(ObsFaturamento obsFaturamento) {
        this.obsFaturamento = obsFaturamento;
    }

    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public Short getIndicadorDestinatario() {
        return indicadorDestinatario;
    }

    public void setIndicadorDestinatario(Short indicadorDestinatario) {
        this.indicadorDestinatario = indicadorDestinatario;
    }

    public String getCodigoMunicipioDestinatario() {
        return codigoMunicipioDestinatario;
    }

    public void setCodigoMunicipioDestinatario(String codigoMunicipioDestinatario) {
        this.codigoMunicipioDestinatario = codigoMunicipioDestinatario;
    }

    public Short getFinalidadeEmissao() {
        return finalidadeEmissao;
    }

    public void setFinalidadeEmissao(Short finalidadeEmissao) {
        this.finalidadeEmissao = finalidadeEmissao;
    }

    public String getContaContabil() {
        return contaContabil;
    }

    public void setContaContabil(String contaContabil) {
        this.contaContabil = contaContabil;
    }
}
