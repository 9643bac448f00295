/*
 * Holds one product's fields, among them description, barcode, unit, several code strings and an
 * ICMS rate, along with child lists of Reg205, Reg220, Reg210 and Reg221 entries. The scalar
 * fields start null, and the lists start empty, so callers can add to them without a null check.
 */
package selverio.service.impl.spedfiscal.versao020.model2;

import java.util.ArrayList;
import java.util.List;

public class Reg200 {

    /**
     * Shares its name and String type with the field of the same name in Reg221.
     */
    private String idCodAuxProduto;
    private String descricao;
    private String codBarras;
    /**
     * Unlike most of the other codes here, this one is a Long, not a String.
     */
    private Long codAnterior;
    private String unidadeMedida;
    private String tipoItem;
    private String codNcm;
    private String codEx;
    private String codGenero;
    private String codServico;
    /**
     * A Double that stays null until set, so formatting code that reads it has to allow for null.
     */
    private Double aliquotaIcms;
    /**
     * Raw ArrayList instances are assigned to typed lists; each record gets its own list.
     */
    private List<Reg205> alteracoesProduto = new ArrayList();

    private List<Reg220> fatoresConversaoUnid = new ArrayList();
    private List<Reg210> consumosEspecificosPadronizados = new ArrayList();
    private List<Reg221> itensCorrelatos = new ArrayList();
    private String codCest;

    /**
     * A Long, like the identificadorPrincipal held by Reg221.
     */
    private Long identificador;

    public String getIdCodAuxProduto() {
        return idCodAuxProduto;
    }

    public void setIdCodAuxProduto(String idCodAuxProduto) {
        this.idCodAuxProduto = idCodAuxProduto;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getCodBarras() {
        return codBarras;
    }

    public void setCodBarras(String codBarras) {
        this.codBarras = codBarras;
    }

    public Long getCodAnterior() {
        return codAnterior;
    }

    public void setCodAnterior(Long codAnterior) {
        this.codAnterior = codAnterior;
    }

    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public String getTipoItem() {
        return tipoItem;
    }

    public void setTipoItem(String tipoItem) {
        this.tipoItem = tipoItem;
    }

    public String getCodNcm() {
        return codNcm;
    }

    public void setCodNcm(String codNcm) {
        this.codNcm = codNcm;
    }

    public String getCodEx() {
        return codEx;
    }

    public void setCodEx(String codEx) {
        this.codEx = codEx;
    }

    public String getCodGenero() {
        return codGenero;
    }

    public void setCodGenero(String codGenero) {
        this.codGenero = codGenero;
    }

    public String getCodServico() {
        return codServico;
    }

    public void setCodServico(String codServico) {
        this.codServico = codServico;
    }

    public Double getAliquotaIcms() {
        return aliquotaIcms;
    }

    public void setAliquotaIcms(Double aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }

    /**
     * Returns the stored list itself, so adding to the result changes this record.
     */
    public List<Reg205> getAlteracoesProduto() {
        return alteracoesProduto;
    }

    /**
     * Stores the reference it is given; passing null makes the getter return null.
     */
    public void setAlteracoesProduto(List<Reg205> alteracoesProduto) {
        this.alteracoesProduto = alteracoesProduto;
    }

    public List<Reg220> getFatoresConversaoUnid() {
        return fatoresConversaoUnid;
    }

    public void setFatoresConversaoUnid(List<Reg220> fatoresConversaoUnid) {
        this.fatoresConversaoUnid = fatoresConversaoUnid;
    }

    public List<Reg210> getConsumosEspecificosPadronizados() {
        return consumosEspecificosPadronizados;
    }

    public void setConsumosEspecificosPadronizados(List<Reg210> consumosEspecificosPadronizados) {
        this.consumosEspecificosPadronizados = consumosEspecificosPadronizados;
    }

    public String getCodCest() {
        return codCest;
    }

    public void setCodCest(String codCest) {
        this.codCest = codCest;
    }

    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

}
