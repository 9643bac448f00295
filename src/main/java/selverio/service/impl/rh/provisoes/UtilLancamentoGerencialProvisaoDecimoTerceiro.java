/*
 * Builds the managerial ledger entries for a provision. For each item, it looks up the single
 * tax-account parameter record for the employee's cost centre. For each positive amount on the
 * item (vlrDec, vlrInssEmpresa, vlrFgts, vlrInssTerceiros, vlrRat, vlrAposentadoria25Anos), it
 * creates one debit entry on the account and history configured for that amount. Entries for all
 * items go into one list, which is set on the provision only after every item has passed its
 * checks. A missing or ambiguous parameter throws ExceptionService and leaves the provision's
 * entry list untouched. The entry objects themselves come from HelperLancamentoCtbGerencial,
 * obtained through the Spring Context.
 */
package selverio.service.impl.rh.provisoes;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemProvisaoDec;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.PlanoContaGerencial;
import selverio.model.vo.PlanoContaImpostoFolha;
import selverio.model.vo.ProvisaoDec;
import com.touchcomp.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.touchcomp.basementorspringcontext.Context;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;

/**
 * Holds only static methods and no fields, so nothing is shared between calls except the objects
 * passed in.
 */
public class UtilLancamentoGerencialProvisaoDecimoTerceiro {

    /**
     * Delivers its result as a side effect through setLancsGerencial rather than a return value.
     * An item whose amounts are all zero or negative adds no entry, but its cost centre must still
     * have exactly one parameter record, or the whole run fails.
     */
    public static void integrandoLancamentosGerenciaisProvisaoDecimoTerceiro(ProvisaoDec provisao) throws ExceptionService {
        // Kept local until the loop ends, so an exception thrown on a later item never leaves a
        // partial list on the provision.
        List<LancamentoCtbGerencial> lancs = new ArrayList<LancamentoCtbGerencial>();

        // Reused by every amount block; each block overwrites it before adding it to the list.
        LancamentoCtbGerencial lanc = null;

        for (ItemProvisaoDec item : provisao.getItensProvisoes()) {
            // The lookup is keyed by cost centre, so items of employees in the same cost centre
            // repeat the same lookup and get the same record.
            CentroCusto cc = item.getColaborador().getCentroCusto();
            // Uses the lookup defined in UtilCalculoProvisaoFerias and returns a raw List, whose
            // elements are cast to PlanoContaImpostoFolha below.
            List ret = new UtilCalculoProvisaoFerias().getPlanoContaImpostoProvFerias(cc);
            // More than one record is treated as ambiguous, and the message lists every
            // identifier; for example, records 7 and 9 end the message with "Id:  7; 9;".
            if ((ret.size() > 1)) {
                String retorno = "EXISTE MAIS DE UMA PARAMETRIZAÇÃO PARA: \n"
                        + "Centro de custo: " + cc.getNome() + "\n  Id: ";
                for (Object obj : ret) {
                    PlanoContaImpostoFolha p = (PlanoContaImpostoFolha) obj;
                    retorno += " " + p.getIdentificador().toString() + ";";
                }
                throw new ExceptionService(retorno);
            }
            // Only a single-record result reaches here; an empty result goes to the else branch
            // and aborts the run.
            if (!ret.isEmpty() && ret.size() != 0) {
                PlanoContaImpostoFolha p = (PlanoContaImpostoFolha) ret.get(0);

                // Each amount block follows the same pattern: skip it when the amount is not above
                // zero, otherwise require both the account and the history for that amount, then
                // add one debit.
                if (item.getVlrDec() > 0) {
                    if (p.getPlanoCGDecSalarioProv() == null || p.getHistoricoDecSalarioProv() == null) {
                        throw new ExceptionService("NÃO EXISTE PLANO DE CONTA GERENCIAL PARA: \n"
                                + "Centro de custo: " + cc.getNome() + "\n" + "Valores Decimo Terceiro ".toUpperCase() + "\n"
                                + "IDENTIFICADOR: " + p.getIdentificador());
                    }

                    // Debit for vlrDec on planoCGDecSalarioProv, dated with the provision period
                    // and flagged SIM as generated.
                    lanc = criarLancamentoGerencial(
                            EnumLancamentoCTBGerencial.DEBITO.getValue(),//debito
                            item.getVlrDec(), //valor
                            p.getHistoricoDecSalarioProv().getDescricao(), //historico
                            cc, //centro de custo
                            p.getPlanoCGDecSalarioProv(), //plano de conta
                            provisao.getPeriodo(), //data
                            provisao.getDataAtualizacao(), //data atualizacao
                            provisao.getEmpresa(), //empresa
                            EnumConstantsMentorSimNao.SIM.getValue());//gerado

                    lancs.add(lanc);
                }

                // Employer INSS share goes to its own account and history pair, checked
                // independently of the block above, so a missing pair fails even when vlrDec is
                // zero.
                if (item.getVlrInssEmpresa() > 0) {
                    if (p.getPlanoCGInssDecProv() == null || p.getHistoricoInssDecProv() == null) {
                        throw new ExceptionService("NÃO EXISTE PLANO DE CONTA GERENCIAL PARA: \n"
                                + "Centro de custo: " + cc.getNome() + "\n" + "INSS PARTE EMPRESA : \n"
                                + "IDENTIFICADOR: " + p.getIdentificador());
                    }

                    lanc = criarLancamentoGerencial(
                            EnumLancamentoCTBGerencial.DEBITO.getValue(),//debito
                            item.getVlrInssEmpresa(), //valor
                            p.getHistoricoInssDecProv().getDescricao(), //historico
                            cc, //centro de custo
                            p.getPlanoCGInssDecProv(), //plano de conta
                            provisao.getPeriodo(), //data
                            provisao.getDataAtualizacao(), //data atualizacao
                            provisao.getEmpresa(), //empresa
                            EnumConstantsMentorSimNao.SIM.getValue());//gerado

                    lancs.add(lanc);
                }


                // FGTS uses the planoCGFgtsDecProv and historicoFgtsDecProv pair.
                if (item.getVlrFgts() > 0) {
                    if (p.getPlanoCGFgtsDecProv() == null || p.getHistoricoFgtsDecProv() == null) {
                        throw new ExceptionService("NÃO EXISTE PLANO DE CONTA GERENCIAL PARA: \n"
                                + "Centro de custo: " + cc.getNome() + "\n" + "FGTS : \n"
                                + "IDENTIFICADOR: " + p.getIdentificador());
                    }

                    lanc = criarLancamentoGerencial(
                            EnumLancamentoCTBGerencial.DEBITO.getValue(),//debito
                            item.getVlrFgts(), //valor
                            p.getHistoricoFgtsDecProv().getDescricao(), //historico
                            cc, //centro de custo
                            p.getPlanoCGFgtsDecProv(), //plano de conta
                            provisao.getPeriodo(), //data
                            provisao.getDataAtualizacao(), //data atualizacao
                            provisao.getEmpresa(), //empresa
                            EnumConstantsMentorSimNao.SIM.getValue());//gerado

                    lancs.add(lanc);
                }

                // Third-party INSS uses the planoCGTerceirosDecProv and historicoTerceirosProvDec
                // pair.
                if (item.getVlrInssTerceiros() > 0) {
                    if (p.getPlanoCGTerceirosDecProv() == null || p.getHistoricoTerceirosProvDec() == null) {
                        throw new ExceptionService("NÃO EXISTE PLANO DE CONTA GERENCIAL PARA: \n"
                                + "Centro de custo: " + cc.getNome() + "\n" + " VALORES DE TERCEIROS : \n"
                                + "IDENTIFICADOR: " + p.getIdentificador());
                    }

                    lanc = criarLancamentoGerencial(
                            EnumLancamentoCTBGerencial.DEBITO.getValue(),//debito
                            item.getVlrInssTerceiros(), //valor
                            p.getHistoricoTerceirosProvDec().getDescricao(), //historico
                            cc, //centro de custo
                            p.getPlanoCGTerceirosDecProv(), //plano de conta
                            provisao.getPeriodo(), //data
                            provisao.getDataAtualizacao(), //data atualizacao
                            provisao.getEmpresa(), //empresa
                            EnumConstantsMentorSimNao.SIM.getValue());//gerado

                    lancs.add(lanc);
                }

                // RAT uses the planoCGRatDecProv and historicoRatDecProv pair.
                if (item.getVlrRat() > 0) {
                    if (p.getPlanoCGRatDecProv() == null || p.getHistoricoRatDecProv() == null) {
                        throw new ExceptionService("NÃO EXISTE PLANO DE CONTA GERENCIAL PARA: \n"
                                + "Centro de custo: " + cc.getNome() + "\n" + " VALORES DE RAT : \n"
                                + " IDENTIFICADOR: " + p.getIdentificador());
                    }

                    lanc = criarLancamentoGerencial(
                            EnumLancamentoCTBGerencial.DEBITO.getValue(),//debito
                            item.getVlrRat(), //valor
                            p.getHistoricoRatDecProv().getDescricao(), //historico
                            cc, //centro de custo
                            p.getPlanoCGRatDecProv(), //plano de conta
                            provisao.getPeriodo(), //data
                            provisao.getDataAtualizacao(), //data atualizacao
                            provisao.getEmpresa(), //empresa
                            EnumConstantsMentorSimNao.SIM.getValue());//gerado

                    lancs.add(lanc);
                }

                // Checks and posts to the same RAT account and history as the vlrRat block. When
                // both amounts are positive, two separate debits land on that account; for
                // example, vlrRat 30.0 and vlrAposentadoria25Anos 12.0 yield entries of 30.0 and
                // 12.0.
                if (item.getVlrAposentadoria25Anos() > 0) {
                    if (p.getPlanoCGRatDecProv() == null || p.getHistoricoRatDecProv() == null) {
                        throw new ExceptionService("NÃO EXISTE PLANO DE CONTA GERENCIAL PARA: \n"
                                + "Centro de custo: ".toUpperCase() + cc.getNome() + "\n" + " RAT : \n"
                                + "IDENTIFICADOR: " + p.getIdentificador());
                    }

                    lanc = criarLancamentoGerencial(
                            EnumLancamentoCTBGerencial.DEBITO.getValue(),//debito
                            item.getVlrAposentadoria25Anos(), //valor
                            p.getHistoricoRatDecProv().getDescricao(), //historico
                            cc, //centro de custo
                            p.getPlanoCGRatDecProv(), //plano de conta
                            provisao.getPeriodo(), //data
                            provisao.getDataAtualizacao(), //data atualizacao
                            provisao.getEmpresa(), //empresa
                            EnumConstantsMentorSimNao.SIM.getValue());//gerado

                    lancs.add(lanc);
                }

            } else {
                // Reached when the cost centre has no parameter record at all; earlier items'
                // entries are discarded because the list was never assigned.
                throw new ExceptionService("NÃO EXISTE PARAMETRIZAÇÃO PARA: \n"
                        + "Centro de custo: " + cc.getNome());
            }

        }
        // Assigned once, after every item succeeded; a provision with no items receives an empty
        // list.
        provisao.setLancsGerencial(lancs);

    }

    /**
     * Wraps the helper's factory with the values fixed for every entry. dataCadastro fills both
     * date positions, the provisioning status is always REALIZADO, the type is always
     * COMPETENCIA_LIQUIDACAO, and the first and last arguments are null.
     */
    private static LancamentoCtbGerencial criarLancamentoGerencial(
            Short tipoLancamento,
            Double valor,
            String historico,
            CentroCusto centroCusto,
            PlanoContaGerencial planoConta,
            Date dataCadastro,
            Timestamp dataAtualizacao,
            Empresa empresa,
            Short gerado) {
        LancamentoCtbGerencial l = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(
                null,
                dataCadastro,
                dataCadastro,
                tipoLancamento,
                empresa,
                gerado,
                historico,
                planoConta,
                EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO.getValue(),
                centroCusto,
                valor,
                null);

        return l;
    }

}
