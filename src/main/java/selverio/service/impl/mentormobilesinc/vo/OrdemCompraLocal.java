/*
 * Carries one purchase order record as a JSON-bound bean whose twenty-one fields each have a
 * @JsonProperty matching the field name, with public getters and setters that store and return
 * values unchanged. Dates are held as Long numbers and amounts as Double, and the class neither
 * converts dates nor recomputes any total from its parts, so agreement between valorTotal,
 * valorLiquido, valorDesconto, valorFrete, valorSeguro and valorDespAcess is left to whoever fills
 * the object.
 */
package selverio.service.impl.mentormobilesinc.vo;

import org.codehaus.jackson.annotate.JsonProperty;

public class OrdemCompraLocal {

    @JsonProperty("identificador")
    private Long identificador;

    /**
     * Dates are bound as plain JSON numbers straight into Long with no Date type in between, so
     * the unit and reference point are whatever the sender used, and a missing date stays null.
     */
    @JsonProperty("dataCadastro")
    private Long dataCadastro;

    @JsonProperty("dataEmissao")
    private Long dataEmissao;

    @JsonProperty("dataPrevChegada")
    private Long dataPrevChegada;

    @JsonProperty("dataPrevFaturamento")
    private Long dataPrevFaturamento;

    @JsonProperty("observacao")
    private String observacao;

    /**
     * Held as a binary Double, so adding two amounts such as 0.1 and 0.2 yields
     * 0.30000000000000004 rather than 0.3; compare totals with a tolerance or after rounding.
     */
    @JsonProperty("valorLiquido")
    private Double valorLiquido;

    @JsonProperty("valorTotal")
    private Double valorTotal;

    @JsonProperty("valorFrete")
    private Double valorFrete;

    @JsonProperty("valorSeguro")
    private Double valorSeguro;

    @JsonProperty("valorDespAcess")
    private Double valorDespAcess;

    @JsonProperty("valorDesconto")
    private Double valorDesconto;

    @JsonProperty("idTipoFrete")
    private Long idTipoFrete;

    @JsonProperty("idCondicoesPagamento")
    private Long idCondicoesPagamento;

    @JsonProperty("idUnidadeFatFornecedor")
    private Long idUnidadeFatFornecedor;

    /**
     * Stored as a boxed Short, not a Boolean; a missing value stays null, so unboxing it without a
     * check throws NullPointerException.
     */
    @JsonProperty("fechada")
    private Short fechada;

    @JsonProperty("idLiberacao")
    private Long idLiberacao;

    @JsonProperty("usuarioLiberacao")
    private String usuarioLiberacao;

    @JsonProperty("dataLiberacao")
    private Long dataLiberacao;

    /**
     * Kept as one String; nothing here splits or parses it into separate entries.
     */
    @JsonProperty("parcelas")
    private String parcelas;

    @JsonProperty("idEmpresa")
    private Long idEmpresa;


    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public Long getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Long dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public Long getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Long dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public Long getDataPrevChegada() {
        return dataPrevChegada;
    }

    public void setDataPrevChegada(Long dataPrevChegada) {
        this.dataPrevChegada = dataPrevChegada;
    }

    public Long getDataPrevFaturamento() {
        return dataPrevFaturamento;
    }

    public void setDataPrevFaturamento(Long dataPrevFaturamento) {
        this.dataPrevFaturamento = dataPrevFaturamento;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public Double getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(Double valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public Double getValorFrete() {
        return valorFrete;
    }

    public void setValorFrete(Double valorFrete) {
        this.valorFrete = valorFrete;
    }

    public Double getValorSeguro() {
        return valorSeguro;
    }

    public void setValorSeguro(Double valorSeguro) {
        this.valorSeguro = valorSeguro;
    }

    public Double getValorDespAcess() {
        return valorDespAcess;
    }

    public void setValorDespAcess(Double valorDespAcess) {
        this.valorDespAcess = valorDespAcess;
    }

    public Long getIdTipoFrete() {
        return idTipoFrete;
    }

    public void setIdTipoFrete(Long idTipoFrete) {
        this.idTipoFrete = idTipoFrete;
    }

    public Long getIdCondicoesPagamento() {
        return idCondicoesPagamento;
    }

    public void setIdCondicoesPagamento(Long idCondicoesPagamento) {
        this.idCondicoesPagamento = idCondicoesPagamento;
    }

    public Long getIdUnidadeFatFornecedor() {
        return idUnidadeFatFornecedor;
    }

    /**
     * The parameter name differs from the field, but the value is stored into
     * idUnidadeFatFornecedor, and Jackson matches the property by the setter's name and the field
     * annotation, never by the parameter name.
     */
    public void setIdUnidadeFatFornecedor(Long idFornecedor) {
        this.idUnidadeFatFornecedor = idFornecedor;
    }

    public Short getFechada() {
        return fechada;
    }

    public void setFechada(Short fechada) {
        this.fechada = fechada;
    }

    public Long getIdLiberacao() {
        return idLiberacao;
    }

    public void setIdLiberacao(Long idLiberacao) {
        this.idLiberacao = idLiberacao;
    }

    public String getUsuarioLiberacao() {
        return usuarioLiberacao;
    }

    public void setUsuarioLiberacao(String usuarioLiberacao) {
        this.usuarioLiberacao = usuarioLiberacao;
    }

    public Long getDataLiberacao() {
        return dataLiberacao;
    }

    public void setDataLiberacao(Long dataLiberacao) {
        this.dataLiberacao = dataLiberacao;
    }

    public String getParcelas() {
        return parcelas;
    }

    public void setParcelas(String parcelas) {
        this.parcelas = parcelas;
    }

    /**
     * These accessors for valorDesconto and idEmpresa come after parcelas rather than next to
     * their fields; their position does not change what they read or write.
     */
    public Double getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public Long getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(Long idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

}
