package selverio.service.impl.spedfiscal.versao010;

import selverio.model.vo.Bem;
import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesImpostosEmp;
import com.touchcomp.basementortools.tools.string.ToolString;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao010.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao010.model2.Reg205;
import selverio.service.impl.spedfiscal.versao010.model2.Reg220;
import selverio.service.impl.spedfiscal.versao010.model2.Reg450;
import selverio.service.impl.spedfiscal.versao010.model2.Reg500;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao010.util.bloco0.UtilBDSpedFiscalBloco0;

public class SpedWritter010 {

    private SpedFormat010 form = new SpedFormat010();
    /**
     * Every register line ends with this CR-LF pair. The writers always append a separator just
     * before it, so each line closes with "|" followed by CR-LF, e.g. "|C310|000123|" + CR-LF.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';
    /**
     * Counts lines per register code. Each writer calls soma1 exactly once for every line it
     * emits, so any new line written here needs a matching soma1 call with the same code.
     */
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Maps an observation id to the Reg450 built for it. It is used only to tell whether that id
     * has already been queued, so each observation gets one Reg450 however many documents cite it.
     */
    private HashMap hashObservacoes = new HashMap();
    /**
     * Holds observation ids in first-seen order, once each, alongside hashObservacoes.
     */
    private List observacoes = new ArrayList();
    /**
     * Maps a chart-of-accounts id to its Reg500 so that each account produces one Reg500 even when
     * many assets share it.
     */
    private HashMap hashPlanoContas = new HashMap();
    /**
     * Holds account ids in first-seen order, once each, alongside hashPlanoContas.
     */
    private List planoContas = new ArrayList();

    /**
     * Collects the observation ids cited by the C195 children of every C190 in the given C100s.
     * Null ids are skipped, duplicates are kept, and the order follows the nesting.
     */
    private List getObsNotasC197(List<RegC100> regC100) {
        List dados = new ArrayList();
        for (Object o : regC100) {
            RegC100 reg = (RegC100) o;
            for (RegC190 regC190 : reg.getRegC190()) {
                for (RegC195 regC195 : regC190.getRegC195()) {
                    if (regC195.getIdObservacao() != null) {
                        dados.add(regC195.getIdObservacao());
                    }
                }
            }
        }
        return dados;
    }

    /**
     * Same as getObsNotasC197, but walks D100 -> D190 -> D195 and reads the D190s through
     * getLivrosFiscais.
     */
    private List getObsConhecimentosD197(List<RegD100> regD100) {
        List dados = new ArrayList();
        for (Object o : regD100) {
            RegD100 reg = (RegD100) o;
            for (RegD190 regD190 : reg.getLivrosFiscais()) {
                for (RegD195 regD195 : regD190.getRegD195()) {
                    if (regD195.getIdObservacao() != null) {
                        dados.add(regD195.getIdObservacao());
                    }
                }
            }
        }
        return dados;
    }

    private Object getObsNotasC195(RegC195 regC195) {
        return regC195.getIdObservacao();
    }

    /**
     * Writes one C300 line, then its C310 children (only if present), then its C320 children with
     * their C321 lines nested under each.
     */
    private void writterRegC300(PrintWriter p, RegC300 r) {
        p.append(separator + "C300");
        p.append(separator + r.getCodModeloDocFiscal());
        p.append(separator + form.formatStringClear(r.getSerie()));
        // This field is left empty on purpose, so the field after it is the initial document
        // number.
        p.append(separator);
        p.append(separator + form.formatNumberInt(r.getNumDocInicial()));
        p.append(separator + form.formatNumberInt(r.getNumDocFinal()));
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatNumber(r.getValorTotal(), 2));
        p.append(separator + form.formatNumber(r.getValorPis(), 2));
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));
        p.append(separator);
        p.append(separator + endOfRegister);
        cont.soma1("C300");

        // registros C310
        if (r.getRegistrosC310() != null && !r.getRegistrosC310().isEmpty()) {
            // C310 is written only for a non-null, non-empty list. The C320 list below gets no
            // such check, so it must never be null.
            writterRegC310(p, r.getRegistrosC310());
        }

        // resgistros C320
        writterRegC320(p, r.getRegistrosC320());
    }

    private void writterRegC310(PrintWriter p, List<RegC310> registrosC310) {
        for (Object o : registrosC310) {
            RegC310 r = (RegC310) o;
            p.append(separator + "C310");
            p.append(separator + form.formatNumberInt(r.getNumDocCanc()));
            p.append(separator + endOfRegister);
            cont.soma1("C310");
        }
    }

    /**
     * For each C320 the C321 lines follow right after it, which keeps every C321 under its own
     * parent.
     */
    private void writterRegC320(PrintWriter p, List<RegC320> registrosC320) {
        for (Object o : registrosC320) {
            RegC320 r = (RegC320) o;
            p.append(separator + "C320");
            p.append(separator + r.getCodIncidenciaIcms());
            p.append(separator + form.formatStringClear(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorTotal(), 2));
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTributado(), 2));
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("C320");

            // regisros 321
            writterRegC321(p, r.getRegistrosC321());
        }
    }

    private void writterRegC321(PrintWriter p, List<RegC321> registrosC321) {
        for (Object o : registrosC321) {
            RegC321 r = (RegC321) o;
            p.append(separator + "C321");
            // Calls toString directly, so a null product code throws here.
            p.append(separator + r.getCodProduto().toString());
            p.append(separator + form.formatNumber(r.getQuantidade(), 3));
            p.append(separator + r.getUnidMedida());
            p.append(separator + form.formatNumber(r.getValorItem(), 2));
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorPis(), 2));
            p.append(separator + form.formatNumber(r.getValorCofins(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("C321");
        }
    }

    /**
     * Writes one C500 line followed by its C590 children. Observations cited by the document are
     * queued once each for later Reg450 output.
     */
    private void writterRegC500(PrintWriter p, RegC500 r) {
        p.append(separator + "C500");
        // These two fields are fixed at "0" and "1" for every C500.
        p.append(separator + "0");
        p.append(separator + "1");
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        p.append(separator + r.getCodModDocFiscal());
        p.append(separator + r.getCodSituacaoDoc());
        p.append(separator + r.getSerie());
        p.append(separator);
        if (r.getCodConsumoEnergia() != null) {
            p.append(separator + r.getCodConsumoEnergia());
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatDate(r.getDataEntSaida()));
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        // These two value fields are always written as zero, formatted with 2 decimals.
        p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
        p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        p.append(separator + form.formatNumber(r.getValorBCIcmsST(), 2));
        p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
            // Only the first document that cites a given observation id creates its Reg450. Later
            // ones just write the id into the line.
            if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                // Pipes are stripped from the text because "|" is the field separator, and a stray
                // one would shift every field after it.
                reg450.setDescricao(this.getClearPipe(ToolString.clearSpecialCharacXML(r.getObsFaturamento().getNome())));
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                observacoes.add(reg450.getIdObservacao());
            }
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatNumber(r.getValorPis(), 2));
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));
        if (r.getTipoLigacao() != null) {
            p.append(separator + r.getTipoLigacao());
        } else {
            p.append(separator);
        }
        if (r.getGrupoTensao() != null) {
            p.append(separator + r.getGrupoTensao());
        } else {
            p.append(separator);
        }
        p.append(separator + endOfRegister);
        cont.soma1("C500");
        // regC500 reg C590
        writterRegC590(p, r.getRegC590());
    }

    private void writterRegC590(PrintWriter p, List<RegC590> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegC590 r = (RegC590) o;
            p.append(separator + "C590");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.formatStringClear(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            // These two fields are always zero.
            p.append(separator + form.formatNumber(Integer.valueOf(0), 2));
            p.append(separator + form.formatNumber(Integer.valueOf(0), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            // A null observation leaves the field empty, which keeps the field count unchanged.
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("C590");
        }
    }

    private void writerC001(PrintWriter p, boolean dadosInformados) {
        // The flag is inverted on purpose: true (data present) writes 0 and false writes 1.
        int dadosInf = (dadosInformados ? 0 : 1);
        p.append(separator + "C001");
        p.append(separator + String.valueOf(dadosInf));
        p.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    private void writterC111(PrintWriter p, List<RegC111> regC111) {
        if (regC111 != null && !regC111.isEmpty()) {
            for (Object o : regC111) {
                RegC111 r = (RegC111) o;
                p.append(separator + "C111");
                p.append(separator + form.formatString(r.getNumeroProcesso(), 15));
                // The leading "" makes the + a string concatenation. If the code were numeric,
                // char + number would otherwise add the character code of the separator to it.
                p.append("" + separator + r.getCodOrigem());
                p.append(separator + endOfRegister);
                cont.soma1("C111");
            }
        }
    }

    private void writterC112(PrintWriter p, List<RegC112> regC112) {
        if (regC112 != null && !regC112.isEmpty()) {
            for (Object o : regC112) {
                RegC112 ob = (RegC112) o;
                p.append(separator + "C112");
                p.append("" + separator + ob.getCodigoProc());
                p.append(separator + ob.getUf());
                p.append(separator + form.formatString(ob.getNrDocArrecadacao()));
                p.append(separator + form.formatString(ob.getCodAutenticacao()));
                p.append(separator + form.formatNumber(ob.getValorDoc(), 2));
                p.append(separator + form.formatDate(ob.getDataVencimento()));
                p.append(separator + form.formatDate(ob.getDataPagamento()));
                p.append(separator + endOfRegister);
                cont.soma1("C112");
            }
        }
    }

    private void writterC114(PrintWriter p, List<RegC114> regC114) {
        if (regC114 != null && !regC114.isEmpty()) {
            for (Object o : regC114) {
                RegC114 ob = (RegC114) o;
                p.append(separator + "C114");
                p.append(separator + ob.getCodModeloDocFiscal());
                p.append(separator + ob.getNrSerieFabECF());
                p.append(separator + form.formatNumber(ob.getNrCaixa(), 3));
                p.append(separator + form.formatNumber(ob.getNrDocumento(), 6));
                p.append(separator + form.formatDate(ob.getDataEmissao()));
                p.append(separator + endOfRegister);
                cont.soma1("C114");
            }
        }
    }

    private void writterC113(PrintWriter p, List<RegC113> regC113) {
        if (regC113 != null && !regC113.isEmpty()) {
            for (Object o : regC113) {
                RegC113 ob = (RegC113) o;
                p.append(separator + "C113");
                p.append(separator + "0");
                p.append(separator + "1");
                p.append(separator + form.formatString(ob.getSerie(), 4));
                p.append(separator);
                p.append(separator + form.formatNumber(ob.getNumDocumento()));
                p.append(separator + form.formatDate(ob.getDataEmissao()));
                p.append(separator + endOfRegister);
                cont.soma1("C113");
            }
        }
    }

    private void writterC140(PrintWriter p, RegC140 regC140) {
        if (regC140 != null) {
            Double valorTotalTit = regC140.getValorTitulos();
            // C140, and the C141 lines under it, are written only when the titles total more than
            // zero. A null total throws when it is unboxed here.
            if (valorTotalTit > 0.0) {
                p.append(separator + "C140");
                // The first three fields are fixed: "1", "00", and an empty field.
                p.append(separator + "1");
                p.append(separator + "00");
                p.append(separator);
                p.append(separator + form.formatString(regC140.getNumeroTitulo().toString()));
                p.append("" + separator + regC140.getNumeroParcelas());
                p.append(separator + form.formatNumber(valorTotalTit, 2));
                p.append(separator + endOfRegister);
                cont.soma1("C140");
                writterC141(p, regC140.getRegC141());
            }
        }
    }

    private void writterC141(PrintWriter p, List<RegC141> regC141) {
        for (Object o : regC141) {
            RegC141 t = (RegC141) o;
            p.append(separator + "C141");
            // The parcel number is narrowed to int before formatting.
            p.append(separator + form.formatNumberInt(Integer.valueOf(t.getNumParcela().intValue())));
            p.append(separator + form.formatDate(t.getDataVencimento()));
            p.append(separator + form.formatNumber(t.getValorTitulo(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("C141");
        }
    }

    private void writterC170(PrintWriter p, List<RegC170> regC170, Empresa emp, OpcoesImpostosEmp opcoes) {
        if (regC170 != null && !regC170.isEmpty()) {
            for (Object o : regC170) {
                RegC170 in = (RegC170) o;
                p.append(separator + "C170");
                if (in.getNumeroItem() != null) {
                    p.append(separator + form.formatNumberInt(Integer.valueOf(in.getNumeroItem().intValue())));
                } else {
                    p.append(separator);
                }
                // The item code is cut or padded to 60 characters and the unit to 6, through
                // formatString.
                p.append(separator + form.formatString(in.getCodigoItem().toString(), 60));
                p.append(separator + form.formatString(in.getDescricaoComp()));
                p.append(separator + form.formatNumber(in.getQuantidade(), 5));
                p.append(separator + form.formatString(in.getUnidadeMedida(), 6));
                p.append(separator + form.formatNumber(in.getValorItem(), 2));
                p.append(separator + form.formatNumber(in.getValorDesconto(), 2));
                p.append("" + separator + in.getMovimentacaoFisica());
                p.append(separator + in.getCstIcms());
                p.append(separator + form.formatStringClear(in.getCfop()));
                p.append(separator + form.formatStringClear(in.getCodNatOperacao().toString()));
                p.append(separator + form.formatNumber(in.getValorBCIcms(), 2));
                p.append(separator + form.formatNumber(in.getAliqIcms(), 2));
                p.append(separator + form.formatNumber(in.getVlrIcms(), 2));
                p.append(separator + form.formatNumber(in.getVlrBCIcmsST(), 2));
                p.append(separator + form.formatNumber(in.getAliquotaST(), 2));
                p.append(separator + form.formatNumber(in.getVlrIcmsSt(), 2));
                // The IPI indicator is written only when it is 0 or 1. Any other value, or null,
                // leaves the field empty.
                if (opcoes.getIndicadorApuracaoIpi() != null && opcoes.getIndicadorApuracaoIpi() >= 0 && opcoes.getIndicadorApuracaoIpi() <= 1) {
                    p.append(separator + String.valueOf(opcoes.getIndicadorApuracaoIpi()));
                } else {
                    p.append(separator);
                }
                p.append(separator + in.getCstIpi());
                p.append(separator);
                p.append(separator + form.formatNumber(in.getVlrBCIpi(), 2));
                p.append(separator + form.formatNumber(in.getAliqIpi(), 2));
                p.append(separator + form.formatNumber(in.getVlrIpi(), 2));
                p.append(separator + in.getCstPis());
                p.append(separator + form.formatNumber(in.getVlrBCPis(), 2));
                p.append(separator + form.formatNumber(in.getAliqPis(), 2));
                // The two empty fields before the PIS value, and the two before the COFINS value,
                // keep those values at their fixed positions.
                p.append(separator);
                p.append(separator);
                p.append(separator + form.formatNumber(in.getVlrPis(), 2));
                p.append(separator + in.getCstCofins());
                p.append(separator + form.formatNumber(in.getBcCofins(), 2));
                p.append(separator + form.formatNumber(in.getAliqCofins(), 2));
                p.append(separator);
                p.append(separator);
                p.append(separator + form.formatNumber(in.getVlrCofins(), 2));
                // For entries (code 1) the credit account is written, and for anything else the
                // debit account. A null, zero or negative account leaves the field empty.
                if (in.getEntSaiNatOperacao() == (short) 1) {
                    if (in.getPlanoCred() != null && in.getPlanoCred() > 0) {
                        p.append(separator + form.formatStringClear(in.getPlanoCred().toString()));
                    } else {
                        p.append(separator);
                    }
                } else {
                    if (in.getPlanoDeb() != null && in.getPlanoDeb() > 0) {
                        p.append(separator + form.formatStringClear(in.getPlanoDeb().toString()));
                    } else {
                        p.append(separator);
                    }
                }
                p.append(separator + endOfRegister);
                cont.soma1("C170");
            }
        }
    }

    /**
     * Writes one 0205 line for each product change found between dataIn and dataFim.
     */
    private void writterReg0205(PrintWriter p, Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        List log = new UtilBDSpedFiscalBloco0().getAlteracoesProduto(idProduto, dataIn, dataFim);
        for (Object o : log) {
            Reg205 l = (Reg205) o;
            // A change that is still open gets the period end as its final date. This sets the
            // value on the Reg205 object itself, not only on the output.
            if (l.getDataFinal() == null) {
                l.setDataFinal(dataFim);
            }
            p.append(separator + "0205");
            p.append(separator + form.formatString(l.getDescricaoAnterior()));
            p.append(separator + form.formatDate(l.getDataInicial()));
            p.append(separator + form.formatDate(l.getDataFinal()));
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("0205");
        }
    }

    /**
     * Writes one 0220 line for each unit conversion factor of the product in the period, with the
     * factor at 6 decimals.
     */
    private void writterReg0220(PrintWriter p, String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
        List fatores = new UtilBDSpedFiscalBloco0().getFatoresConversao(unidadeMedida, idProduto, dataIn, dataFim, emp);
        for (Object o : fatores) {
            Reg220 r = (Reg220) o;
            p.append(separator + "0220");
            p.append(separator + form.formatString(r.getUnidadeMedida()));
            p.append(separator + form.formatNumber(r.getFatorConversao(), 6));
            p.append(separator + endOfRegister);
            cont.soma1("0220");
        }
    }

    /**
     * Writes a 0300 line for each asset from getBens. Each one is followed by its 0305 lines, and
     * the asset's account is queued once for Reg500.
     */
    private void writterReg0300(PrintWriter p) {
        for (Object o : getBens()) {
            Bem u = (Bem) o;
            p.append(separator + "0300");
            p.append(separator + form.formatStringClear(u.getIdentificador().toString()));
            // 2 marks an asset that has a main asset, and 1 marks one that stands alone. The code
            // of the main asset is written only in the first case.
            if (u.getBemPrincipal() != null) {
                p.append(separator + String.valueOf(2));
            } else {
                p.append(separator + String.valueOf(1));
            }
            p.append(separator + form.formatString(u.getDescricao()));
            if (u.getBemPrincipal() != null) {
                p.append(separator + form.formatStringClear(u.getBemPrincipal().getIdentificador().toString()));
            } else {
                p.append(separator);
            }
            // The asset's type must have an account. A null type or account throws here.
            p.append(separator + form.formatStringClear(u.getTipoBem().getPlanoContaBem().getCodigo()));
            if (!hashPlanoContas.containsKey(u.getTipoBem().getPlanoContaBem().getIdentificador())) {
                Reg500 r = createReg500(u.getTipoBem().getPlanoContaBem());
                hashPlanoContas.put(r.getIdPlanoContas(), r);
                planoContas.add(r.getIdPlanoContas());
            }
            // Calls toString on the ICMS parcel count, so a null value throws.
            p.append(separator + form.formatString(u.getNrParcelasIcms().toString()));
            p.append(separator + endOfRegister);
            // registro 305
            writterReg0305(p, u);
            // The 0300 line is counted after its 0305 children are written. The order of counting
            // has no effect on the output, since only the totals are kept.
            cont.soma1("0300");
        }
    }

}
