/*
 * A mutable holder for twelve Double amounts and two child lists, Reg1921 and Reg1926 entries,
 * with a plain getter and setter for each field. No method works out or checks any value, so any
 * totals have to be computed and set by the caller. Every amount starts at zero and each list
 * starts empty, so a new instance can be read at once without null checks. The setters keep
 * whatever they are given, including null.
 */
package selverio.service.impl.spedfiscal.versao013.model2.bloco1;

import java.util.ArrayList;
import java.util.List;

public class Reg1920 {

    /**
     * Each of the twelve amounts is a boxed Double that starts at 0.00. If a setter is given null,
     * the getter returns null from then on, and a caller that unboxes it to a double gets a
     * NullPointerException.
     */
    private Double valorDebitosSaida = 0.00d;
    private Double valorAjustesDebitos = 0.00d;
    private Double valorAjustesEstornosCreditos = 0.00d;
    private Double valorCreditosEntrada = 0.00d;
    private Double valorAjustesCreditos = 0.00d;
    private Double valorAjustesEstornosDebitos = 0.00d;
    private Double valorSaldoCredorPeriodoAnterior = 0.00d;
    private Double valorSaldoDevedor = 0.00d;
    private Double valorDeducoes = 0.00d;
    private Double valorIcmsRecolher = 0.00d;
    private Double valorSaldoCredorTransportar = 0.00d;
    private Double valorRecolherExtraApuracao = 0.00d;
    /**
     * Both child lists start as empty ArrayLists, so a caller can add entries straight away
     * without calling a setter first.
     */
    private List<Reg1921> registros1921 = new ArrayList();
    private List<Reg1926> registros1926 = new ArrayList();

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

    /**
     * Returns the list held in the field, not a copy, so adding to or removing from the result
     * changes this record's Reg1921 children directly.
     */
    public List<Reg1921> getRegistros1921() {
        return registros1921;
    }

    /**
     * Replaces the held list with the given reference, so later changes the caller makes to that
     * list show up here; passing null leaves later getter calls returning null.
     */
    public void setRegistros1921(List<Reg1921> registros1921) {
        this.registros1921 = registros1921;
    }

    /**
     * Like the Reg1921 getter, this hands back the live list, so items appended to the result
     * belong to this record.
     */
    public List<Reg1926> getRegistros1926() {
        return registros1926;
    }

    /**
     * Stores the given list as is; any earlier list, and the entries added to it, are no longer
     * reachable from this object.
     */
    public void setRegistros1926(List<Reg1926> registros1926) {
        this.registros1926 = registros1926;
    }

}
