package selverio.service.impl.spedfiscal.versao017.model2.bloco1;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the ICMS balances of one complementary assessment, along with its adjustment records in
 * 1921 and its payment obligations in 1926.
 */
public class Reg1920 {

    private Double valorDebitosSaida;//Valor total dos debitos por saidas (debitos normais)
    private Double valorAjustesDebitos;//Valor total dos ajustes de debito, decorrentes da legislacao.
    private Double valorAjustesEstornosCreditos;//Valor total dos ajustes de estornos de creditos, decorrentes da legislacao
    private Double valorCreditosEntrada; //Valor total dos creditos por entradas e aquisicoes de servicos (creditos normais).
    private Double valorAjustesCreditos; //Valor total dos ajustes de credito, decorrentes da legislacao.
    private Double valorAjustesEstornosDebitos;//Valor total dos estornos de debitos, decorrentes da legislacao
    private Double valorSaldoCredorPeriodoAnterior;//Saldo credor do período anterior
    /**
     * The balance is taken as the taxpayer reports it. This class never derives it from the debit
     * and credit fields above.
     */
    private Double valorSaldoDevedor;//Valor do saldo devedor antes das deducoes. Preenchimento: valor do saldo devedor informado pelo contribuinte
    private Double valorDeducoes;//Valor total das deducoes, inclusive do credito outorgado, quando houver
    private Double valorIcmsRecolher;//Valor total do imposto recolhido por valores reconhecidos pela legislacao, podendo, ainda, corresponder ao saldo minimo do ICMS devido no Regime de Apuracao dos Saldos Mensais
    /**
     * The credit to carry forward and the ICMS to pay are stored independently. Nothing here keeps
     * them consistent with each other.
     */
    private Double valorSaldoCredorTransportar;//Saldo credor a transportar para o período seguinte
    /**
     * Extra-assessment amounts are kept apart from valorIcmsRecolher and are not summed into it
     * here.
     */
    private Double valorRecolherExtraApuracao;//Valor extra-apuracao a recolher
    private List<Reg1921> registros1921;
    private List<Reg1926> registros1926;

    /**
     * All twelve amounts start at 0.0 and both lists start empty, so totals can be accumulated and
     * children appended without null checks.
     */
    public Reg1920(){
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

    public void setValorSaldoCredorPeriodoAnterior(
            Double valorSaldoCredorPeriodoAnterior) {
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
