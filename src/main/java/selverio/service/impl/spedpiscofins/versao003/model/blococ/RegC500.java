/*
 * Carries one document record: ids, model, situation and series codes, an access key, two dates, a
 * number, three totals, an account-plan object, a billing observation object and two child lists
 * for PIS and COFINS entries. The header totals sit beside the child lists, and nothing ties the
 * two together. The class only stores what its builder sets.
 */
package selverio.service.impl.spedpiscofins.versao003.model.blococ;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.model.vo.ObsFaturamento;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;

/**
 * Holds one energy/water/gas document (C500) record of the SPED PIS/COFINS file, as read by the
 * BD utilities and written by the block writers.
 */
public class RegC500 {

    /**
     * identificador and idParticipante are Long ids, and both read null until set. Nothing here
     * checks that they point at existing rows.
     */
    private Long identificador;
    private Long idParticipante;
    private String codModDocFiscal;
    private String codSituacaoDoc;
    private String serie;
    private String chaveNFe;
    private Date dataEmissao;
    private Date dataEntSaida;
    /**
     * numeroDoc is an Integer, so it is null until set and is limited to the int range.
     */
    private Integer numeroDoc;
    private Double valorDoc;
    private Double valorICMS;
    /**
     * valorPis and valorCofins are stored as given and are not summed from the pis and cofins
     * lists. A change to either list leaves them unchanged.
     */
    private Double valorPis;
    private Double valorCofins;
    /**
     * planoConta holds a whole Reg500 object rather than a code, and obsFaturamento holds a whole
     * ObsFaturamento. Both are kept by reference, so changes made to those objects elsewhere show
     * up here.
     */
    private Reg500 planoConta;
    private ObsFaturamento obsFaturamento;
    /**
     * These are raw lists that start empty. The getters return them directly, so items are added
     * in place and must be cast on the way out. A setter given null leaves its getter returning
     * null.
     */
    private List pis = new ArrayList();
    private List cofins = new ArrayList();

    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public Long getIdParticipante() {
        return idParticipante;
    }

    public void setIdParticipante(Long idParticipante) {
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

    public String getChaveNFe() {
        return chaveNFe;
    }

    public void setChaveNFe(String chaveNFe) {
        this.chaveNFe = chaveNFe;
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

    public Integer getNumeroDoc() {
        return numeroDoc;
    }

    public void setNumeroDoc(Integer numeroDoc) {
        this.numeroDoc = numeroDoc;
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

    public Reg500 getPlanoConta() {
        return planoConta;
    }

    public void setPlanoConta(Reg500 planoConta) {
        this.planoConta = planoConta;
    }

    public ObsFaturamento getObsFaturamento() {
        return obsFaturamento;
    }

    public void setObsFaturamento(ObsFaturamento obsFaturamento) {
        this.obsFaturamento = obsFaturamento;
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
