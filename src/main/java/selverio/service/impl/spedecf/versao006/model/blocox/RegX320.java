/*
 * Holds the same operation data as RegX300: order number, type and description, total value, ncm,
 * quantity and unit, and arbitration indicator. It also has method type, parameter, practiced,
 * adjustment and interest values, minimum and maximum rates, cnc and currency. It owns a list of
 * RegX330 children from the versao010 package. It keeps values only and derives nothing. The two
 * classes share no supertype, so code that fills both must set each field on each type separately.
 */
package selverio.service.impl.spedecf.versao006.model.blocox;

import java.util.List;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX330;

public class RegX320 {

    /**
     * A String, so "007" and "7" are different values and nothing here normalises them.
     */
    private String nrOrdem;
    private String tipoExportacao;
    private String descricaoExportacao;
    /**
     * Null until set. Callers that read it into a primitive double must guard against null.
     */
    private Double valorTotalOperacao;
    private String ncm;
    /**
     * Not linked to codigoUnidadeMedida by any check. A quantity of 12.5 is stored whatever unit
     * code is present.
     */
    private Double quantidade;
    private String codigoUnidadeMedida;
    private String indicadorOperacaoArbitramento;
    private String tipoMetodo;
    private Double valorParametro;
    private Double valorPraticado;
    /**
     * Independent of valorParametro and valorPraticado. The setter stores whatever it receives,
     * including null or a negative number.
     */
    private Double valorAjuste;
    private Double valorJuros;
    private Double taxaJurosMinima;
    /**
     * Never compared with taxaJurosMinima, so any pair of rates is kept as given.
     */
    private Double taxaJurosMaxima;
    private String cnc;
    private String moeda;
    /**
     * Starts null. getRegistrosX330 returns null until setRegistrosX330 supplies a list, after
     * which the same list object is shared with every caller.
     */
    private List<RegX330> registrosX330;

    public String getNrOrdem() {
        return nrOrdem;
    }

    public void setNrOrdem(String nrOrdem) {
        this.nrOrdem = nrOrdem;
    }

    public String getTipoExportacao() {
        return tipoExportacao;
    }

    public void setTipoExportacao(String tipoExportacao) {
        this.tipoExportacao = tipoExportacao;
    }

    public String getDescricaoExportacao() {
        return descricaoExportacao;
    }

    public void setDescricaoExportacao(String descricaoExportacao) {
        this.descricaoExportacao = descricaoExportacao;
    }

    public Double getValorTotalOperacao() {
        return valorTotalOperacao;
    }

    public void setValorTotalOperacao(Double valorTotalOperacao) {
        this.valorTotalOperacao = valorTotalOperacao;
    }

    public String getNcm() {
        return ncm;
    }

    public void setNcm(String ncm) {
        this.ncm = ncm;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public String getCodigoUnidadeMedida() {
        return codigoUnidadeMedida;
    }

    public void setCodigoUnidadeMedida(String codigoUnidadeMedida) {
        this.codigoUnidadeMedida = codigoUnidadeMedida;
    }

    public String getIndicadorOperacaoArbitramento() {
        return indicadorOperacaoArbitramento;
    }

    public void setIndicadorOperacaoArbitramento(String indicadorOperacaoArbitramento) {
        this.indicadorOperacaoArbitramento = indicadorOperacaoArbitramento;
    }

    public String getTipoMetodo() {
        return tipoMetodo;
    }

    public void setTipoMetodo(String tipoMetodo) {
        this.tipoMetodo = tipoMetodo;
    }

    public Double getValorParametro() {
        return valorParametro;
    }

    public void setValorParametro(Double valorParametro) {
        this.valorParametro = valorParametro;
    }

    public Double getValorPraticado() {
        return valorPraticado;
    }

    public void setValorPraticado(Double valorPraticado) {
        this.valorPraticado = valorPraticado;
    }

    public Double getValorAjuste() {
        return valorAjuste;
    }

    public void setValorAjuste(Double valorAjuste) {
        this.valorAjuste = valorAjuste;
    }

    public Double getValorJuros() {
        return valorJuros;
    }

    public void setValorJuros(Double valorJuros) {
        this.valorJuros = valorJuros;
    }

    public Double getTaxaJurosMinima() {
        return taxaJurosMinima;
    }

    public void setTaxaJurosMinima(Double taxaJurosMinima) {
        this.taxaJurosMinima = taxaJurosMinima;
    }

    public Double getTaxaJurosMaxima() {
        return taxaJurosMaxima;
    }

    public void setTaxaJurosMaxima(Double taxaJurosMaxima) {
        this.taxaJurosMaxima = taxaJurosMaxima;
    }

    public String getCnc() {
        return cnc;
    }

    public void setCnc(String cnc) {
        this.cnc = cnc;
    }

    public String getMoeda() {
        return moeda;
    }

    public void setMoeda(String moeda) {
        this.moeda = moeda;
    }

    public List<RegX330> getRegistrosX330() {
        return registrosX330;
    }

    public void setRegistrosX330(List<RegX330> registrosX330) {
        this.registrosX330 = registrosX330;
    }
}
