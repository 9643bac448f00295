/*
 * Holds one product entry for the file: text codes and a description, a Long previous code, a
 * Double ICMS rate, and three child lists for changes, unit conversions and component
 * consumptions. Only the lists get values in the constructor, and every other field stays null
 * until set. The change list holds Reg205 from the versao020 model2 package, while Reg210 and
 * Reg220 come from this package.
 */
package selverio.service.impl.spedfiscal.versao014.model2;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedfiscal.versao020.model2.Reg205;

public class Reg200 {

    private String idCodAuxProduto;
    private String descricao;
    private String codBarras;
    /**
     * Stored as a Long rather than as text like the other codes, and null when not set.
     */
    private Long codAnterior;
    private String unidadeMedida;
    private String tipoItem;
    private String codNcm;
    private String codEx;
    private String codGenero;
    private String codServico;
    /**
     * Boxed Double, so an unset rate is null rather than 0, unlike the quantities in Reg210.
     */
    private Double aliquotaIcms;
    private List<Reg205> alteracoesProduto;
    private List<Reg220> fatoresConversaoUnid;
    private List<Reg210> consumosEspecificosPadronizados;
    private String codCest;
    private Long identificador;

    /**
     * Starting the three lists empty lets callers append children through the getters right after
     * construction without a null check.
     */
    public Reg200() {
        this.alteracoesProduto = new ArrayList<Reg205>();
        this.fatoresConversaoUnid = new ArrayList<Reg220>();
        this.consumosEspecificosPadronizados = new ArrayList<Reg210>();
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

    /**
     * Returns the stored list itself, so adding to it changes this record directly. The other two
     * list getters behave the same way.
     */
    public List<Reg205> getAlteracoesProduto() {
        return alteracoesProduto;
    }

    /**
     * Replaces the list reference outright. Passing null undoes the empty default set in the
     * constructor, and a later add through the getter would then throw.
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
