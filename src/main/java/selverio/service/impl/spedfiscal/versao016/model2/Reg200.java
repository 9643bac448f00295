/*
 * Holds one product's data for a record together with three child lists: Reg205 change entries
 * from the versao020 model2 package, plus Reg220 conversion factors and Reg210 component entries
 * from this package. Scalar fields start null and are filled through setters. The lists start
 * empty and their getters hand back the live list, so callers add children directly rather than
 * through setters.
 */
package selverio.service.impl.spedfiscal.versao016.model2;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedfiscal.versao020.model2.Reg205;

public class Reg200 {

    /**
     * Kept as a String, unlike codAnterior and identificador, which are Long.
     */
    private String idCodAuxProduto;
    private String descricao;
    private String codBarras;
    private Long codAnterior;
    private String unidadeMedida;
    private String tipoItem;
    private String codNcm;
    private String codEx;
    private String codGenero;
    private String codServico;
    /**
     * A Double wrapper, so it stays null until set rather than defaulting to zero.
     */
    private Double aliquotaIcms;
    /**
     * Typed with the Reg205 imported from versao020.model2, not a class of this package.
     */
    private List<Reg205> alteracoesProduto = new ArrayList<Reg205>();
    /**
     * Initialised empty so getters return an empty list instead of null, unless a setter passes
     * null.
     */
    private List<Reg220> fatoresConversaoUnid = new ArrayList<Reg220>();
    private List<Reg210> consumosEspecificosPadronizados = new ArrayList<Reg210>();
    private String codCest;
    /**
     * A separate Long field from codAnterior; no code here links the two.
     */
    private Long identificador;

    public Reg200() {
    }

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

    public List<Reg205> getAlteracoesProduto() {
        return alteracoesProduto;
    }

    public void setAlteracoesProduto(List<Reg205> alteracoesProduto) {
        // Replaces the list reference, so lists obtained earlier from the getter no longer belong
        // to this object.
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
