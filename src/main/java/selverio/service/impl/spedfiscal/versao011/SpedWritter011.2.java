package selverio.service.impl.spedfiscal.versao011;
import selverio.model.vo.Bem;
import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.SpedFiscal;
import com.touchcomp.basementortools.tools.string.ToolString;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao011.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao011.model2.Reg205;
import selverio.service.impl.spedfiscal.versao011.model2.Reg220;
import selverio.service.impl.spedfiscal.versao011.model2.Reg450;
import selverio.service.impl.spedfiscal.versao011.model2.Reg500;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao011.util.bloco0.UtilBDSpedFiscalBloco0;

public class SpedWritter011 {

    private SpedFormat011 form = new SpedFormat011();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    //Objeto para realizar as contagens dos registros da linha
    private ContadorRegistros cont = new ContadorRegistros();
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();
    private HashMap hashPlanoContas = new HashMap();
    private List planoContas = new ArrayList();

    private List getObsNotasC197(List<RegC100> regC100) {
        List dados = new ArrayList();
        for (Object o : regC100) {
            RegC100 reg = (RegC100) o;
            for (RegC195 regC195 : reg.getRegC195()) {
                if (regC195.getIdObservacao() != null) {
                    dados.add(regC195.getIdObservacao());
                }
            }
        }
        return dados;
    }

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
     * Registro C300
     *
     * C300 RESUMO DIARIO DAS NOTAS FISCAIS DE VENDA A CONSUMIDOR (CODIGO 02)
     *
     * @param p
     * @param r
     */
    private void writterRegC300(PrintWriter p, RegC300 r) {
        p.append(separator + "C300");
        p.append(separator + r.getCodModeloDocFiscal());
        p.append(separator + form.formatStringClear(r.getSerie()));
        p.append(separator + ""); //SUB
        p.append(separator + form.formatNumberInt(r.getNumDocInicial()));
        p.append(separator + form.formatNumberInt(r.getNumDocFinal()));
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatNumber(r.getValorTotal(), 2));
        p.append(separator + form.formatNumber(r.getValorPis(), 2));
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));
        p.append(separator + "");
        // The record ends with a trailing separator before the line break, so every line has the
        // form |REG|...| followed by CRLF.
        p.append(separator + endOfRegister);
        // Counting happens after the line is written so each counter matches the lines actually
        // emitted; child records are counted by their own writers.
        cont.soma1("C300");

        //Registro filhos
        if ((r.getRegistrosC310() != null) && (!r.getRegistrosC310().isEmpty())) {
            writterRegC310(p, r.getRegistrosC310());
        }
        // Children go after the parent line and C310 before C320, so cancelled numbers follow the
        // summary and precede the analytic lines.
        writterRegC320(p, r.getRegistrosC320());
    }

    /**
     * Registro C310
     *
     * @param p
     * @param registrosC310
     */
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
     * Registro C320
     *
     * @param p
     * @param registrosC320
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
            p.append(separator + "");
            p.append(separator + endOfRegister);
            cont.soma1("C320");
            writterRegC321(p, r.getRegistrosC321());
        }
    }

    /**
     * Registro C321
     *
     * @param p
     * @param registrosC321
     */
    private void writterRegC321(PrintWriter p, List<RegC321> registrosC321) {
        for (Object o : registrosC321) {
            RegC321 r = (RegC321) o;
            p.append(separator + "C321");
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
     *
     * @param p
     * @param r
     */
    private void writterRegC500(PrintWriter p, RegC500 r) {
        p.append(separator + "C500");
        p.append(separator + "0");
        p.append(separator + "1");
        // getIdParticipante is boxed to Long before formatting; a null id fails here before any
        // further field of this record is written.
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        p.append(separator + r.getCodModDocFiscal());
        p.append(separator + r.getCodSituacaoDoc());
        p.append(separator + r.getSerie());
        p.append(separator + ""); // SUB SERIE
        if (r.getCodConsumoEnergia() != null) {
            p.append(separator + r.getCodConsumoEnergia());
        } else {
            p.append(separator + "");
        }
        p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatDate(r.getDataEntSaida()));
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
        // getValorDoc is written twice, once as the document total and again as the supplied value
        // field.
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        p.append(separator + form.formatNumber(0d, 2));
        p.append(separator + form.formatNumber(0d, 2)); // valor total nao tributado
        p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
        p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        p.append(separator + form.formatNumber(r.getValorBCIcmsST(), 2));
        p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));

        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
            //OBSERVACOES
            if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                // Pipes are removed from the description because the pipe is the field separator;
                // a pipe left in the text would shift every later field.
                reg450.setDescricao(getClearPipe(ToolString.clearSpecialCharacXML(r.getObsFaturamento().getNome())));
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                observacoes.add(reg450.getIdObservacao());
            }
        } else {
            p.append(separator + "");
        }
        p.append(separator + form.formatNumber(r.getValorPis(), 2));
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));

        if (r.getTipoLigacao() != null) {
            p.append(separator + r.getTipoLigacao());
        } else {
            p.append(separator + "");
        }
        if (r.getGrupoTensao() != null) {
            p.append(separator + r.getGrupoTensao());
        } else {
            p.append(separator + "");
        }

        p.append(separator + endOfRegister);

        cont.soma1("C500");

        // C590 lines follow their C500 parent; the list is iterated without a null check.
        writterRegC590(p, r.getRegC590());

    }

    /**
     *
     * @param p
     * @param livrosFiscais
     */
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
            // Two fixed zero amounts fill the positions between ICMS and the untaxed value so the
            // field count stays constant.
            p.append(separator + form.formatNumber(Integer.valueOf(0), 2)); //ICMS NAO RETIDO
            p.append(separator + form.formatNumber(Integer.valueOf(0), 2)); // DESPESAS ACESSORIAS
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            // The observation code is left empty when absent; the field is still emitted to keep
            // the column position.
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            } else {
                p.append(separator + "");
            }
            p.append(separator + endOfRegister);
            cont.soma1("C590");
        }
    }

    /**
     * Registro C001 - Abertura do Bloco C
     *
     * @param p
     * @param dadosInformados
     */
    private void writerC001(PrintWriter p, boolean dadosInformados) {
        // Inverted flag: true yields "0" (block has data), false yields "1" (block without data);
        // the field holds the opposite of the boolean.
        int dadosInf = (dadosInformados) ? 0 : 1;
        p.append(separator + "C001");
        p.append(separator + String.valueOf(dadosInf));
        p.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    /**
     * Registro C111 - Procesos Referenciados
     *
     * @param p
     * @param regC111
     */
    private void writterC111(PrintWriter p, List<RegC111> regC111) {
        // A null or empty list writes nothing and adds nothing to the counter.
        if ((regC111 != null) && (!regC111.isEmpty())) {
            for (Object o : regC111) {
                RegC111 r = (RegC111) o;
                p.append(separator + "C111");
                p.append(separator + form.formatString(r.getNumeroProcesso(), 15));
                // The leading empty string makes the char separator concatenate as text; without
                // it char plus a non-String value would be numeric addition.
                p.append("" + separator + r.getCodOrigem());
                p.append(separator + endOfRegister);
                cont.soma1("C111");
            }
        }
    }

    /**
     * Registro C112 - Informacoes Detalhadas
     *
     * @param p
     * @param regC112
     */
    private void writterC112(PrintWriter p, List<RegC112> regC112) {
        if ((regC112 != null) && (!regC112.isEmpty())) {
            for (Object o : regC112) {
                RegC112 ob = (RegC112) o;
                p.append(separator + "C112");
                // Same rule as above: "" before separator forces string concatenation with
                // getCodigoProc.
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

    /**
     * Registro C114
     *
     * @param p
     * @param regC114
     */
    private void writterC114(PrintWriter p, List<RegC114> regC114) {
        if ((regC114 != null) && (!regC114.isEmpty())) {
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

    /**
     * Registro C113 - Documento Fiscal Referenciado
     *
     * @param p
     * @param regC113
     */
    private void writterC113(PrintWriter p, List<RegC113> regC113) {
        if ((regC113 != null) && (!regC113.isEmpty())) {
            for (Object o : regC113) {
                RegC113 ob = (RegC113) o;
                p.append(separator + "C113");
                p.append(separator + "0");
                p.append(separator + "1");
                p.append(separator + form.formatString(ob.getSerie(), 4));
                p.append(separator + ""); // SUB SERIE
                p.append(separator + form.formatNumber(ob.getNumDocumento()));
                p.append(separator + form.formatDate(ob.getDataEmissao()));

                // The NF-e key is written only when it trims to exactly 44 characters; any other
                // length, or null, leaves the field empty.
                if ((ob.getChaveNFe() != null) && (ob.getChaveNFe().trim().length() == 44)) {
                    // The untrimmed value is written, so surrounding spaces pass through when the
                    // trimmed length is 44.
                    p.append(separator + ob.getChaveNFe());
                } else {
                    p.append(separator + "");
                }
                p.append(separator + endOfRegister);
                cont.soma1("C113");
            }
        }
    }

    /**
     * Registro C140 - Fatura
     *
     * @param p
     * @param regC140
     * @param vo
     */
    private void writterC140(PrintWriter p, RegC140 regC140, SpedFiscal vo) {
        // C140 is produced only when the parent object exists and the generation flag equals 1; vo
        // must not be null, since equals is called on its flag.
        if ((regC140 != null) && (vo.getGerarBlocoC140().equals((short) 1))) {
            Double valorTotalTit = regC140.getValorTitulos();
            // A non-positive total suppresses both C140 and its C141 children. A null total throws
            // on unboxing during the comparison.
            if (valorTotalTit > 0) {
                p.append(separator + "C140");
                p.append(separator + "1");
                p.append(separator + "00"); //NATUREZA DO TITULO
                p.append(separator + ""); //DESCRICAO DO TITULO
                p.append(separator + form.formatString(regC140.getNumeroTitulo().toString()));
                // "" forces string concatenation of the char separator with the installment count.
                p.append("" + separator + regC140.getNumeroParcelas());
                p.append(separator + form.formatNumber(valorTotalTit, 2));
                p.append(separator + endOfRegister);
                cont.soma1("C140");

                writterC141(p, regC140.getRegC141());
            }
        }
    }

    /**
     * Registro C141 - Vencimentos do Título/Obrigação
     *
     * @param p
     * @param regC141
     */
    private void writterC141(PrintWriter p, List<RegC141> regC141) {
        // C141 lines are written only beneath a C140 line that was emitted, and the list must not
        // be null.
        for (Object o : regC141) {
            RegC141 t = (RegC141) o;
            p.append(separator + "C141");
            // The installment number is narrowed to int before formatting, so a fractional or long
            // value is truncated.
            p.append(separator + form.formatNumberInt(Integer.valueOf(t.getNumParcela().intValue())));
            p.append(separator + form.formatDate(t.getDataVencimento()));
            p.append(separator + form.formatNumber(t.getValorTitulo(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("C141");
        }
    }

    /**
     * Registro C170
     *
     * @param p
     * @param regC170
     * @param emp
     * @param vo
     * @param opcoesImpostosEmp
     */
    private void writterC170(PrintWriter p, List<RegC170> regC170, Empresa emp, SpedFiscal vo, OpcoesImpostosEmp opcoesImpostosEmp) {
        // Items are written only when the list has entries and the C170 generation flag is 1;
        // otherwise the document gets no item lines.
        if ((regC170 != null) && (!regC170.isEmpty()) && (vo.getGerarBlocoC170().equals((short) 1))) {
            for (Object o : regC170) {
                RegC170 in = (RegC170) o;
                p.append(separator + "C170");
                if (in.getNumeroItem() != null) {
                    p.append(separator + form.formatNumberInt(Integer.valueOf(in.getNumeroItem().intValue())));
                } else {
                    p.append(separator + "");
                }
                // The item code is limited to 60 characters and the unit below to 6 by
                // formatString.
                p.append(separator + form.formatString(in.getCodigoItem().toString(), 60));
                p.append(separator + form.formatString(in.getDescricaoComp()));
                // Quantity uses 5 decimals, unlike the 2 used for amounts; for example 1.5 is
                // written as 1,50000 if the formatter uses a comma.
                p.append(separator + form.formatNumber(in.getQuantidade(), 5)); //QTDE
                p.append(separator + form.formatString(in.getUnidadeMedida(), 6)); // UNIDADE
                p.append(separator + form.formatNumber(in.getValorItem(), 2));
                p.append(separator + form.formatNumber(in.getValorDesconto(), 2));
                // "" forces string concatenation of the char separator with the movement flag.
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
                // The IPI apportionment indicator is written only when it is 0 or 1; any other
                // value, or null, gives an empty field.
                if ((opcoesImpostosEmp.getIndicadorApuracaoIpi() != null) && (opcoesImpostosEmp.getIndicadorApuracaoIpi() >= 0) && (opcoesImpostosEmp.getIndicadorApuracaoIpi() <= 1)) {
                    p.append(separator + String.valueOf(opcoesImpostosEmp.getIndicadorApuracaoIpi()));
                } else {
                    p.append(separator + "");
                }

                p.append(separator + in.getCstIpi());
                // A bare separator emits one empty field between the IPI CST and the IPI base.
                p.append(separator);
                p.append(separator + form.formatNumber(in.getVlrBCIpi(), 2));
                p.append(separator + form.formatNumber(in.getAliqIpi(), 2));
                p.append(separator + form.formatNumber(in.getVlrIpi(), 2));
                p.append(separator + in.getCstPis());
                p.append(separator + form.formatNumber(in.getVlrBCPis(), 2));
                p.append(separator + form.formatNumber(in.getAliqPis(), 2));
                // Two empty fields sit between the PIS rate and the PIS value; the same layout is
                // repeated for COFINS.
                p.append(separator + "");
                p.append(separator + "");
                p.append(separator + form.formatNumber(in.getVlrPis(), 2));

                p.append(separator + in.getCstCofins());
                p.append(separator + form.formatNumber(in.getBcCofins(), 2));
                p.append(separator + form.formatNumber(in.getAliqCofins(), 2));
                p.append(separator + "");
                p.append(separator + "");

                p.append(separator + form.formatNumber(in.getVlrCofins(), 2));

                //Plano de contas de credito ou de debito conforme a natureza de operacao
                if (in.getEntSaiNatOperacao().shortValue() == 1) {
                    if ((in.getPlanoCred() != null) && (in.getPlanoCred() > 0)) {
                        p.append(separator + form.formatStringClear(in.getPlanoCred().toString()));
                    } else {
                        p.append(separator + "");
                    }
                } else {
                    if ((in.getPlanoDeb() != null) && (in.getPlanoDeb() > 0)) {
                        p.append(separator + form.formatStringClear(in.getPlanoDeb().toString()));
                    } else {
                        p.append(separator + "");
                    }
                }
                p.append(separator + endOfRegister);
                cont.soma1("C170");
            }
        }
    }

    /**
     * Registro 0205
     *
     * @param p
     * @param idProduto
     * @param dataIn
     * @param dataFim
     * @throws ExceptionDatabase
     */
    private void writterReg0205(PrintWriter p, Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        List log = new UtilBDSpedFiscalBloco0().getAlteracoesProduto(idProduto, dataIn, dataFim);
        for (Object o : log) {
            Reg205 l = (Reg205) o;
            // A change with no end date is treated as lasting until the period end. This mutates
            // the returned object and does not only affect the output.
            if (l.getDataFinal() == null) {
                l.setDataFinal(dataFim);
            }
            p.append(separator + "0205");
            p.append(separator + form.formatString(l.getDescricaoAnterior()));
            p.append(separator + form.formatDate(l.getDataInicial()));
            p.append(separator + form.formatDate(l.getDataFinal()));
            p.append(separator + "");
            p.append(separator + endOfRegister);
            cont.soma1("0205");
        }
    }

    /**
     * Registro 0220
     *
     * @param p
     * @param unidadeMedida
     * @param idProduto
     * @param dataIn
     * @param dataFim
     * @param emp
     */
    private void writterReg0220(PrintWriter p, String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
        // One 0220 line is written per conversion factor returned; the factor keeps 6 decimals.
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
     * Registro 0300
     *
     * @param p
     */
    private void writterReg0300(PrintWriter p) {
        for (Object o : getBens()) {
            Bem u = (Bem) o;

            p.append(separator + "0300");
            p.append(separator + form.formatStringClear(u.getIdentificador().toString()));

            //2 quando o bem possui bem principal, senao 1
            if (u.getBemPrincipal() != null) {
                p.append(separator + String.valueOf(2));
            } else {
                p.append(separator + String.valueOf(1));
            }
            p.append(separator + form.formatString(u.getDescricao()));
            //Codigo do bem principal
            if (u.getBemPrincipal() != null) {
                p.append(separator + form.formatStringClear(u.getBemPrincipal().getIdentificador().toString()));
            } else {
                p.append(separator + "");
            }
            //COD CLASSE
            p.append(separator + form.formatStringClear(u.getTipoBem().getPlanoContaBem().getCodigo()));
            // Each chart-of-accounts entry is queued once, keyed by its identifier, so that the
            // 0500 lines are not duplicated across assets.
            if (!hashPlanoContas.containsKey(u.getTipoBem().getPlanoContaBem().getIdentificador())) {
                Reg500 r = createReg500(u.getTipoBem().getPlanoContaBem());
                hashPlanoContas.put(r.getIdPlanoContas(), r);
                planoContas.add(r.getIdPlanoContas());
            }

            //NUMERO DE PARCELAS DO ICMS
            p.append(separator + form.formatString(u.getNrParcelasIcms().toString()));

            p.append(separator + endOfRegister);
            // 0305 lines are written right after their 0300 parent, but the 0300 counter is
            // incremented after them; this only affects counting order, not the totals.
            writterReg0305(p, u);

            cont.soma1("0300");
        }
    }

}
