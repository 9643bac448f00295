/*
 * Holds the monetary totals of one record as twelve Double amounts, plus two child lists of
 * Reg1921 and Reg1926 entries. The class does no arithmetic: every total is stored and returned as
 * given, so the code that fills it must keep any relation between the amounts. The constructor
 * sets each amount to zero and each list to an empty ArrayList, so a fresh instance can be read or
 * appended to without null checks.
 */
package selverio.service.impl.spedfiscal.versao012.model2.bloco1;

import java.util.ArrayList;
import java.util.List;

public class Reg1920 {

    /**
     * Amounts are boxed Doubles; the constructor starts them at 0.0, but a setter may still store
     * null, so a caller that unboxes them for arithmetic must expect that case.
     */
    private Double valorDebitosSaida;
    private Double valorAjustesDebitos;
    private Double valorAjustesEstornosCreditos;
    private Double valorCreditosEntrada;
    private Double valorAjustesCreditos;
    private Double valorAjustesEstornosDebitos;
    private Double valorSaldoCredorPeriodoAnterior;
    private Double valorSaldoDevedor;
    private Double valorDeducoes;
    private Double valorIcmsRecolher;
    private Double valorSaldoCredorTransportar;
    private Double valorRecolherExtraApuracao;

    /**
     * Child records are kept in insertion order; the getters hand out the live lists, so adding to
     * a returned list changes this record directly.
     */
    private List<Reg1921> registros1921;
    private List<Reg1926> registros1926;

    /**
     * Zeroing every amount here lets a record with no movement report 0.0 rather than null, and
     * lets callers accumulate with value = value + x from the start.
     */
    public Reg1920() {
        valorDebitosSaida = 0.0;
        valorAjustesDebitos = 0.0;
        valorAjustesEstornosCreditos = 0.0;
        valorCreditosEntrada = 0.0;
        valorAjustesCreditos = 0.0;
        valorAjustesEstornosDebitos = 0.0;
        valorSaldoCredorPeriodoAnterior = 0.0;
        valorSaldoDevedor = 0.0;
        valorDeducoes = 0.0;
        valorIcmsRecolher = 0.0;
        valorSaldoCredorTransportar = 0.0;
        valorRecolherExtraApuracao = 0.0;
        registros1921 = new ArrayList<Reg1921>();
        registros1926 = new ArrayList<Reg1926>();
    }

    public Double getValorDebitosSaida() {
        return valorDebitosSaida;
    }

    public void setValorDebitosSaida(Double valorDebitosSaida) {
        this.valorDebitosSaida = valorDebitosSaida;
    }

    public Double getValorAjustesDebitos() {
        return valorAjustesDebitos;
    }

    public void setValorAjustesDebitos(Double valorAjustesDebitos) {
        this.valorAjustesDebitos = valorAjustesDebitos;
    }

    public Double getValorAjustesEstornosCreditos() {
        return valorAjustesEstornosCreditos;
    }

    public void setValorAjustesEstornosCreditos(Double valorAjustesEstornosCreditos) {
        this.valorAjustesEstornosCreditos = valorAjustesEstornosCreditos;
    }

    public Double getValorCreditosEntrada() {
        return valorCreditosEntrada;
    }

    public void setValorCreditosEntrada(Double valorCreditosEntrada) {
        this.valorCreditosEntrada = valorCreditosEntrada;
    }

    public Double getValorAjustesCreditos() {
        return valorAjustesCreditos;
    }

    public void setValorAjustesCreditos(Double valorAjustesCreditos) {
        this.valorAjustesCreditos = valorAjustesCreditos;
    }

    public Double getValorAjustesEstornosDebitos() {
        return valorAjustesEstornosDebitos;
    }

    public void setValorAjustesEstornosDebitos(Double valorAjustesEstornosDebitos) {
        this.valorAjustesEstornosDebitos = valorAjustesEstornosDebitos;
    }

    public Double getValorSaldoCredorPeriodoAnterior() {
        return valorSaldoCredorPeriodoAnterior;
    }

    public void setValorSaldoCredorPeriodoAnterior(Double valorSaldoCredorPeriodoAnterior) {
        this.valorSaldoCredorPeriodoAnterior = valorSaldoCredorPeriodoAnterior;
    }

    public Double getValorSaldoDevedor() {
        return valorSaldoDevedor;
    }

    public void setValorSaldoDevedor(Double valorSaldoDevedor) {
        this.valorSaldoDevedor = valorSaldoDevedor;
    }

    public Double getValorDeducoes() {
        return valorDeducoes;
    }

    public void setValorDeducoes(Double valorDeducoes) {
        this.valorDeducoes = valorDeducoes;
    }

    public Double getValorIcmsRecolher() {
        return valorIcmsRecolher;
    }

    public void setValorIcmsRecolher(Double valorIcmsRecolher) {
        this.valorIcmsRecolher = valorIcmsRecolher;
    }

    public Double getValorSaldoCredorTransportar() {
        return valorSaldoCredorTransportar;
    }

    public void setValorSaldoCredorTransportar(Double valorSaldoCredorTransportar) {
        this.valorSaldoCredorTransportar = valorSaldoCredorTransportar;
    }

    public Double getValorRecolherExtraApuracao() {
        return valorRecolherExtraApuracao;
    }

    public void setValorRecolherExtraApuracao(Double valorRecolherExtraApuracao) {
        this.valorRecolherExtraApuracao = valorRecolherExtraApuracao;
    }

    public List<Reg1921> getRegistros1921() {
        return registros1921;
    }

    /**
     * Replaces the whole list reference rather than copying its contents, so the caller's list and
     * this record then share the same object.
     */
    public void setRegistros1921(List<Reg1921> registros1921) {
        this.registros1921 = registros1921;
    }

    public List<Reg1926> getRegistros1926() {
        return registros1926;
    }

    public void setRegistros1926(List<Reg1926> registros1926) {
        this.registros1926 = registros1926;
    }

}
