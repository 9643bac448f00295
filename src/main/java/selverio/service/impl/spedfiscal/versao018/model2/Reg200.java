package selverio.service.impl.spedfiscal.versao018.model2;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedfiscal.versao020.model2.Reg205;

/**
 * A product or service entry. Its child lists start empty rather than null, so callers can add to
 * them straight away.
 */
public class Reg200 {

    //Código do produto ou serviço
    private String idCodAuxProduto;
    // Descrição do produto ou serviço
    private String descricao;
    // Código de barras do produto ou serviço
    private String codBarras;
    // Código anterior do produto ou serviço.  Código de antes da alteração
    private Long codAnterior;
    // Código da unidade de medida
    private String unidadeMedida;
    // Código do tipo de produto
    private String tipoItem;
    // Código de Nomenclatura Comum do Mercosul
    private String codNcm;
    // Código EX da TIPI
    private String codEx;
    // Código do gênero do produto ou serviço
    private String codGenero;
    // Código do serviço
    private String codServico;
    // Alíquota de ICMS
    private Double aliquotaIcms;
    // Alterações de produto
    private List<Reg205> alteracoesProduto = new ArrayList<Reg205>();
    // Fatores de conversão de unidades
    private List<Reg220> fatoresConversaoUnid = new ArrayList<Reg220>();
    // Consumos específicos padronizados do produto ou serviço
    private List<Reg210> consumosEspecificosPadronizados = new ArrayList<Reg210>();
    // Itens correlatos
    private List<Reg221> itensCorrelatos = new ArrayList<Reg221>();
    // Especificador da Substituição Tributária
    private String codCest;
    /**
     * The internal sequence number of this entry; Reg221.identificadorPrincipal points back to it.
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

    public List<Reg205> getAlteracoesProduto() {
        return alteracoesProduto;
    }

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
