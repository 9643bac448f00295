package selverio.service.impl.rh.provisoes;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemProvisaoFerias;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.PlanoContaGerencial;
import selverio.model.vo.PlanoContaImpostoFolha;
import selverio.model.vo.ProvisaoFerias;
import com.touchcomp.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.touchcomp.basementorspringcontext.Context;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;

public class UtilLancamentoGerencialProvisaoFerias {

    public static void integrandoLancamentosGerenciaisProvisaoFerias(ProvisaoFerias provisao) throws ExceptionService {
        List<LancamentoCtbGerencial> lancs = new ArrayList<LancamentoCtbGerencial>();

        LancamentoCtbGerencial lanc = null;

        for (ItemProvisaoFerias item : provisao.getItensProvisoes()) {
            CentroCusto cc = item.getColaborador().getCentroCusto();
            List ret = new UtilCalculoProvisaoFerias().getPlanoContaImpostoProvFerias(cc);
            if ((ret.size() > 1)) {
                String retorno = "EXISTE MAIS DE UMA PARAMETRIZAÇÃO PARA: \n"
                        + "Centro de custo: " + cc.getNome() + "\n  Id: ";
                for (Object obj : ret) {
                    PlanoContaImpostoFolha p = (PlanoContaImpostoFolha) obj;
                    retorno += " " + p.getIdentificador().toString() + ";";
                }
                throw new ExceptionService(retorno);
            }
            if (!ret.isEmpty() && ret.size() != 0) {
                PlanoContaImpostoFolha p = (PlanoContaImpostoFolha) ret.get(0);

                Double valorFerias = (item.getVlrFerias() + item.getVlrFerias13());
                if (valorFerias > 0) {
                    if (p.getPlanoCGFeriasProv() == null || p.getHistoricoFeriasProv() == null) {
                        throw new ExceptionService("NÃO EXISTE PLANO DE CONTA GERENCIAL PARA: \n"
                                + "Centro de custo: " + cc.getNome() + "\n" + "Valores de Ferias e/ou 1\u0003 ferias ".toUpperCase() + "\n"
                                + "IDENTIFICADOR: " + p.getIdentificador());
                    }

                    lanc = criarLancamentoGerencial(
                            EnumLancamentoCTBGerencial.DEBITO.getValue(),//debito
                            valorFerias, //valor
                            p.getHistoricoFeriasProv().getDescricao(), //historico
                            cc, //centro de custo
                            p.getPlanoCGFeriasProv(), //plano de conta
                            provisao.getPeriodo(), //data
                            provisao.getDataAtualizacao(), //data atualizacao
                            provisao.getEmpresa(), //empresa
                            EnumConstantsMentorSimNao.SIM.getValue());//gerado

                    lancs.add(lanc);
                }

                if (item.getVlrInssEmpresa() > 0) {
                    if (p.getPlanoCGInssProvFerias() == null || p.getHistoricoInssProvFerias() == null) {
                        throw new ExceptionService("NÃO EXISTE PLANO DE CONTA GERENCIAL PARA: \n"
                                + "Centro de custo: " + cc.getNome() + "\n" + "INSS PARTE EMPRESA : \n"
                                + "IDENTIFICADOR: " + p.getIdentificador());
                    }

                    lanc = criarLancamentoGerencial(
                            EnumLancamentoCTBGerencial.DEBITO.getValue(),//debito
                            item.getVlrInssEmpresa(), //valor
                            p.getHistoricoInssProvFerias().getDescricao(), //historico
                            cc, //centro de custo
                            p.getPlanoCGInssProvFerias(), //plano de conta
                            provisao.getPeriodo(), //data
                            provisao.getDataAtualizacao(), //data atualizacao
                            provisao.getEmpresa(), //empresa
                            EnumConstantsMentorSimNao.SIM.getValue());//gerado

                    lancs.add(lanc);
                }


                if (item.getVlrFgts() > 0) {
                    if (p.getPlanoCGFgtsProvFerias() == null || p.getHistoricoFgtsProvFerias() == null) {
                        throw new ExceptionService("NÃO EXISTE PLANO DE CONTA GERENCIAL PARA: \n"
                                + "Centro de custo: " + cc.getNome() + "\n" + "FGTS : \n"
                                + "IDENTIFICADOR: " + p.getIdentificador());
                    }

                    lanc = criarLancamentoGerencial(
                            EnumLancamentoCTBGerencial.DEBITO.getValue(),//debito
                            item.getVlrFgts(), //valor
                            p.getHistoricoFgtsProvFerias().getDescricao(), //historico
                            cc, //centro de custo
                            p.getPlanoCGFgtsProvFerias(), //plano de conta
                            provisao.getPeriodo(), //data
                            provisao.getDataAtualizacao(), //data atualizacao
                            provisao.getEmpresa(), //empresa
                            EnumConstantsMentorSimNao.SIM.getValue());//gerado

                    lancs.add(lanc);
                }

                if (item.getVlrInssTerceiros() > 0) {
                    if (p.getPlanoCGTerceirosProvFerias() == null || p.getHistoricoTerceirosProvFerias() == null) {
                        throw new ExceptionService("NÃO EXISTE PLANO DE CONTA GERENCIAL PARA: \n"
                                + "Centro de custo: " + cc.getNome() + "\n" + " VALORES DE TERCEIROS : \n"
                                + "IDENTIFICADOR: " + p.getIdentificador());
                    }

                    lanc = criarLancamentoGerencial(
                            EnumLancamentoCTBGerencial.DEBITO.getValue(),//debito
                            item.getVlrInssTerceiros(), //valor
                            p.getHistoricoTerceirosProvFerias().getDescricao(), //historico
                            cc, //centro de custo
                            p.getPlanoCGTerceirosProvFerias(), //plano de conta
                            provisao.getPeriodo(), //data
                            provisao.getDataAtualizacao(), //data atualizacao
                            provisao.getEmpresa(), //empresa
                            EnumConstantsMentorSimNao.SIM.getValue());//gerado

                    lancs.add(lanc);
                }

                if (item.getVlrRat() > 0) {
                    if (p.getPlanoCGRatProvFerias() == null || p.getHistoricoRatProvFerias() == null) {
                        throw new ExceptionService("NÃO EXISTE PLANO DE CONTA GERENCIAL PARA: \n"
                                + "Centro de custo: " + cc.getNome() + "\n" + " VALORES DE RAT : \n"
                                + " IDENTIFICADOR: " + p.getIdentificador());
                    }

                    lanc = criarLancamentoGerencial(
                            EnumLancamentoCTBGerencial.DEBITO.getValue(),//debito
                            item.getVlrRat(), //valor
                            p.getHistoricoRatProvFerias().getDescricao(), //historico
                            cc, //centro de custo
                            p.getPlanoCGRatProvFerias(), //plano de conta
                            provisao.getPeriodo(), //data
                            provisao.getDataAtualizacao(), //data atualizacao
                            provisao.getEmpresa(), //empresa
                            EnumConstantsMentorSimNao.SIM.getValue());//gerado

                    lancs.add(lanc);
                }

                if (item.getVlrAposentadoria25() > 0) {
                    if (p.getPlanoCGRatProvFerias() == null || p.getHistoricoRatProvFerias() == null) {
                        throw new ExceptionService("NÃO EXISTE PLANO DE CONTA GERENCIAL PARA: \n"
                                + "Centro de custo: ".toUpperCase() + cc.getNome() + "\n" + " RAT : \n"
                                + "IDENTIFICADOR: " + p.getIdentificador());
                    }

                    lanc = criarLancamentoGerencial(
                            EnumLancamentoCTBGerencial.DEBITO.getValue(),//debito
                            item.getVlrAposentadoria25(), //valor
                            p.getHistoricoRatProvFerias().getDescricao(), //historico
                            cc, //centro de custo
                            p.getPlanoCGRatProvFerias(), //plano de conta
                            provisao.getPeriodo(), //data
                            provisao.getDataAtualizacao(), //data atualizacao
                            provisao.getEmpresa(), //empresa
                            EnumConstantsMentorSimNao.SIM.getValue());//gerado

                    lancs.add(lanc);
                }

            } else {
                throw new ExceptionService("NÃO EXISTE PARAMETRIZAÇÃO PARA: \n"
                        + "Centro de custo: " + cc.getNome());
            }

        }
        provisao.setLancsGerencial(lancs);

    }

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
