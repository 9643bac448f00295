/*
 * Builds one quarterly CSLL or IRPJ calculation for a company under lucro real, each returned as a
 * one-element list. Both public methods add up account balances configured in the ECF
 * parametrization (M350 and N670 for CSLL, M300 and N630 for IRPJ), sorting each entry by its
 * launch type or item code. Each account's balance comes from pesquisarSaldoContabil, and
 * verificarValorTipoSaldo then reduces it to one positive amount. pesquisarValorBruto supplies the
 * starting value from an economic-index line, the CNAE rate turns the base into tax, and the
 * withheld amounts returned by UtilApuracaoCSLLIRPJPresumido are subtracted at the end. There are
 * no fields, so every call repeats all lookups.
 */
package selverio.service.impl.apuracaocsllirpj;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.opcoesimpostos.EnumOpcoesImpostosTipoSaldo;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldo;
import com.touchcomp.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldoNormEnc;
import selverio.model.impl.SaldoContaContabil;
import selverio.model.vo.ApuracaoCSLLReal;
import selverio.model.vo.ApuracaoIRPJReal;
import selverio.model.vo.Empresa;
import selverio.model.vo.EncerramentoContabil;
import selverio.model.vo.LancamentosRegistrosEcf;
import selverio.model.vo.LancamentosRegistrosEcfPlanoConta;
import selverio.model.vo.LinhasIndiceEconomico;
import selverio.model.vo.ParametrizacaoEcf;
import com.touchcomp.basementorexceptions.exceptions.impl.indiceeconomico.ExceptionIndiceEconomico;
import com.touchcomp.basementorservice.service.impl.encerramentocontabil.ServiceEncerramentoContabilImpl;
import selverio.service.impl.relatorioscontabilidade.AuxIndiceEconomico;
import selverio.exceptions.ExceptionService;
import com.touchcomp.basementorservice.service.impl.saldoconta.ServiceSaldoContaImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UtilApuracaoCSLLIRPJRealTrimestral {

    /**
     * The period, the company's group and the parametrization must all be set; the result always
     * holds exactly one ApuracaoCSLLReal.
     */
    public List<ApuracaoCSLLReal> criarApuracaoCSLLReal(Date dataInicial, Date dataFinal, Empresa empresa, ParametrizacaoEcf parametrizacaoEcf) throws ExceptionIndiceEconomico {

        Double totalSaldoPlanoContaACsll = 0.0;
        Double totalSaldoPlanoContaECsll = 0.0;
        Double totalSaldoPlanoContaDCsll = 0.0;

        /*Busca o valor retido na fonte*/
        HashMap valorRetidoFonte = new UtilApuracaoCSLLIRPJPresumido().getValorRetidoFonteCSLLIRFF(dataInicial, dataFinal, empresa.getEmpresaDados().getGrupoEmpresa());

        // M350 entries of type "A" add to the indeductible total, and entries of type "E" add to
        // the reduction total; entries of any other type are skipped.
        for (LancamentosRegistrosEcf lancamentosRegistrosEcf : parametrizacaoEcf.getLancamentosRegistroEcfM350()) {
            if (ToolMethods.isEquals(lancamentosRegistrosEcf.getItemTabelaDinamica().getTipoLancamento(), "A")) {
                for (LancamentosRegistrosEcfPlanoConta lancamentosRegistrosEcfPlanoConta : lancamentosRegistrosEcf.getPlanoConta()) {
                    SaldoContaContabil s = pesquisarSaldoContabil(lancamentosRegistrosEcfPlanoConta, dataInicial, dataFinal, empresa);
                    totalSaldoPlanoContaACsll += verificarValorTipoSaldo(s, lancamentosRegistrosEcfPlanoConta.getTipoSaldo());
                }
            } else if (ToolMethods.isEquals(lancamentosRegistrosEcf.getItemTabelaDinamica().getTipoLancamento(), "E")) {
                for (LancamentosRegistrosEcfPlanoConta lancamentosRegistrosEcfPlanoConta : lancamentosRegistrosEcf.getPlanoConta()) {
                    SaldoContaContabil s = pesquisarSaldoContabil(lancamentosRegistrosEcfPlanoConta, dataInicial, dataFinal, empresa);
                    totalSaldoPlanoContaECsll += verificarValorTipoSaldo(s, lancamentosRegistrosEcfPlanoConta.getTipoSaldo());
                }
            }
        }

        // Every N670 account adds to other debits, whatever the entry's type.
        for (LancamentosRegistrosEcf lancamentosRegistrosEcf : parametrizacaoEcf.getLancamentosRegistroEcfN670()) {
            for (LancamentosRegistrosEcfPlanoConta lancamentosRegistrosEcfPlanoConta : lancamentosRegistrosEcf.getPlanoConta()) {
                SaldoContaContabil s = pesquisarSaldoContabil(lancamentosRegistrosEcfPlanoConta, dataInicial, dataFinal, empresa);
                totalSaldoPlanoContaDCsll += verificarValorTipoSaldo(s, lancamentosRegistrosEcfPlanoConta.getTipoSaldo());
            }
        }

        List<ApuracaoCSLLReal> listApuracaoCSLLReal = new ArrayList<>();
        ApuracaoCSLLReal apuracaoCSLLReal = new ApuracaoCSLLReal();
        apuracaoCSLLReal.setCnae(empresa.getEmpresaDados().getCnae());
        apuracaoCSLLReal.setValorBruto(pesquisarValorBruto(parametrizacaoEcf, dataInicial, dataFinal, empresa));
        apuracaoCSLLReal.setValorDespesaIndedutivel(totalSaldoPlanoContaACsll);
        apuracaoCSLLReal.setValorReducao(totalSaldoPlanoContaECsll);
        // Example: gross 100000 plus indeductible 20000 minus reduction 5000 gives a total of
        // 115000.
        apuracaoCSLLReal.setValorTotal(apuracaoCSLLReal.getValorBruto() + apuracaoCSLLReal.getValorDespesaIndedutivel() - apuracaoCSLLReal.getValorReducao());

        // Other credits are fixed at zero, so the calculation base always equals the total.
        apuracaoCSLLReal.setValorOutrosCreditos(0.0);

        apuracaoCSLLReal.setBaseCalculoCSLL(apuracaoCSLLReal.getValorTotal() - apuracaoCSLLReal.getValorOutrosCreditos());
        apuracaoCSLLReal.setAliquotaCSLL(apuracaoCSLLReal.getCnae().getAliquotaCSLL());
        // The CNAE rate is a percentage; for example, a base of 115000 at rate 9 gives 10350.
        apuracaoCSLLReal.setValorCSLL((apuracaoCSLLReal.getBaseCalculoCSLL() * (apuracaoCSLLReal.getAliquotaCSLL() / 100)));
        apuracaoCSLLReal.setValorOutrosDebitos(totalSaldoPlanoContaDCsll);
        // If the map has no value under this key, the field becomes null, and unboxing it in the
        // sum below throws NullPointerException.
        apuracaoCSLLReal.setValorCsllRetido((Double) valorRetidoFonte.get("VR_CONTRIBUICAO_SOCIAL"));
        apuracaoCSLLReal.setValorOutrasCompensacoes(0.0);
        // Example: 10350 - (1000 + 350 + 0) = 9000. There is no floor at zero, so large deductions
        // give a negative amount.
        apuracaoCSLLReal.setValorCSLLRecolher(apuracaoCSLLReal.getValorCSLL() - (apuracaoCSLLReal.getValorOutrosDebitos() + apuracaoCSLLReal.getValorCsllRetido() + apuracaoCSLLReal.getValorOutrasCompensacoes()));

        listApuracaoCSLLReal.add(apuracaoCSLLReal);

        return listApuracaoCSLLReal;
    }

    /**
     * Follows the same flow as the CSLL method, adding the surcharge, the PAT deduction and the
     * IRRF withheld amount.
     */
    public List<ApuracaoIRPJReal> criarApuracaoIRPJReal(Date dataInicial, Date dataFinal, Empresa empresa, ParametrizacaoEcf parametrizacaoEcf) throws ExceptionIndiceEconomico {

        Double totalSaldoPlanoContaA = 0.0;
        Double totalSaldoPlanoContaE = 0.0;
        Double totalSaldoPlanoContaD = 0.0;

        // PAT amounts are kept apart from other debits because they are capped before being
        // deducted.
        Double totalSaldoPlanoContaPAT = 0.0;

        HashMap valorRetidoFonte = new UtilApuracaoCSLLIRPJPresumido().getValorRetidoFonteCSLLIRFF(dataInicial, dataFinal, empresa.getEmpresaDados().getGrupoEmpresa());

        for (LancamentosRegistrosEcf lancamentosRegistrosEcf : parametrizacaoEcf.getLancamentosRegistroEcfM300()) {
            if (ToolMethods.isEquals(lancamentosRegistrosEcf.getItemTabelaDinamica().getTipoLancamento(), "A")) {
                for (LancamentosRegistrosEcfPlanoConta lancamentosRegistrosEcfPlanoConta : lancamentosRegistrosEcf.getPlanoConta()) {
                    SaldoContaContabil s = pesquisarSaldoContabil(lancamentosRegistrosEcfPlanoConta, dataInicial, dataFinal, empresa);
                    totalSaldoPlanoContaA += verificarValorTipoSaldo(s, lancamentosRegistrosEcfPlanoConta.getTipoSaldo());
                }
            } else if (ToolMethods.isEquals(lancamentosRegistrosEcf.getItemTabelaDinamica().getTipoLancamento(), "E")) {
                for (LancamentosRegistrosEcfPlanoConta lancamentosRegistrosEcfPlanoConta : lancamentosRegistrosEcf.getPlanoConta()) {
                    SaldoContaContabil s = pesquisarSaldoContabil(lancamentosRegistrosEcfPlanoConta, dataInicial, dataFinal, empresa);
                    totalSaldoPlanoContaE += verificarValorTipoSaldo(s, lancamentosRegistrosEcfPlanoConta.getTipoSaldo());
                }
            }
        }

        // N630 entries whose item code is "8" add to the PAT total; all others add to other
        // debits.
        for (LancamentosRegistrosEcf lancamentosRegistrosEcf : parametrizacaoEcf.getLancamentosRegistroEcfN630()) {
            for (LancamentosRegistrosEcfPlanoConta lancamentosRegistrosEcfPlanoConta : lancamentosRegistrosEcf.getPlanoConta()) {
                SaldoContaContabil s = pesquisarSaldoContabil(lancamentosRegistrosEcfPlanoConta, dataInicial, dataFinal, empresa);
                if (ToolMethods.isEquals(lancamentosRegistrosEcf.getItemTabelaDinamica().getCodigo(), "8")) {
                    totalSaldoPlanoContaPAT +=verificarValorTipoSaldo(s, lancamentosRegistrosEcfPlanoConta.getTipoSaldo());
                } else {
                    totalSaldoPlanoContaD +=verificarValorTipoSaldo(s, lancamentosRegistrosEcfPlanoConta.getTipoSaldo());
                }

            }
        }

        List<ApuracaoIRPJReal> listApuracaoIRPJReal = new ArrayList<>();
        ApuracaoIRPJReal apuracaoIRPJReal = new ApuracaoIRPJReal();
        apuracaoIRPJReal.setCnae(empresa.getEmpresaDados().getCnae());
        apuracaoIRPJReal.setValorBruto(pesquisarValorBruto(parametrizacaoEcf, dataInicial, dataFinal, empresa));
        apuracaoIRPJReal.setValorDespesaIndedutivel(totalSaldoPlanoContaA);
        apuracaoIRPJReal.setValorReducao(totalSaldoPlanoContaE);
        apuracaoIRPJReal.setValorTotal(apuracaoIRPJReal.getValorBruto() + apuracaoIRPJReal.getValorDespesaIndedutivel() - apuracaoIRPJReal.getValorReducao());

        apuracaoIRPJReal.setValorOutrosCreditos(0.0);

        apuracaoIRPJReal.setBaseCalculoIRPJ(apuracaoIRPJReal.getValorTotal() - apuracaoIRPJReal.getValorOutrosCreditos());
        apuracaoIRPJReal.setAliquotaIRPJ(apuracaoIRPJReal.getCnae().getAliquotaIRPJ());
        apuracaoIRPJReal.setValorIRPJ((apuracaoIRPJReal.getBaseCalculoIRPJ() * (apuracaoIRPJReal.getAliquotaIRPJ() / 100)));
        // Starting the surcharge at zero keeps it at zero for any base of 60000 or less.
        apuracaoIRPJReal.setValorAdicional(0.0);
        // The surcharge is 10% of the quarter's base above 60000, as in UtilApuracaoCSLLIRPJReal.
        // Example: base 100000 gives (100000 - 60000) * 0.10 = 4000.
        if (apuracaoIRPJReal.getBaseCalculoIRPJ() > 60000) {
            apuracaoIRPJReal.setValorAdicional((apuracaoIRPJReal.getBaseCalculoIRPJ() - 60000) * 0.10);
        }
        // Example: a base of 100000 at rate 15 gives 15000, and with the 4000 surcharge the amount
        // due is 19000.
        apuracaoIRPJReal.setValorIRPJDevido(apuracaoIRPJReal.getValorIRPJ() + apuracaoIRPJReal.getValorAdicional());

        apuracaoIRPJReal.setValorOutrosDebitos(totalSaldoPlanoContaD);
        apuracaoIRPJReal.setValorIRPJRecolher(apuracaoIRPJReal.getValorIRPJDevido() - apuracaoIRPJReal.getValorOutrosDebitos());

        // The cap is 4% of the IRPJ before the surcharge. Example: IRPJ 15000 gives a cap of 600,
        // so a PAT total of 800 becomes 600, while 500 stays 500.
        Double valorIrpjCalculado = apuracaoIRPJReal.getValorIRPJ() * 0.04;
        if (totalSaldoPlanoContaPAT > valorIrpjCalculado) {
            apuracaoIRPJReal.setValorDeducaoPAT(valorIrpjCalculado);
        } else {
            apuracaoIRPJReal.setValorDeducaoPAT(totalSaldoPlanoContaPAT);
        }

        apuracaoIRPJReal.setValorIrpjRetido((Double) valorRetidoFonte.get("VR_IRRF"));
        apuracaoIRPJReal.setValorOutrasCompensacoes(0.0);
        // This assignment sets the final amount to pay. Example: 19000 - (600 + 1000 + 400 + 0) =
        // 17000, which can also go negative.
        apuracaoIRPJReal.setValorIRPJRecolher(apuracaoIRPJReal.getValorIRPJDevido() - (apuracaoIRPJReal.getValorDeducaoPAT() + apuracaoIRPJReal.getValorOutrosDebitos() + apuracaoIRPJReal.getValorIrpjRetido() + apuracaoIRPJReal.getValorOutrasCompensacoes()));

        listApuracaoIRPJReal.add(apuracaoIRPJReal);

        return listApuracaoIRPJReal;

    }

    /**
     * Runs the economic index for the parametrization's DRE across the company's group with the
     * normal balance type. It returns the F_VALOR of the first line whose index matches the
     * configured result line. ExceptionService is wrapped so that callers only see
     * ExceptionIndiceEconomico.
     */
    private Double pesquisarValorBruto(ParametrizacaoEcf parametrizacaoEcf, Date dataInicial, Date dataFinal, Empresa empresa) throws ExceptionIndiceEconomico {
        List<HashMap> returned;
        try {
            returned = new AuxIndiceEconomico().gerarIndiceEconomico(parametrizacaoEcf.getDreECF(), null, empresa.getEmpresaDados().getGrupoEmpresa(), dataInicial, dataFinal, EnumConstantsTipoSaldoNormEnc.TIPO_SALDO_NORMAL.getValue(), EnumConstantsMentorSimNao.SIM.getEnumId());
        } catch (ExceptionService ex) {
            throw new ExceptionIndiceEconomico(ex.getMessage(), ex);
        }

        for (Map linhaMap : returned) {
            LinhasIndiceEconomico linha = (LinhasIndiceEconomico) linhaMap.get("F_LINHA");
            if (ToolMethods.isEquals(linha.getIndice(), parametrizacaoEcf.getLinhaResultadoIndiceEconomico())) {
                return (Double) linhaMap.get("F_VALOR");
            }
        }

        // When no line matches the configured result line, the gross value is zero, and the base
        // then comes only from the account totals.
        return 0.00;
    }

    /**
     * Takes the credit total, the debit total or the opening balance according to tipoSaldo, and
     * any other value, including null, falls back to the current balance. Math.abs makes every
     * amount add positively; for example, a current balance of -250 contributes 250.
     */
    private Double verificarValorTipoSaldo(SaldoContaContabil s, Short tipoSaldo) {
        if (ToolMethods.isEquals(tipoSaldo, EnumOpcoesImpostosTipoSaldo.TIPO_SALDO_TOTAL_CREDITOS.getEnumId())) {
            return Math.abs(s.getValorCredito().doubleValue());
        } else if (ToolMethods.isEquals(tipoSaldo, EnumOpcoesImpostosTipoSaldo.TIPO_SALDO_TOTAL_DEBITOS.getEnumId())) {
            return Math.abs(s.getValorDebito().doubleValue());
        } else if (ToolMethods.isEquals(tipoSaldo, EnumOpcoesImpostosTipoSaldo.TIPO_SALDO_SALDO_INICIAL.getEnumId())) {
            return Math.abs(s.getSaldoAnterior().doubleValue());
        } else {
            return Math.abs(s.getSaldoAtual().doubleValue());
        }
    }

    /**
     * Both balance services are taken from the Spring context on every call. The balance always
     * covers the company's whole group and uses TIPO_SALDO_GERAL.
     */
    private SaldoContaContabil pesquisarSaldoContabil(LancamentosRegistrosEcfPlanoConta lancamentosRegistrosEcfPlanoConta, Date dataInicial, Date dataFinal, Empresa empresa) {
        // Only accounts whose nature code is "04" are checked for accounting closings in the
        // period.
        if (ToolMethods.isEquals(lancamentosRegistrosEcfPlanoConta.getPlanoConta().getNaturezaOperacaoPC().getCodigo(), "04")) {
            List<EncerramentoContabil> listEncerramentoContabil = ConfApplicationContext.getBean(ServiceEncerramentoContabilImpl.class).getVerificarExisteEncerramentosContabilNasDatas(dataInicial, dataFinal, empresa.getEmpresaDados().getGrupoEmpresa());
            if (ToolMethods.isWithData(listEncerramentoContabil)) {
                // When closings exist, the balance is the closing-aware value at the final date
                // alone, not a movement over the interval.
                return ConfApplicationContext.getBean(ServiceSaldoContaImpl.class).findSaldoContaUnicaEncerramento(null, null, lancamentosRegistrosEcfPlanoConta.getPlanoConta().getCodigo(), dataFinal, empresa.getEmpresaDados().getGrupoEmpresa().getIdentificador(), EnumConstantsTipoSaldo.TIPO_SALDO_GERAL);
            }
        }

        // Every other account, and any "04" account with no closing in the period, uses the
        // balance movement from the initial to the final date.
        return ConfApplicationContext.getBean(ServiceSaldoContaImpl.class).findSaldoContaUnica(null, null, lancamentosRegistrosEcfPlanoConta.getPlanoConta().getCodigo(), dataInicial, dataFinal, empresa.getEmpresaDados().getGrupoEmpresa().getIdentificador(), EnumConstantsTipoSaldo.TIPO_SALDO_GERAL);
    }
}
