/*
 * Holds twelve Double amounts, all starting at 0.0, plus two child lists of Reg1921 and Reg1926
 * entries, each an empty ArrayList at construction. The class does no arithmetic, so amounts whose
 * names suggest they are related are stored independently. Getters hand out the live lists, so
 * children are appended through them; setters replace a field outright.
 */
package selverio.service.impl.spedfiscal.versao015.model2.bloco1;

import java.util.ArrayList;
import java.util.List;

public class Reg1920 {
    /**
     * None of these twelve values is derived from another. For example, setting valorDebitosSaida
     * to 100.0 leaves valorSaldoDevedor and valorIcmsRecolher at 0.0 until each is set in its own
     * call, so any balance arithmetic must run before these setters.
     */
    private Double valorDebitosSaida = 0.0;
    private Double valorAjustesDebitos = 0.0;
    private Double valorAjustesEstornosCreditos = 0.0;
    private Double valorCreditosEntrada = 0.0;
    private Double valorAjustesCreditos = 0.0;
    private Double valorAjustesEstornosDebitos = 0.0;
    /**
     * Any value here read before being set yields 0.0, so a caller summing them needs no null
     * checks unless a setter was given null.
     */
    private Double valorSaldoCredorPeriodoAnterior = 0.0;
    private Double valorSaldoDevedor = 0.0;
    private Double valorDeducoes = 0.0;
    private Double valorIcmsRecolher = 0.0;
    private Double valorSaldoCredorTransportar = 0.0;
    private Double valorRecolherExtraApuracao = 0.0;

    /**
     * Reg1921 and Reg1926 children live in two separate lists with no shared ordering; within each
     * list the order is the order of insertion.
     */
    private List<Reg1921> registros1921 = new ArrayList<Reg1921>();
    private List<Reg1926> registros1926 = new ArrayList<Reg1926>();

    public Double getValorDebitosSaida () {
        return valorDebitosSaida;
    }

    public void setValorDebitosSaida (Double valorDebitosSaida) {
        this.valorDebitosSaida = valorDebitosSaida;
    }

    public Double getValorAjustesDebitos () {
        return valorAjustesDebitos;
    }

    public void setValorAjustesDebitos (Double valorAjustesDebitos) {
        this.valorAjustesDebitos = valorAjustesDebitos;
    }

    public Double getValorAjustesEstornosCreditos () {
        return valorAjustesEstornosCreditos;
    }

    public void setValorAjustesEstornosCreditos (Double valorAjustesEstornosCreditos) {
        this.valorAjustesEstornosCreditos = valorAjustesEstornosCreditos;
    }

    public Double getValorCreditosEntrada () {
        return valorCreditosEntrada;
    }

    public void setValorCreditosEntrada (Double valorCreditosEntrada) {
        this.valorCreditosEntrada = valorCreditosEntrada;
    }

    public Double getValorAjustesCreditos () {
        return valorAjustesCreditos;
    }

    public void setValorAjustesCreditos (Double valorAjustesCreditos) {
        this.valorAjustesCreditos = valorAjustesCreditos;
    }

    public Double getValorAjustesEstornosDebitos () {
        return valorAjustesEstornosDebitos;
    }

    public void setValorAjustesEstornosDebitos (Double valorAjustesEstornosDebitos) {
        this.valorAjustesEstornosDebitos = valorAjustesEstornosDebitos;
    }

    public Double getValorSaldoCredorPeriodoAnterior () {
        return valorSaldoCredorPeriodoAnterior;
    }

    public void setValorSaldoCredorPeriodoAnterior (Double valorSaldoCredorPeriodoAnterior) {
        this.valorSaldoCredorPeriodoAnterior = valorSaldoCredorPeriodoAnterior;
    }

    public Double getValorSaldoDevedor () {
        return valorSaldoDevedor;
    }

    public void setValorSaldoDevedor (Double valorSaldoDevedor) {
        this.valorSaldoDevedor = valorSaldoDevedor;
    }

    public Double getValorDeducoes () {
        return valorDeducoes;
    }

    public void setValorDeducoes (Double valorDeducoes) {
        this.valorDeducoes = valorDeducoes;
    }

    public Double getValorIcmsRecolher () {
        return valorIcmsRecolher;
    }

    public void setValorIcmsRecolher (Double valorIcmsRecolher) {
        this.valorIcmsRecolher = valorIcmsRecolher;
    }

    public Double getValorSaldoCredorTransportar () {
        return valorSaldoCredorTransportar;
    }

    public void setValorSaldoCredorTransportar (Double valorSaldoCredorTransportar) {
        this.valorSaldoCredorTransportar = valorSaldoCredorTransportar;
    }

    public Double getValorRecolherExtraApuracao () {
        return valorRecolherExtraApuracao;
    }

    public void setValorRecolherExtraApuracao (Double valorRecolherExtraApuracao) {
        this.valorRecolherExtraApuracao = valorRecolherExtraApuracao;
    }

    /**
     * Returns the list itself, not a copy, so a caller that clears it or adds to it changes this
     * object.
     */
    public List<Reg1921> getRegistros1921 () {
        return registros1921;
    }

    /**
     * Stores the given reference, so afterwards this object and the caller share the same list.
     * null is accepted without a check.
     */
    public void setRegistros1921 (List<Reg1921> registros1921) {
        this.registros1921 = registros1921;
    }

    public List<Reg1926> getRegistros1926 () {
        return registros1926;
    }

    public void setRegistros1926 (List<Reg1926> registros1926) {
        this.registros1926 = registros1926;
    }

}
