/*
 * Mutable holder for twelve Double amounts and two child lists, Reg1921 and Reg1926, filled by
 * setters and read back by getters with no computation of its own. Every amount begins at 0D, so a
 * value never assigned reads as zero rather than null. The child lists begin empty and are
 * returned as live references, so entries added through a getter land in this object. Nothing here
 * ties the amounts together, so any balance among them must be computed by the caller.
 */
package selverio.service.impl.spedfiscal.versao011.model2.bloco1;

import java.util.ArrayList;
import java.util.List;

public class Reg1920 {

    /**
     * The 0D start lets callers add fields together without null checks: if only valorDebitosSaida
     * is set to 150.0, adding it to valorAjustesDebitos gives 150.0 instead of a
     * NullPointerException on unboxing. Passing null to a setter removes this guarantee for that
     * field.
     */
    private Double valorDebitosSaida = 0D;
    private Double valorAjustesDebitos = 0D;
    private Double valorAjustesEstornosCreditos = 0D;
    private Double valorCreditosEntrada = 0D;
    private Double valorAjustesCreditos = 0D;
    private Double valorAjustesEstornosDebitos = 0D;
    private Double valorSaldoCredorPeriodoAnterior = 0D;
    private Double valorSaldoDevedor = 0D;
    private Double valorDeducoes = 0D;
    private Double valorIcmsRecolher = 0D;
    private Double valorSaldoCredorTransportar = 0D;
    private Double valorRecolherExtraApuracao = 0D;
    /**
     * Both lists start empty, so a record with no children reports size 0; setRegistros1921 and
     * setRegistros1926 replace the list object itself, so a list obtained from an earlier getter
     * call is no longer the one this object uses.
     */
    private List<Reg1921> registros1921 = new ArrayList<>();
    private List<Reg1926> registros1926 = new ArrayList<>();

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
     * Returns the stored list itself, not a copy, so add or remove calls on it change this record.
     */
    public List<Reg1921> getRegistros1921() {
        return registros1921;
    }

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
