package selverio.service.impl.spedfiscal.versao014;
import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.SpedFiscal;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.versao014.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao014.model2.Reg450;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao014.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao014.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao014.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao014.util.blococ.UtilBDSpedFiscalBlocoC100NFCe;
import selverio.service.impl.spedfiscal.versao014.util.blococ.UtilBDSpedFiscalBlocoC100NotaPropria;
import selverio.service.impl.spedfiscal.versao014.util.blococ.UtilBDSpedFiscalBlocoC100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao014.util.blococ.UtilBDSpedFiscalBlocoC300NotaPropria;
import selverio.service.impl.spedfiscal.versao014.util.blococ.UtilBDSpedFiscalBlocoC400CupomFiscal;
import selverio.service.impl.spedfiscal.versao014.util.blococ.UtilBDSpedFiscalBlocoC500NotaTerceiros;

public class SpedWritter014 {

    private SpedFormat014 form = new SpedFormat014();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private HashSet observacoesLancFiscal = new HashSet();
    private ContadorRegistros cont = new ContadorRegistros();
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();

    private File createWritterBlockC(
            Date dataIn,
            Date dataFim,
            Empresa emp,
            char perfil,
            Short gerarApuracaoIcmsDifal,
            SpedFiscal vo,
            Boolean utilizaCodAux,
            OpcoesImpostosEmp OpcoesImpostosEmp
    ) throws IOException, ExceptionDatabase, ExceptionService {

        // The output goes to a temporary file that is not deleted here. The caller takes ownership
        // of the returned File.
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);

        BlocoC notasProprias = null;
        BlocoC notasTerceiros = null;
        BlocoC nfce = null;

        if (vo.getGerarBlocoC100().equals((short) 1)) {
            notasProprias = new UtilBDSpedFiscalBlocoC100NotaPropria().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo, utilizaCodAux);
            notasTerceiros = new UtilBDSpedFiscalBlocoC100NotaTerceiros().getBlocoC100NotasTerceiros(dataIn, dataFim, emp, vo, utilizaCodAux);
            nfce = new UtilBDSpedFiscalBlocoC100NFCe().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo);
        }

        BlocoC notasSerieD = new UtilBDSpedFiscalBlocoC300NotaPropria().getBlocoC300NotasProprias(dataIn, dataFim, emp, utilizaCodAux);
        BlocoC notasTercC500 = new UtilBDSpedFiscalBlocoC500NotaTerceiros().getBlocoC500NotasTerceiros(dataIn, dataFim, emp);
        BlocoC cuponsFiscais = new UtilBDSpedFiscalBlocoC400CupomFiscal().getBlocoC400CuponsFiscais(emp, dataIn, dataFim, perfil, utilizaCodAux);

        // Block C has data when at least one of the six groups holds records. A null group or a
        // null list counts as empty, so groups skipped by the C100 flag still leave the block with
        // data if the C300, C400 or C500 groups hold records.
        boolean comDados
                = (notasProprias != null && notasProprias.getRegistrosC100() != null && !notasProprias.getRegistrosC100().isEmpty())
                || (notasTerceiros != null && notasTerceiros.getRegistrosC100() != null && !notasTerceiros.getRegistrosC100().isEmpty())
                || (notasSerieD != null && notasSerieD.getRegistrosC300() != null && !notasSerieD.getRegistrosC300().isEmpty())
                || (notasTercC500 != null && notasTercC500.getRegistrosC500() != null && !notasTercC500.getRegistrosC500().isEmpty())
                || (cuponsFiscais != null && cuponsFiscais.getRegistrosC400() != null && !cuponsFiscais.getRegistrosC400().isEmpty())
                || (nfce != null && nfce.getRegistrosC100() != null && !nfce.getRegistrosC100().isEmpty());

        // C001 is written before the block body and is counted for C990. Its flag is inverted, so
        // data writes 0 and no data writes 1.
        writerC001(p, comDados);

        if (comDados) {
            // The four observation groups are read straight from the group objects without a null
            // check. When the C100 flag is off, notasProprias and notasTerceiros stay null, so
            // data from the other groups alone reaches these calls and fails here. NFCe and C300
            // observations are not collected.
            observacoesLancFiscal.addAll(getObsNotasC100(notasProprias.getRegistrosC100()));
            observacoesLancFiscal.addAll(getObsNotasC197(notasTerceiros.getRegistrosC100()));
            observacoesLancFiscal.addAll(getObsCuponsC400(cuponsFiscais.getRegistrosC400()));
            observacoesLancFiscal.addAll(getObsNotasC500(notasTercC500.getRegistrosC500()));

            // The order of these calls sets the order of the registers in the file: C100, then
            // C300, C400 and C500. The registers counted in cont follow the same order.
            gerarBlocoC100(p, notasProprias, notasTerceiros, nfce, emp, gerarApuracaoIcmsDifal, vo, OpcoesImpostosEmp);
            gerarBlocoC300(p, notasSerieD, emp);
            gerarBlocoC400(p, emp, dataIn, dataFim, cuponsFiscais);
            gerarBlocoC500(p, notasTercC500);
        }

        // C990 closes the block even when comDados is false, so an empty block is always C001
        // followed by C990.
        writterC990(p);
        // Flushing and closing are done only on the normal path. If an exception is thrown
        // earlier, the writer stays open.
        p.flush();
        p.close();
        return f;
    }

    /**
     * Collects the observation ids of every C195 under each C100, skipping null ids. Duplicates
     * are kept here and drop out later in the HashSet. Both the outer and the inner list must be
     * non-null.
     */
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

    /**
     * Same pattern as C197, one level deeper: observation ids from the D195 under each D190 of
     * every D100.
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

    private void writterRegC300(PrintWriter p, RegC300 r) {

        // Each field is written as the separator followed by its value, and the register ends with
        // a closing separator plus CRLF. A C300 line with all fields filled has the form
        // |C300|...|...|.
        p.append(separator + "C300");
        p.append(separator + r.getCodModeloDocFiscal());
        p.append(separator + form.formatStringClear(r.getSerie()));
        // An empty field, written as a bare separator, keeps the column count fixed. The same
        // applies to the second bare separator before the line end.
        p.append(separator);
        p.append(separator + form.formatNumberInt(r.getNumDocInicial()));
        p.append(separator + form.formatNumberInt(r.getNumDocFinal()));
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatNumber(r.getValorTotal(), 2));
        p.append(separator + form.formatNumber(r.getValorPis(), 2));
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));
        p.append(separator);
        p.append(separator + endOfRegister);

        //contagem de linhas dos registros.
        cont.soma1("C300");

        // C310 children are written only when the list is non-empty, while C320 is called with no
        // check, so registrosC320 must not be null.
        if (r.getRegistrosC310() != null && !r.getRegistrosC310().isEmpty()) {
            writterRegC310(p, r.getRegistrosC310());
        }

        writterRegC320(p, r.getRegistrosC320());

    }

    private void writterRegC310(PrintWriter p, List<RegC310> registrosC310) {
        for (Object o : registrosC310) {
            RegC310 r = (RegC310) o;
            p.append(separator + "C310");
            p.append(separator + form.formatNumberInt(r.getNumDocCanc()));
            p.append(separator + endOfRegister);

            //contagem de linhas dos registros.
            cont.soma1("C310");
        }
    }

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

            //contagem de linhas dos registros.
            cont.soma1("C320");

            // Each C320 writes its own C321 children right after it, which keeps every child below
            // its parent. The C321 list must not be null.
            writterRegC321(p, r.getRegistrosC321());
        }
    }

    private void writterRegC321(PrintWriter p, List<RegC321> registrosC321) {
        for (Object o : registrosC321) {
            RegC321 r = (RegC321) o;
            p.append(separator + "C321");
            // toString() is called directly, so a null product code throws here.
            p.append(separator + r.getCodProduto().toString());
            // The quantity is written with 3 decimals and the money values with 2.
            p.append(separator + form.formatNumber(r.getQuantidade(), 3));
            p.append(separator + r.getUnidMedida());
            p.append(separator + form.formatNumber(r.getValorItem(), 2));
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorPis(), 2));
            p.append(separator + form.formatNumber(r.getValorCofins(), 2));
            p.append(separator + endOfRegister);

            //contagem de linhas dos registros.
            cont.soma1("C321");
        }
    }

    private void writterRegC500(PrintWriter p, RegC500 r) {
        p.append(separator + "C500");
        // Two fixed values are written here, "0" and then "1", in the same way as in writterC113.
        p.append(separator + "0");
        p.append(separator + "1");
        // Long.valueOf parses the participant id as a string, so the id must be numeric text. A
        // null or non-numeric value throws NumberFormatException.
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
        // getValorDoc is written twice, once in this column and once before the discount column.
        // Two zero columns follow it.
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        p.append(separator + form.formatNumber(0d, 2));
        p.append(separator + form.formatNumber(0d, 2));
        p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
        p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        p.append(separator + form.formatNumber(r.getValorBCIcmsST(), 2));
        p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
            // Each observation id is stored once, in hashObservacoes and in the observacoes list,
            // so a text shared by several C500 records produces only one 0450 entry. The line
            // itself always references the id.
            if (!hashObservacoes.containsKey((r.getObsFaturamento().getIdentificador()))) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                // The description has special XML characters and pipes removed so the text cannot
                // break the |-separated layout.
                reg450.setDescricao(getClearPipe(ToolString.clearSpecialCharacXML(r.getObsFaturamento().getNome())));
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
        if (r.getChave() != null) {
            p.append(separator + r.getChave());
        } else {
            p.append(separator);
        }
        if (r.getFinalidadeEmissao() != null) {
            p.append(separator + r.getFinalidadeEmissao());
        } else {
            p.append(separator);
        }
        // This unconditional empty field keeps the following columns in their positions.
        p.append(separator);
        if (r.getIndicadorDestinatario() != null) {
            p.append(separator + r.getIndicadorDestinatario().toString());
        } else {
            p.append(separator);
        }
        if (r.getCodigoMunicipioDestinatario() != null) {
            p.append(separator + r.getCodigoMunicipioDestinatario());
        } else {
            p.append(separator);
        }
        if (r.getContaContabil() != null) {
            p.append(separator + r.getContaContabil());
        } else {
            p.append(separator);
        }
        p.append(separator + endOfRegister);

        //contagem de linhas dos registros.
        cont.soma1("C500");

        // C590 children follow their C500 record. The list must not be null.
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
            // Two columns are always written as zero.
            p.append(separator + form.formatNumber(0, 2));
            p.append(separator + form.formatNumber(0, 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);

            //contagem de linhas dos registros.
            cont.soma1("C590");
        }
    }

    private void writerC001(PrintWriter p, boolean dadosInformados) {
        // The inverted indicator means 0 for a block with data and 1 for an empty block, so
        // comDados true gives "|C001|0|".
        int dadosInf = dadosInformados ? 0 : 1;
        p.append(separator + "C001");
        p.append(separator + String.valueOf(dadosInf));
        p.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    private void writterC111(PrintWriter p, List<RegC111> regC111) {
        // A null or empty list writes nothing and leaves the counters unchanged. The C112, C113
        // and C114 writers behave the same way.
        if (regC111 != null && !regC111.isEmpty()) {
            for (Object o : regC111) {
                RegC111 r = (RegC111) o;
                p.append(separator + "C111");
                // formatString is given a second argument of 15, and writterC113 passes 4 for the
                // series.
                p.append(separator + form.formatString(r.getNumeroProcesso(), 15));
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
                // The NF-e key is written only when its trimmed length is exactly 44. Otherwise
                // the field is left empty. Note that the untrimmed value is the one appended.
                if (ob.getChaveNFe() != null && ob.getChaveNFe().trim().length() == 44) {
                    p.append(separator + ob.getChaveNFe());
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                cont.soma1("C113");
            }
        }
    }

    private void writterC140(PrintWriter p, RegC140 regC140, SpedFiscal vo) {
        // C140 needs a non-null record and the C140 flag set to 1. The title total must also be
        // above zero, so a zero or negative total writes neither C140 nor its C141 children. A
        // null total throws when it is unboxed.
        if (regC140 != null && vo.getGerarBlocoC140().equals((short) 1)) {
            final Double valorTotalTit = regC140.getValorTitulos();
            if (valorTotalTit > 0) {
                p.append(separator + "C140");
                p.append(separator + "1");
                p.append(separator + "00");
                p.append(separator);
                p.append(separator + form.formatString(regC140.getNumeroTitulo().toString()));
                p.append("" + separator + regC140.getNumeroParcelas());
                p.append(separator + form.formatNumber(valorTotalTit, 2));
                p.append(separator + endOfRegister);
                cont.soma1("C140");
                // C141 instalments are written only under a C140 that was emitted, so no orphan
                // children appear. The C141 list must not be null.
                writterC141(p, regC140.getRegC141());
            }
        }
    }

    private void writterC141(PrintWriter p, List<RegC141> regC141) {
        for (Object o : regC141) {
            RegC141 t = (RegC141) o;
            p.append(separator + "C141");
            // The instalment number is converted to int first. A fractional value is truncated, so
            // 2.7 becomes 2.
            p.append(separator + form.formatNumberInt(Integer.valueOf(t.getNumParcela().intValue())));
            p.append(separator + form.formatDate(t.getDataVencimento()));
            p.append(separator + form.formatNumber(t.getValorTitulo(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("C141");
        }
    }

}
