/*
 * Holds one set of mobile options as a plain bean that is carried through both XML and JSON:
 * XStream reads and writes the annotated fields directly, while Jackson binds the same names
 * through the annotated fields and the public getters and setters. Every value is a boxed type, so
 * anything the incoming document leaves out stays null instead of becoming zero. No method
 * validates, converts or derives a value; each setter stores its argument as given and each getter
 * returns the stored reference, so any rule on ranges or allowed codes lives in the code that
 * fills or reads the object.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The class alias sets the element name XStream uses for the whole object, but only when the
 * XStream instance processes this class's annotations; without that, XStream falls back to the
 * fully qualified class name.
 */
@XStreamAlias("opcoesMobile")
public class OpcoesMobileLocal {

    /**
     * Each annotated field repeats its own name in both aliases, so the XML element and the JSON
     * property match the Java field; renaming a field without also changing its two annotations
     * keeps the old wire name, so existing payloads still bind but the Java name and the wire name
     * no longer agree.
     */
    @XStreamAlias("identificador")
    @JsonProperty("identificador")
    private Long identificador;

    /**
     * Ids are Long objects, so a payload that omits one leaves null here rather than 0, and code
     * that compares ids with == on the boxed values compares references, not numbers.
     */
    @XStreamAlias("idEmpresa")
    @JsonProperty("idEmpresa")
    private Long idEmpresa;

    /**
     * The only Double in the class; a JSON integer such as 30 binds as 30.0, and when the object
     * is written back out the value appears with a decimal part.
     */
    @XStreamAlias("tempoSincronizacao")
    @JsonProperty("tempoSincronizacao")
    private Double tempoSincronizacao;

    /**
     * Text is kept exactly as received; String is immutable, so sharing this reference with
     * callers cannot let either side change the other's copy.
     */
    @XStreamAlias("mensagem")
    @JsonProperty("mensagem")
    private String mensagem;

    /**
     * Like every Short option here, it can hold only -32768 to 32767 and is boxed, so unboxing a
     * missing value fails: on an object bound from an empty payload, short t =
     * getTipoTabelaPreco() throws NullPointerException.
     */
    @XStreamAlias("tipoTabelaPreco")
    @JsonProperty("tipoTabelaPreco")
    private Short tipoTabelaPreco;

    @XStreamAlias("permitirApenasClientesRep")
    @JsonProperty("permitirApenasClientesRep")
    private Short permitirApenasClientesRep;

    @XStreamAlias("naoValidarPrecos")
    @JsonProperty("naoValidarPrecos")
    private Short naoValidarPrecos;

    @XStreamAlias("permitirDesconto")
    @JsonProperty("permitirDesconto")
    private Short permitirDesconto;

    @XStreamAlias("usarTipoFreteCliente")
    @JsonProperty("usarTipoFreteCliente")
    private Short usarTipoFreteCliente;

    @XStreamAlias("usarCondPagCliente")
    @JsonProperty("usarCondPagCliente")
    private Short usarCondPagCliente;

    @XStreamAlias("trabBonusRep")
    @JsonProperty("trabBonusRep")
    private Short trabBonusRep;

    /**
     * A Long among Short options, so code that copies it into a Short or int must narrow it
     * explicitly and decide what to do with null.
     */
    @XStreamAlias("idNatOperacaoPref")
    @JsonProperty("idNatOperacaoPref")
    private Long idNatOperacaoPref;

    @XStreamAlias("trabComissaoRep")
    @JsonProperty("trabComissaoRep")
    private Short trabComissaoRep;

    @XStreamAlias("usarCodigoAuxiliar")
    @JsonProperty("usarCodigoAuxiliar")
    private Short usarCodigoAuxiliar;

    @XStreamAlias("usarIdProduto")
    @JsonProperty("usarIdProduto")
    private Short usarIdProduto;
    
    @XStreamAlias("pesquisarIniciaisTexto")
    @JsonProperty("pesquisarIniciaisTexto")
    private Short pesquisarIniciaisTexto; 
    
    @XStreamAlias("forcarLeituraMsg")
    @JsonProperty("forcarLeituraMsg")
    private Short forcarLeituraMsg;

    /**
     * The class never reads this count itself; no getter here rounds or formats anything with it,
     * so code that applies it must handle null and any value it does not expect.
     */
    @XStreamAlias("numeroCasasDecQtde")
    @JsonProperty("numeroCasasDecQtde")
    private Short numeroCasasDecQtde;

    @XStreamAlias("numeroCasasDecVlr")
    @JsonProperty("numeroCasasDecVlr")
    private Short numeroCasasDecVlr;

    @XStreamAlias("exibirEstoque")
    @JsonProperty("exibirEstoque")
    private Short exibirEstoque;

    @XStreamAlias("bloquearSemEstoque")
    @JsonProperty("bloquearSemEstoque")
    private Short bloquearSemEstoque;

    @XStreamAlias("atualizarPrecosClonarPed")
    @JsonProperty("atualizarPrecosClonarPed")
    private Short atualizarPrecosClonarPed;

    @XStreamAlias("tipoConsultaEstoque")
    @JsonProperty("tipoConsultaEstoque")
    private Short tipoConsultaEstoque;

    @XStreamAlias("idCentroEstoque")
    @JsonProperty("idCentroEstoque")
    private Long idCentroEstoque;

    @XStreamAlias("tpAnaliseLimiteCredito")
    @JsonProperty("tpAnaliseLimiteCredito")
    private Short tpAnaliseLimiteCredito;

    @XStreamAlias("tpAnaliseBloquearCliAtraso")
    @JsonProperty("tpAnaliseBloquearCliAtraso")
    private Short tpAnaliseBloquearCliAtraso;

    @XStreamAlias("permitirVendaClientesInativos")
    @JsonProperty("permitirVendaClientesInativos")
    private Short permitirVendaClientesInativos;

    @XStreamAlias("idTipoCheckinUnidVendaPed")
    @JsonProperty("idTipoCheckinUnidVendaPed")
    private Long idTipoCheckinUnidVendaPed;

    @XStreamAlias("naoPermitirProdutosIguais")
    @JsonProperty("naoPermitirProdutosIguais")
    private Short naoPermitirProdutosIguais;

    @XStreamAlias("exibirVlrMaximoMinimoItPed")
    @JsonProperty("exibirVlrMaximoMinimoItPed")
    private Short exibirVlrMaximoMinimoItPed;

    /**
     * Stored independently of numeroCasasDecQtde and numeroCasasDecVlr; setting one of the three
     * never changes the others.
     */
    @XStreamAlias("numeroCasasDecVlrRef")
    @JsonProperty("numeroCasasDecVlrRef")
    private Short numeroCasasDecVlrRef;

    @XStreamAlias("exibirVerbaRepresentante")
    @JsonProperty("exibirVerbaRepresentante")
    private Short exibirVerbaRepresentante;

    @XStreamAlias("permitirCadastroCliente")
    @JsonProperty("permitirCadastroCliente")
    private Short permitirCadastroCliente;

    @XStreamAlias("bloquearCasoVerbaNegativa")
    @JsonProperty("bloquearCasoVerbaNegativa")
    private Short bloquearCasoVerbaNegativa;

    @XStreamAlias("liberarEnvioPdfPedido")
    @JsonProperty("liberarEnvioPdfPedido")
    private Short liberarEnvioPdfPedido;

    /**
     * The three Long ids from here through idModeloEmailPedido are separate fields; nothing in the
     * class checks that they are set together or that any of them is non-null.
     */
    @XStreamAlias("idBIImpressaoPedido")
    @JsonProperty("idBIImpressaoPedido")
    private Long idBIImpressaoPedido;

    @XStreamAlias("idServidorEmailPedido")
    @JsonProperty("idServidorEmailPedido")
    private Long idServidorEmailPedido;

    @XStreamAlias("idModeloEmailPedido")
    @JsonProperty("idModeloEmailPedido")
    private Long idModeloEmailPedido;

    @XStreamAlias("arredondarVlrItem")
    @JsonProperty("arredondarVlrItem")
    private Short arredondarVlrItem;

    @XStreamAlias("recalcularItensPedSalvar")
    @JsonProperty("recalcularItensPedSalvar")
    private Short recalcularItensPedSalvar;

    /**
     * Last field with explicit aliases; a field added later needs its own pair of annotations only
     * if its wire name must differ from its Java name.
     */
    @XStreamAlias("idMeioPagamentoPadrao")
    @JsonProperty("idMeioPagamentoPadrao")
    private Long idMeioPagamentoPadrao;

    /**
     * These four fields carry no annotations, so XStream uses the field names as element names and
     * Jackson takes the property names from the getters and setters, giving resFotoWidth,
     * resFotoHeight, tipoValidacaoCheckin and alterarResPadraoFoto; they match the annotated
     * fields' naming only because those names coincide.
     */
    private Integer resFotoWidth;
    /**
     * Integer rather than Short, so this field and resFotoWidth accept values up to 2147483647;
     * each may be null on its own.
     */
    private Integer resFotoHeight;
    /**
     * Unlike the other Short options it has no alias, so a renaming refactor changes its wire name
     * at once.
     */
    private Short tipoValidacaoCheckin;
    private Short alterarResPadraoFoto;
    
    /**
     * No constructor is declared, so the implicit public no-arg constructor lets Jackson create an
     * empty instance and then fill it property by property.
     */
    public Long getIdentificador() {
        return identificador;
    }

    /**
     * Setters accept any value, including null, and overwrite the previous one without checks, so
     * calling the same setter twice keeps only the last value.
     */
    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public Long getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(Long idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public Double getTempoSincronizacao() {
        return tempoSincronizacao;
    }

    public void setTempoSincronizacao(Double tempoSincronizacao) {
        this.tempoSincronizacao = tempoSincronizacao;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public Short getTipoTabelaPreco() {
        return tipoTabelaPreco;
    }

    public void setTipoTabelaPreco(Short tipoTabelaPreco) {
        this.tipoTabelaPreco = tipoTabelaPreco;
    }

    public Short getPermitirApenasClientesRep() {
        return permitirApenasClientesRep;
    }

    public void setPermitirApenasClientesRep(Short permitirApenasClientesRep) {
        this.permitirApenasClientesRep = permitirApenasClientesRep;
    }

    public Short getNaoValidarPrecos() {
        return naoValidarPrecos;
    }

    public void setNaoValidarPrecos(Short naoValidarPrecos) {
        this.naoValidarPrecos = naoValidarPrecos;
    }

    public Short getPermitirDesconto() {
        return permitirDesconto;
    }

    public void setPermitirDesconto(Short permitirDesconto) {
        this.permitirDesconto = permitirDesconto;
    }

    /**
     * The pair for usarCondPagCliente sits before the pair for usarTipoFreteCliente, the reverse
     * of the field order; each accessor still reads and writes only its own field.
     */
    public Short getUsarCondPagCliente() {
        return usarCondPagCliente;
    }

    public void setUsarCondPagCliente(Short usarCondPagCliente) {
        this.usarCondPagCliente = usarCondPagCliente;
    }

    public Short getUsarTipoFreteCliente() {
        return usarTipoFreteCliente;
    }

    public void setUsarTipoFreteCliente(Short usarTipoFreteCliente) {
        this.usarTipoFreteCliente = usarTipoFreteCliente;
    }

    public Short getTrabBonusRep() {
        return trabBonusRep;
    }

    public void setTrabBonusRep(Short trabBonusRep) {
        this.trabBonusRep = trabBonusRep;
    }

    public Long getIdNatOperacaoPref() {
        return idNatOperacaoPref;
    }

    public void setIdNatOperacaoPref(Long idNatOperacaoPref) {
        this.idNatOperacaoPref = idNatOperacaoPref;
    }

    public Short getTrabComissaoRep() {
        return trabComissaoRep;
    }

    public void setTrabComissaoRep(Short trabComissaoRep) {
        this.trabComissaoRep = trabComissaoRep;
    }

    public Short getUsarCodigoAuxiliar() {
        return usarCodigoAuxiliar;
    }

    public void setUsarCodigoAuxiliar(Short usarCodigoAuxiliar) {
        this.usarCodigoAuxiliar = usarCodigoAuxiliar;
    }

    public Short getUsarIdProduto() {
        return usarIdProduto;
    }

    public void setUsarIdProduto(Short usarIdProduto) {
        this.usarIdProduto = usarIdProduto;
    }

    public Short getPesquisarIniciaisTexto() {
        return pesquisarIniciaisTexto;
    }

    public void setPesquisarIniciaisTexto(Short pesquisarIniciaisTexto) {
        this.pesquisarIniciaisTexto = pesquisarIniciaisTexto;
    }

    public Short getForcarLeituraMsg() {
        return forcarLeituraMsg;
    }

    public void setForcarLeituraMsg(Short forcarLeituraMsg) {
        this.forcarLeituraMsg = forcarLeituraMsg;
    }

    public Short getNumeroCasasDecQtde() {
        return numeroCasasDecQtde;
    }

    public void setNumeroCasasDecQtde(Short numeroCasasDecQtde) {
        this.numeroCasasDecQtde = numeroCasasDecQtde;
    }

    public Short getNumeroCasasDecVlr() {
        return numeroCasasDecVlr;
    }

    public void setNumeroCasasDecVlr(Short numeroCasasDecVlr) {
        this.numeroCasasDecVlr = numeroCasasDecVlr;
    }

    public Short getExibirEstoque() {
        return exibirEstoque;
    }

    public void setExibirEstoque(Short exibirEstoque) {
        this.exibirEstoque = exibirEstoque;
    }

    public Short getBloquearSemEstoque() {
        return bloquearSemEstoque;
    }

    public void setBloquearSemEstoque(Short bloquearSemEstoque) {
        this.bloquearSemEstoque = bloquearSemEstoque;
    }

    public Short getAtualizarPrecosClonarPed() {
        return atualizarPrecosClonarPed;
    }

    public void setAtualizarPrecosClonarPed(Short atualizarPrecosClonarPed) {
        this.atualizarPrecosClonarPed = atualizarPrecosClonarPed;
    }

    public Short getTipoConsultaEstoque() {
        return tipoConsultaEstoque;
    }

    public void setTipoConsultaEstoque(Short tipoConsultaEstoque) {
        this.tipoConsultaEstoque = tipoConsultaEstoque;
    }

    public Long getIdCentroEstoque() {
        return idCentroEstoque;
    }

    public void setIdCentroEstoque(Long idCentroEstoque) {
        this.idCentroEstoque = idCentroEstoque;
    }

    public Short getTpAnaliseLimiteCredito() {
        return tpAnaliseLimiteCredito;
    }

    public void setTpAnaliseLimiteCredito(Short tpAnaliseLimiteCredito) {
        this.tpAnaliseLimiteCredito = tpAnaliseLimiteCredito;
    }

    public Short getTpAnaliseBloquearCliAtraso() {
        return tpAnaliseBloquearCliAtraso;
    }

    public void setTpAnaliseBloquearCliAtraso(Short tpAnaliseBloquearCliAtraso) {
        this.tpAnaliseBloquearCliAtraso = tpAnaliseBloquearCliAtraso;
    }

    public Short getPermitirVendaClientesInativos() {
        return permitirVendaClientesInativos;
    }

    public void setPermitirVendaClientesInativos(Short permitirVendaClientesInativos) {
        this.permitirVendaClientesInativos = permitirVendaClientesInativos;
    }

    public Long getIdTipoCheckinUnidVendaPed() {
        return idTipoCheckinUnidVendaPed;
    }

    public void setIdTipoCheckinUnidVendaPed(Long idTipoCheckinUnidVendaPed) {
        this.idTipoCheckinUnidVendaPed = idTipoCheckinUnidVendaPed;
    }

    public Short getNaoPermitirProdutosIguais() {
        return naoPermitirProdutosIguais;
    }

    public void setNaoPermitirProdutosIguais(Short naoPermitirProdutosIguais) {
        this.naoPermitirProdutosIguais = naoPermitirProdutosIguais;
    }

    public Short getExibirVlrMaximoMinimoItPed() {
        return exibirVlrMaximoMinimoItPed;
    }

    public void setExibirVlrMaximoMinimoItPed(Short exibirVlrMaximoMinimoItPed) {
        this.exibirVlrMaximoMinimoItPed = exibirVlrMaximoMinimoItPed;
    }

    public Short getNumeroCasasDecVlrRef() {
        return numeroCasasDecVlrRef;
    }

    public void setNumeroCasasDecVlrRef(Short numeroCasasDecVlrRef) {
        this.numeroCasasDecVlrRef = numeroCasasDecVlrRef;
    }

    public Short getExibirVerbaRepresentante() {
        return exibirVerbaRepresentante;
    }

    public void setExibirVerbaRepresentante(Short exibirVerbaRepresentante) {
        this.exibirVerbaRepresentante = exibirVerbaRepresentante;
    }

    public Short getPermitirCadastroCliente() {
        return permitirCadastroCliente;
    }

    public void setPermitirCadastroCliente(Short permitirCadastroCliente) {
        this.permitirCadastroCliente = permitirCadastroCliente;
    }

    public Short getBloquearCasoVerbaNegativa() {
        return bloquearCasoVerbaNegativa;
    }

    public void setBloquearCasoVerbaNegativa(Short bloquearCasoVerbaNegativa) {
        this.bloquearCasoVerbaNegativa = bloquearCasoVerbaNegativa;
    }

    public Short getLiberarEnvioPdfPedido() {
        return liberarEnvioPdfPedido;
    }

    public void setLiberarEnvioPdfPedido(Short liberarEnvioPdfPedido) {
        this.liberarEnvioPdfPedido = liberarEnvioPdfPedido;
    }

    public Long getIdBIImpressaoPedido() {
        return idBIImpressaoPedido;
    }

    public void setIdBIImpressaoPedido(Long idBIImpressaoPedido) {
        this.idBIImpressaoPedido = idBIImpressaoPedido;
    }

    public Long getIdServidorEmailPedido() {
        return idServidorEmailPedido;
    }

    public void setIdServidorEmailPedido(Long idServidorEmailPedido) {
        this.idServidorEmailPedido = idServidorEmailPedido;
    }

    public Long getIdModeloEmailPedido() {
        return idModeloEmailPedido;
    }

    public void setIdModeloEmailPedido(Long idModeloEmailPedido) {
        this.idModeloEmailPedido = idModeloEmailPedido;
    }

    public Short getArredondarVlrItem() {
        return arredondarVlrItem;
    }

    public void setArredondarVlrItem(Short arredondarVlrItem) {
        this.arredondarVlrItem = arredondarVlrItem;
    }

    public Short getRecalcularItensPedSalvar() {
        return recalcularItensPedSalvar;
    }

    public void setRecalcularItensPedSalvar(Short recalcularItensPedSalvar) {
        this.recalcularItensPedSalvar = recalcularItensPedSalvar;
    }

    public Long getIdMeioPagamentoPadrao() {
        return idMeioPagamentoPadrao;
    }

    public void setIdMeioPagamentoPadrao(Long idMeioPagamentoPadrao) {
        this.idMeioPagamentoPadrao = idMeioPagamentoPadrao;
    }

    /**
     * Returned exactly as stored; a caller computing an area such as width 640 by height 480 =
     * 307200 must first check both values for null, since unboxing either one when absent throws.
     */
    public Integer getResFotoWidth() {
        return resFotoWidth;
    }

    public void setResFotoWidth(Integer resFotoWidth) {
        this.resFotoWidth = resFotoWidth;
    }

    public Integer getResFotoHeight() {
        return resFotoHeight;
    }

    public void setResFotoHeight(Integer resFotoHeight) {
        this.resFotoHeight = resFotoHeight;
    }

    public Short getTipoValidacaoCheckin() {
        return tipoValidacaoCheckin;
    }

    public void setTipoValidacaoCheckin(Short tipoValidacaoCheckin) {
        this.tipoValidacaoCheckin = tipoValidacaoCheckin;
    }

    public Short getAlterarResPadraoFoto() {
        return alterarResPadraoFoto;
    }

    /**
     * The class ends without equals, hashCode or toString, so two instances holding the same
     * options are equal only when they are the same object, and adding both to a HashSet keeps two
     * entries.
     */
    public void setAlterarResPadraoFoto(Short alterarResPadraoFoto) {
        this.alterarResPadraoFoto = alterarResPadraoFoto;
    }


}
