/*
 * Describes one item with scalar codes plus three child lists: alteracoesProduto of Reg205,
 * fatoresConversaoUnid of Reg220 and consumosEspecificosPadronizados of Reg210. Callers fill the
 * lists through the getters. Every scalar field starts null, and the lists start empty. A list
 * getter therefore returns an empty list rather than null unless a setter stored null. Nothing in
 * the class checks or derives any field from another.
 */
package selverio.service.impl.spedfiscal.versao013.model2;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabela de Identificao do item (Produtos e Servios)
 */
public class Reg200 {

    private Long idProduto;
    private String descricao;
    private String codBarras;
    /**
     * codAnterior is a Long while the other codes are Strings, so leading zeros or letters cannot
     * be kept in it.
     */
    private Long codAnterior;
    /**
     * The unit is a plain string here, unlike Reg190, which pairs a code with an id; each Reg220
     * in fatoresConversaoUnid also names its unit by string.
     */
    private String unidadeMedida;
    private String tipoItem;
    private String codNcm;
    private String codEx;
    private String codGenero;
    private String codServico;
    /**
     * Boxed Double starting null, so unboxing it before setAliquotaIcms runs throws
     * NullPointerException.
     */
    private Double aliquotaIcms;
    /**
     * The three lists are created with the object, and the setters replace the list instance
     * instead of copying into it, so a caller still holding the old list no longer sees this
     * record's entries.
     */
    private List<Reg205> alteracoesProduto = new ArrayList();
    private List<Reg220> fatoresConversaoUnid = new ArrayList();
    private List<Reg210> consumosEspecificosPadronizados = new ArrayList();
    private String codCest;

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(final Long idProduto) {
        this.idProduto = idProduto;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(final String descricao) {
        this.descricao = descricao;
    }

    public String getCodBarras() {
        return codBarras;
    }

    public void setCodBarras(final String codBarras) {
        this.codBarras = codBarras;
    }

    public Long getCodAnterior() {
        return codAnterior;
    }

    public void setCodAnterior(final Long codAnterior) {
        this.codAnterior = codAnterior;
    }

    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(final String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public String getTipoItem() {
        return tipoItem;
    }

    public void setTipoItem(final String tipoItem) {
        this.tipoItem = tipoItem;
    }

    public String getCodNcm() {
        return codNcm;
    }

    public void setCodNcm(final String codNcm) {
        this.codNcm = codNcm;
    }

    public String getCodEx() {
        return codEx;
    }

    public void setCodEx(final String codEx) {
        this.codEx = codEx;
    }

    public String getCodGenero() {
        return codGenero;
    }

    public void setCodGenero(final String codGenero) {
        this.codGenero = codGenero;
    }

    public String getCodServico() {
        return codServico;
    }

    public void setCodServico(final String codServico) {
        this.codServico = codServico;
    }

    public Double getAliquotaIcms() {
        return aliquotaIcms;
    }

    public void setAliquotaIcms(final Double aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }

    /**
     * Returns the live list, so adding to it changes this record directly.
     */
    public List<Reg205> getAlteracoesProduto() {
        return alteracoesProduto;
    }

    public void setAlteracoesProduto(final List<Reg205> alteracoesProduto) {
        this.alteracoesProduto = alteracoesProduto;
    }

    public List<Reg220> getFatoresConversaoUnid() {
        return fatoresConversaoUnid;
    }

    public void setFatoresConversaoUnid(final List<Reg220> fatoresConversaoUnid) {
        this.fatoresConversaoUnid = fatoresConversaoUnid;
    }

    public List<Reg210> getConsumosEspecificosPadronizados() {
        return consumosEspecificosPadronizados;
    }

    public void setConsumosEspecificosPadronizados(final List<Reg210> consumosEspecificosPadronizados) {
        this.consumosEspecificosPadronizados = consumosEspecificosPadronizados;
    }

    public String getCodCest() {
        return codCest;
    }

    public void setCodCest(final String codCest) {
        this.codCest = codCest;
    }
}
